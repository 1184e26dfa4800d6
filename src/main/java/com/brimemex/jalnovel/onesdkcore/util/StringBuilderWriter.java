/*
 * Adapts a StringBuilder to the Writer API, so text written through any Writer-based code can be
 * read back with toString.
 */
package com.brimemex.jalnovel.onesdkcore.util;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable
{
    private final StringBuilder builder;

    public StringBuilderWriter()
    {
        builder = new StringBuilder();
    }

    public StringBuilderWriter(int capacity)
    {
        builder = new StringBuilder(capacity);
    }

    /**
     * Does nothing, so the collected text stays readable and further writes still append after
     * close.
     */
    @Override
    public void close()
    {
    }

    @Override
    public void flush()
    {
    }

    @Override
    public String toString()
    {
        return builder.toString();
    }

    @Override
    public void write(String value)
    {
        // Null strings and arrays are skipped silently. By contrast, append(CharSequence) passes
        // null on to StringBuilder, which adds the text null.
        if (value != null)
        {
            builder.append(value);
        }
    }

    @Override
    public void write(char[] value, int offset, int length)
    {
        if (value != null)
        {
            builder.append(value, offset, length);
        }
    }

    @Override
    public Writer append(CharSequence value)
    {
        builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value, int start, int end)
    {
        builder.append(value, start, end);
        return this;
    }

    @Override
    public Writer append(char value)
    {
        builder.append(value);
        return this;
    }
}
