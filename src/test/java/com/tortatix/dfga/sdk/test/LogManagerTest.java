/*
 * Checks that Logger output reaches dfga_sdk.log in the app's external dfga_log directory once
 * LogManager is initialised, and only while debug logging is on. tearDown turns debug logging off
 * again so the static flag does not carry into later tests.
 */
package com.tortatix.dfga.sdk.test;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tortatix.dfga.sdk.SdkState;
import com.tortatix.dfga.sdk.util.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @After
    public void tearDown() {
        Logger.setDebugEnabled(false);
    }

    @Test
    public void debugLogLinesGoToTheLogFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogManager.getInstance().init(context);
        File file = new File(context.getExternalFilesDir("dfga_log"), "dfga_sdk.log");

        // Logged before debug is enabled, so it must never reach the file.
        Logger.logInfo("Quiet", "not written");
        Logger.setDebugEnabled(true);
        Logger.logInfo("DfgaTest", "hello log");

        // The file is written in the background, so the test waits for the line in its tag:
        // message form.
        SdkState.await(() -> file.exists() && new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8).contains("DfgaTest: hello log"));
        // Checked only after the later line is in the file, so the earlier message has had its
        // chance to be written.
        assertTrue(!new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("not written"));
    }
}
