/*
 * Drives the SDKBase facade end to end against the stub servers and the GuestChannel plug-in, and
 * checks that SDKFoundation passes lifecycle and back-key calls to the game's callbacks. Every
 * callback appends a tag to heard, and awaitHeard waits for the newest tag, so each step sees the
 * previous answer before the next call. The first test depends on its order: init before login,
 * login before pay, and the logout without a callback before setLogoutCallBack.
 */
package com.tortatix.sdk.core.open;

import static com.tortatix.dfga.sdk.SdkState.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;

import com.brimemex.lhj.MainActivity;
import com.tortatix.sdk.core.param.OrderParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SDKBaseTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Only the newest entry counts, so an older entry with the same prefix does not satisfy a
     * later wait.
     */
    private void awaitHeard(String prefix) throws Exception {
        await(() -> !heard.isEmpty() && heard.get(heard.size() - 1).startsWith(prefix));
    }

    @Test
    public void olderFacadeRunsInitLoginPayRoleAndLogoutOverTheSdk() throws Exception {
        StubServers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the SDK refuses a second init within 2 s of the game's own
        Thread.sleep(2100);
        SDKBase sdk = SDKBase.getInstance(activity);
        sdk.init(1011, "YOUR_JALNOVEL_APP_KEY", new SDKInterface.InitCallBack() {
            public void initSucceed(String msg) { heard.add("init"); }
            public void initFailed(String msg) { heard.add("initFailed " + msg); }
        });
        awaitHeard("init");
        assertEquals(1011, SDKCore.getInstance().getAppId());
        assertEquals("guest", SDKCore.getInstance().getChannelName());
        // 7 and "guest" are the values GuestChannel returns from getChannelId and getChannelName.
        assertEquals(7, sdk.getChannelId());

        // No logout callback is set yet, so this call must stay ahead of setLogoutCallBack below.
        sdk.doLogout();
        assertEquals("未设置登出回调", ShadowToast.getTextOfLatestToast());
        sdk.doLogin(new SDKInterface.LoginCallBack() {
            public void succeed(String uid, String token, String a, String b) { heard.add("login " + uid + " " + token + a + b); }
            public void failed(String msg) { heard.add("loginFailed"); }
            public void cancelled() { heard.add("loginCancelled"); }
        });
        awaitHeard("login");
        // Passes only when the last two login strings are both empty, because they are appended
        // with no separator, and a null would add "null".
        assertEquals("login " + sdk.getUserId() + " " + sdk.getToken(), heard.get(heard.size() - 1));
        assertTrue(sdk.isHasLogin());
        // A one-slot array lets the lambda store the channel; the assertion right after it expects
        // getChannelConfig to have called back before it returns.
        final Channel[] channel = new Channel[1];
        sdk.getChannelConfig(0, c -> channel[0] = c);
        assertEquals(sdk.getBIName(), channel[0].getBiName());
        assertEquals("guest", channel[0].getChannelName());

        OrderParams order = new OrderParams();
        order.setOrderNum("g-2");
        order.setProductId("gem60");
        order.setProductName("60 gems");
        order.setPrice(600);
        order.setProductCount(1);
        sdk.doPay(order, new SDKInterface.PayCallBack() {
            public void succeed(String id, String msg) { heard.add("payResult " + id); }
            public void failed(String id, String msg) { heard.add("payFailed"); }
            // A cancelled payment is logged the same way as a success, because GuestChannel
            // answers any order that is not armed as cancelled.
            public void cancelled(String id, String msg) { heard.add("payResult " + id); }
            public void ordered(String id, String msg) { heard.add("ordered"); }
        });
        // the channel's billing answer (unpaid unless armed) reaches the facade with the order id
        awaitHeard("payResult SDK1011-");

        sdk.submitUserInfo(SDKBase.UserInfoType.ROLE_LEVEL_CHANGE, new UserInfo(), () -> heard.add("submitted"));
        awaitHeard("submitted");
        sdk.jalnovelQueryIsAdult((code, msg) -> heard.add("adult " + code + " " + msg));
        // Expects code 1; GuestChannel reports support only for ("channel", "logout") and
        // ("channel", "logoutFail").
        awaitHeard("adult 1 渠道不支持该接口");

        sdk.setLogoutCallBack(new SDKInterface.LogoutCallBack() {
            public void succeed() { heard.add("logout"); }
            public void failed(String msg) { heard.add("logoutFailed"); }
        });
        sdk.doLogout();
        awaitHeard("logout");
        assertFalse(sdk.isHasLogin());
    }

    @Test
    public void foundationForwardsLifecycleAndBackKey() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SDKFoundation foundation = new SDKFoundation();
        foundation.onStart(() -> heard.add("started"));
        foundation.onRequestPermissionsResult(9, new String[0], new int[0], () -> heard.add("permissions"));
        // There is no await here: the assertions expect every callback to have run before its call
        // returns, and the back key to answer false through onGameHasExitView.
        assertFalse(foundation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK),
                new SDKInterface.ExitCallBack() {
                    public void onChannelHasExitView() { heard.add("channelExit"); }
                    public void onGameHasExitView() { heard.add("gameExit"); }
                }));
        assertEquals("[started, permissions, gameExit]", heard.toString());
    }
}
