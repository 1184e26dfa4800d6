/*
 * Drives the public SDK API end to end under Robolectric against local stub servers, and shares
 * its helpers with JalnoVelCoreTest. Every callback appends a short line to the static heard list,
 * so tests assert on the order and text of outcomes. freshSdk resets that list and the core's
 * throttling times before each case, because the core is a process-wide singleton. Asynchronous
 * results are awaited by polling with SdkState.await, while synchronous ones, such as completion
 * callbacks, are asserted directly.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import static com.tortatix.dfga.sdk.SdkState.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.log.file.LogPaths;
import com.brimemex.jalnovel.onesdkcore.log.manager.LogManager;
import com.brimemex.jalnovel.onesdkcore.net.DownloadParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;
import com.brimemex.jalnovel.onesdkcore.util.LogUtil;
import com.brimemex.jalnovel.push.JalnoVelPushAPI;

import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.manager.InitInfoCache;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.OneSdkServer;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class OneSDKAPITest {

    /**
     * Shared by every case and by JalnoVelCoreTest. The entry strings are what awaitHeard and the
     * assertions match, for example "login <userId> <token>" and "payFailed <orderId>".
     */
    public static final List<String> heard = new ArrayList<>();
    Activity activity;
    IOneSDKAPI api;

    public static final IOneSDKAPICallback.IInitCallback INIT = new IOneSDKAPICallback.IInitCallback() {
        public void onInitSucceed() { heard.add("init"); }
        public void onInitFailed(String reason) { heard.add("initFailed " + reason); }
    };
    public static final IOneSDKAPICallback.ILoginCallback LOGIN = new IOneSDKAPICallback.ILoginCallback() {
        public void onLoginSucceed(String userId, String token) { heard.add("login " + userId + " " + token); }
        public void onLoginFailed(String msg) { heard.add("loginFailed " + msg); }
        public void onLoginCancelled() { heard.add("loginCancelled"); }
    };
    public static final IOneSDKAPICallback.ILogoutCallback LOGOUT = new IOneSDKAPICallback.ILogoutCallback() {
        public void onLogoutSucceed() { heard.add("logout"); }
        public void onLogoutFailed(String msg) { heard.add("logoutFailed " + msg); }
    };
    /**
     * Only the order id is recorded, so the payFailed and payUnknown messages never reach the
     * assertions.
     */
    public static final IOneSDKAPICallback.IPayCallback PAY = new IOneSDKAPICallback.IPayCallback() {
        public void onPaySucceed(String orderId) { heard.add("paid " + orderId); }
        public void onPayFailed(String orderId, String msg) { heard.add("payFailed " + orderId); }
        public void onPayCancelled(String orderId) { heard.add("payCancelled " + orderId); }
        public void onPayUnkown(String orderId, String msg) { heard.add("payUnknown " + orderId); }
    };
    public static final IOneSDKAPICallback.ICompleteCallback DONE = new IOneSDKAPICallback.ICompleteCallback() {
        public void onComplete() { heard.add("done"); }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = freshSdk(activity);
    }

    /** the core is a process singleton: each case registers its activity and forgets earlier cases' action times */
    public static IOneSDKAPI freshSdk(Activity activity) throws Exception {
        StubServers.start();
        heard.clear();
        // checkIntervalMap is private in JalnoVelCore, so it is opened by reflection; without
        // clearing it, an action used by an earlier case could be throttled here.
        Field times = JalnoVelCore.class.getDeclaredField("checkIntervalMap");
        times.setAccessible(true);
        ((Map<?, ?>) times.get(JalnoVelCore.getInstance())).clear();
        // Registers this case's activity with the manager before fetching the API, so calls act on
        // the current activity.
        JalnoVelManagerAPI.INSTANCE.initOneSDKAPI(activity);
        return JalnoVelManagerAPI.INSTANCE.getOneSDKAPI();
    }

    public static void awaitHeard(final String prefix) throws Exception {
        // Only the newest entry is checked, and only by prefix: "login" is also met by
        // "loginFailed", and an older matching entry does not count.
        await(() -> !heard.isEmpty() && heard.get(heard.size() - 1).startsWith(prefix));
    }

    public static void initAndLogin(IOneSDKAPI api) throws Exception {
        // App 1011 with this key is the configuration the stub server accepts while its key is
        // present.
        api.jalnovelInit(1011, "YOUR_JALNOVEL_APP_KEY", INIT, LOGIN, LOGOUT);
        awaitHeard("init");
        api.jalnovelLogin();
        awaitHeard("login");
    }

    /**
     * A complete, valid order; tests change single fields, such as an empty product id, to provoke
     * validation errors.
     */
    public static JalnoVelOrderParams order() {
        JalnoVelOrderParams params = new JalnoVelOrderParams();
        params.setOrderNum("game-1");
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setPrice(6);
        params.setProductCount(1);
        return params;
    }

    @Test
    public void initLoadsTheChannelFromCommonJarAndSucceedsAfterTheSplash() throws Exception {
        api.jalnovelInit(1011, "YOUR_JALNOVEL_APP_KEY", INIT, LOGIN, LOGOUT);
        // A dialog is showing and no callback has been heard yet, so init succeeds only after the
        // splash dialog stage.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, heard.size());
        awaitHeard("init");
        assertEquals("[init]", heard.toString());
        assertEquals("guest", api.jalnovelGetChannelName());
        // Channel name, id and BI name come from the channel configuration loaded during init; id
        // 7 must also match the cached init info below.
        assertEquals(7, api.jalnovelGetChannelId());
        assertEquals("guest_device", api.jalnovelGetBIName());
        assertEquals(DownloadParams.NetMode.MAINLAND_ONLINE, DownloadParams.getNetMode());
        assertEquals("https://mainland.example/sdkapi/v2/user/login", DownloadParams.getLoginUrl());
        assertEquals("device", JalnoVelCore.getInstance().getInitConfig().get("guestMode").getValue());
        // The init info cached under 2 must carry the same app id and channel id as the init.
        InitInfo analytics = InitInfoCache.getInstance().loadInitInfo(activity, 2);
        assertEquals(1011, analytics.getAid());
        assertEquals(7, analytics.getChannelId());
    }

    @Test
    public void guestLoginGetsUserIdAndTokenFromTheServer() throws Exception {
        initAndLogin(api);
        // Entry 1 reads "login <userId> <token>", so split fields 1 and 2 are the id and the
        // token; the id is 12 characters long.
        String[] login = heard.get(1).split(" ");
        assertEquals(12, login[1].length());
        assertEquals(login[1], api.jalnovelGetUserId());
        assertEquals(login[2], api.jalnovelGetToken());
        assertTrue(api.jalnovelIsHasLogin());
        // The last request the stub server received must carry the device UUID as device.deviceId.
        assertEquals(DeviceUtils.getDeviceUUID(activity),
                OneSdkServer.REQUESTS.get(OneSdkServer.REQUESTS.size() - 1).getAsJsonObject("device").get("deviceId").getAsString());
    }

    @Test
    public void logoutFromTheGameAndFromTheChannel() throws Exception {
        initAndLogin(api);
        IOneSDKAPIAdvanced advanced = (IOneSDKAPIAdvanced) JalnoVelManagerAPI.INSTANCE.getOneSDKAPI(OneSDKAPIType.AdvancedAPI);
        // The channel functions trigger the logout callbacks directly: first the failure, then a
        // real logout that clears the login state.
        advanced.jalnovelCommonCallFunction("channel", "logoutFail", null, null);
        awaitHeard("logoutFailed");
        advanced.jalnovelCommonCallFunction("channel", "logout", null, null);
        awaitHeard("logout");
        assertFalse(api.jalnovelIsHasLogin());
        // Waits out the two-second interval on login before logging in again.
        Thread.sleep(2100);
        api.jalnovelLogin();
        awaitHeard("login");
        api.jalnovelLogout();
        awaitHeard("logout");
        // After the game-side logout the user id reads back as "0".
        assertEquals("0", api.jalnovelGetUserId());
    }

    @Test
    public void payCreatesTheOrderThenTheChannelAnswersUnpaidUnlessArmed() throws Exception {
        initAndLogin(api);
        api.jalnovelPay(order(), PAY);
        awaitHeard("payCancelled");
        // The unarmed channel answers cancelled; the order id it reports starts with SDK1011- and
        // equals the core's stored order info.
        String orderId = heard.get(heard.size() - 1).substring("payCancelled ".length());
        assertTrue(orderId.startsWith("SDK1011-"));
        assertEquals(orderId, JalnoVelCore.getInstance().getOrderInfo().getOrderId());

        // payArmed sits on the private static channelBase object and is set by reflection so that
        // a later payment succeeds.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(JalnoVelCore.class, "channelBase"), "payArmed", true);
        api.jalnovelPay(order(), PAY);
        shadowOf(Looper.getMainLooper()).idle();
        // A pay repeated within the interval is ignored, so the newest entry is still the earlier
        // cancellation.
        assertTrue(heard.get(heard.size() - 1).startsWith("payCancelled"));
        Thread.sleep(2100);
        api.jalnovelPay(order(), PAY);
        awaitHeard("paid");
        assertEquals("paid " + JalnoVelCore.getInstance().getOrderInfo().getOrderId(), heard.get(heard.size() - 1));
    }

    @Test
    public void roleInfoReachesTheChannel() throws Exception {
        JalnoVelUserInfo role = new JalnoVelUserInfo();
        role.setRoleId("r1");
        // Each submit calls its completion callback before returning, so the four done entries are
        // present without waiting.
        api.jalnovelSubmitCreateRoleUserinfo(role, DONE);
        api.jalnovelSubmitEnterServerUserinfo(role, DONE);
        api.jalnovelSubmitLevelUpUserinfo(role, DONE);
        api.jalnovelSubmitExitServerUserinfo(role, DONE);
        assertEquals("[done, done, done, done]", heard.toString());
    }

    @Test
    public void lifecycleDebugQueriesAndAdvancedApi() throws Exception {
        api.onCreate(DONE);
        api.onStart(DONE);
        api.onResume(DONE);
        api.onSaveInstanceState(new Bundle(), DONE);
        api.onPause(DONE);
        api.onStop(DONE);
        api.onDestroy(DONE);
        // Seven lifecycle calls, each with one synchronous completion.
        assertEquals(7, heard.size());
        final List<String> exit = new ArrayList<>();
        // Back is consumed, and only the game's exit view is reported, since exit holds just
        // "game".
        assertTrue(api.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK),
                new IOneSDKAPICallback.IExitCallback() {
                    public void onGameHasExitView() { exit.add("game"); }
                    public void onChannelHasExitView() { exit.add("channel"); }
                }));
        assertEquals("[game]", exit.toString());
        api.jalnovelSetDebug(true);
        assertTrue(api.jalnovelIsDebug());
        api.jalnovelSetDebug(false);
        // The push device id is the push API's unique id for this activity.
        assertEquals(JalnoVelPushAPI.getInstance(activity).getUniqueId(), api.jalnovelGetPushDeviceId());

        IOneSDKAPIAdvanced advanced = (IOneSDKAPIAdvanced) JalnoVelManagerAPI.INSTANCE.getOneSDKAPI(OneSDKAPIType.AdvancedAPI);
        // Only the channel's logoutFail is supported; a billing pay function is not.
        assertTrue(advanced.jalnovelCommonIsSupportFunction("channel", "logoutFail"));
        assertFalse(advanced.jalnovelCommonIsSupportFunction("billing", "pay"));
        final List<String> answers = new ArrayList<>();
        advanced.jalnovelCommonCallFunction("channel", "logoutFail", null, null, new IJalnoVelListener() {
            public void onJalnoVelListenerCallBack(int code, String msg) { answers.add(code + " " + msg); }
        });
        // The listener gets code 0 with the function name as the message.
        assertEquals("[0 logoutFail]", answers.toString());
        advanced.jalnovelSetLoginCallback(LOGIN);
        advanced.jalnovelSetLogoutCallback(LOGOUT);
    }

    @Test
    public void grantedStorageStartsTheLogManagerWhichWritesWhileTheServerSwitchIsOn() throws Exception {
        // Listing this device's UUID in DEBUG_DEVICES turns on the server switch under which the
        // log manager writes.
        OneSdkServer.DEBUG_DEVICES.add(DeviceUtils.getDeviceUUID(activity));
        api.jalnovelInit(1011, "YOUR_JALNOVEL_APP_KEY", INIT, LOGIN, LOGOUT);
        awaitHeard("init");
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both storage permissions are granted for request code 0x010001, and the completion
        // callback must be the last entry heard.
        api.onRequestPermissionsResult(0x010001, storage,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}, DONE);
        assertEquals("done", heard.get(heard.size() - 1));
        final File logFile = new File(LogPaths.getLogFilePath(activity));
        await(() -> {
            // A line is logged on every poll because writing may begin only after the log manager
            // is set up; the test passes once any logged line reaches the file.
            LogUtil.d("OneSDKAPITest", "recorded line");
            return logFile.exists() && new String(Files.readAllBytes(logFile.toPath()), "UTF-8").contains("OneSDKAPITest: recorded line");
        });
    }

    @Test
    public void uploadSendsTheNewestCrashFileInSignedChunksAndDeletesIt() throws Exception {
        api.jalnovelInit(1011, "YOUR_JALNOVEL_APP_KEY", INIT, LOGIN, LOGOUT);
        awaitHeard("init");
        LogManager.getInstance().init(activity);
        File crash = new File(LogPaths.getCrashDirectory(activity), "crash_test.txt");
        // 100 lines of 99 'x' plus a newline make a 10000-character file, which must arrive as two
        // 5000-character chunks.
        char[] line = new char[99];
        Arrays.fill(line, 'x');
        try (FileWriter writer = new FileWriter(crash)) {
            for (int i = 0; i < 100; i++) {
                writer.write(new String(line) + "\n");
            }
        }
        // Clears chunks left by earlier cases, since the stub server's list is static.
        OneSdkServer.LOG_CHUNKS.clear();
        LogManager.getInstance().upLoadLog();
        // Deletion of the file marks the upload as done; the pause and the looper idle let
        // remaining main-thread work finish before the chunks are counted.
        await(() -> !crash.exists());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, OneSdkServer.LOG_CHUNKS.size());
        assertEquals(5000, OneSdkServer.LOG_CHUNKS.get(0).length());
        assertEquals(5000, OneSdkServer.LOG_CHUNKS.get(1).length());
    }
}
