/*
 * A JUnit rule that captures standard output for each test and picks the UnitySendMessage lines
 * out of it on demand.
 */
package com.engine.sdk;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Collects the UnitySendMessage lines that the Unity stand-in prints while a test runs. */
public class UnityMessages extends ExternalResource {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream saved;

    @Override
    protected void before() {
        saved = System.out;
        // Autoflush on println puts each line in the buffer before all() reads it.
        System.setOut(new PrintStream(out, true));
    }

    @Override
    protected void after() {
        System.setOut(saved);
    }

    /** Each message as "Client.Method text". */
    public List<String> all() {
        List<String> messages = new ArrayList<>();
        // Re-reads the whole buffer on each call, so counts only grow during a test;
        // "UnitySendMessage Client.SDKCallBack logout" becomes "Client.SDKCallBack logout".
        for (String line : new String(out.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("UnitySendMessage ")) {
                messages.add(line.substring("UnitySendMessage ".length()));
            }
        }
        return messages;
    }
}
