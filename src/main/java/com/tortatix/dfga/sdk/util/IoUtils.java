package com.tortatix.dfga.sdk.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * IO流相关的工具方法
 */
public final class IoUtils {
    private static final int BLOCK_SIZE = 4096;

    /**
     * 操作系统默认的行分隔符
     */
    public static final String LINE_SEPARATOR;

    /**
     * The platform specific file separator to use.
     */
    public static final char FILE_SEPARATOR = File.separatorChar;

    static {
        // println writes the platform line separator, so the buffer captures exactly that, e.g.
        // "\n".
        StringWriter buf = new StringWriter(4);
        PrintWriter pw = new PrintWriter(buf);
        pw.println();
        LINE_SEPARATOR = buf.toString();
        pw.close();
    }


    private static int copyChars(Reader reader, Writer writer)
            throws IOException {

        // read/write 4096 chars at a time
        char[] buffer = new char[BLOCK_SIZE];
        // long so the running total can pass Integer.MAX_VALUE without wrapping; such a total is
        // reported as -1.
        long processed = 0;
        int read;
        // read first block and test for EOF
        if (-1 == (read = reader.read(buffer))) {
            // 0 on immediate end of stream.
            return 0;
        }

        do {
            writer.write(buffer, 0, read);
            processed += read;
        } while (-1 != (read = reader.read(buffer)));

        // report a number of processed chars truncated to int
        return processed > Integer.MAX_VALUE ? -1 : (int) processed;
    }

    /**
     * Reads all the characters from the provided {@code InputStream}, decodes
     * it into a {@code String} using the provided encoding and returns the
     * resulting {@code String}.
     *
     * @param is       the input stream
     * @param encoding the encoding to be used to decode the bytes.
     * @return the contents of the stream as a {@code String}.
     * @throws IOException if an {@code IOException} occurs while reading or
     *                     converting the stream contents.
     */
    public static String readToString(InputStream is, String encoding)
            throws IOException {
        // The stream is not closed here; the caller owns it. A null encoding uses the platform
        // default charset, and an unknown name throws UnsupportedEncodingException.
        StringWriter sw = new StringWriter();
        if (encoding == null) {
            copyChars(new InputStreamReader(is), sw);
        } else {
            copyChars(new InputStreamReader(is, encoding), sw);
        }
        return sw.toString();
    }



}
