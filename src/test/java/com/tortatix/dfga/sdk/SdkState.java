/*
 * Gives tests a clean SDK. reset starts StubServers, empties what DfgaCollector and
 * DfgaConfigServer hold, and nulls the SDK singletons by reflection. await polls a condition while
 * running the main looper.
 */
package com.tortatix.dfga.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.ClientLogConfigManager;
import com.tortatix.dfga.sdk.manager.InitInfoCache;
import com.tortatix.dfga.sdk.manager.MonitorLogConfigManager;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.manager.UploadStrategyManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.DfgaCollector;
import stubserver.DfgaConfigServer;
import stubserver.StubServers;

/**
 * Test support: starts the stand-in servers and drops the SDK's process-wide state, since each
 * Robolectric test runs in a fresh application of the same process.
 */
public final class SdkState {

    public static void reset() throws Exception {
        StubServers.start();
        DfgaCollector.clear();
        DfgaConfigServer.reset();
        // Static fields take a null owner; the two config fields belong to the INSTANCE objects.
        clear(DBManager.class, null, "instance");
        clear(PreferencesManager.class, null, "mInstance");
        clear(InitInfoCache.class, null, "sInstance");
        clear(UploadStrategyManager.class, null, "instance");
        clear(UploadStrategyManager.class, null, "alarmManager");
        clear(ClientLogConfigManager.class, ClientLogConfigManager.INSTANCE, "config");
        clear(MonitorLogConfigManager.class, MonitorLogConfigManager.INSTANCE, "config");
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        // The condition is checked before the deadline, so one that holds late still passes; each
        // round runs due main-looper work and then waits 20 ms.
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs work posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clear(Class<?> type, Object owner, String name) throws Exception {
        // A renamed field makes reset throw NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }
}
