/*
 * Drives the push ApiManager tasks against PushServer and checks their results in two ways: the
 * state PushServer stores and the PushNotifier log lines each task writes with its code and
 * message. register starts the app task and waits until the account has a device id. The second
 * test shows that an app state the server refuses is kept once in AppStateDao and removed when a
 * later submit succeeds after registration.
 */
package com.tortatix.push.manager;

import static com.tortatix.dfga.sdk.SdkState.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tortatix.push.PushAccountManager;
import com.tortatix.push.PushAgent;
import com.tortatix.push.db.AppStateDao;
import com.tortatix.push.http.PushConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import stubserver.PushServer;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).init("2001", "key-2001", false);
    }

    private String register() throws Exception {
        ApiManager.getInstance().startAppTask(app);
        // The device id is empty until the registration reply has been stored.
        await(() -> !PushAccountManager.getInstance().getAccount(app).getDeviceId().isEmpty());
        return PushAccountManager.getInstance().getAccount(app).getDeviceId();
    }

    private static boolean logged(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushNotifier")) {
            // Matching a prefix lets a line that carries more text after the checked part still
            // count.
            if (item.msg.startsWith(line)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the parameters of one app-state submit: app id, package name and state.
     */
    private static Map<String, String> state(String appId, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("pkName", "tw.com.solnerex.gd");
        params.put("state", state);
        return params;
    }

    /** App state, app-info sync, push-info sync, key/value and app check reach the server. */
    @Test
    public void serverCallsGoThroughTheirTasks() throws Exception {
        String deviceId = register();
        ApiManager.getInstance().startSubmit(app, state("2001", "2"));
        // PushServer keys states by device id and app id, so this shows the state was recorded for
        // the registered device.
        await(() -> "2".equals(PushServer.STATES.get(deviceId + "/2001")));
        ApiManager.getInstance().startAppInfoSync(app);
        ApiManager.getInstance().startSync(app);
        ApiManager.getInstance().startSecondaryTask(app, "channel", "gp");
        ApiManager.getInstance().startAppCheckTask(app);
        // The four tasks finish in any order, so the test waits until all four have logged before
        // checking the full appInfoSync line.
        await(() -> logged("appInfoSync code:1") && logged("sync code:1") && logged("appCheck code:1")
                && logged("keyValue code:1 message:ok data:gp"));
        // The synced entry shows pkName as null even though the submit sent a package name.
        assertTrue(logged("appInfoSync code:1 message:ok data:SyncAppInfo{appId=2001, pkName=null, state=2}"));
    }

    /** A refused app state stays in the database (once, however often it is saved); code 1 removes it. */
    @Test
    public void refusedStateStaysInDatabaseUntilServerAccepts() throws Exception {
        // Two submits before any device id exists; the server refuses both with code 0.
        ApiManager.getInstance().startSubmit(app, state("2002", "1"));
        ApiManager.getInstance().startSubmit(app, state("2002", "1"));
        await(() -> logged("appState code:0 message:unknown device"));
        // The pause and the main-looper idle let both pending saves finish before the rows are
        // counted; saving the same app and type twice leaves one row.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppStateDao.getInstance(null).queryByAppAndApi(app, "2002", PushConstants.APP_STATE_TYPE).size());

        register();
        ApiManager.getInstance().startSubmit(app, state("2002", "1"));
        // Once registered, the submit gets code 1 and the stored row is removed.
        await(() -> logged("appState code:1"));
        assertEquals(0, AppStateDao.getInstance(null).queryByAppAndApi(app, "2002", PushConstants.APP_STATE_TYPE).size());
    }
}
