/*
 * Runs MainActivity with the SDK behind JalnoVel against StubServers. Game events go in through
 * SendEvent, and the tests check what reaches Unity, what OneSdkServer recorded, the log, toasts
 * and dialogs. Most tests call launch first, which waits for the SDK's init log line, and then
 * login, which waits for a user identity. Results that arrive off the main thread are awaited with
 * SdkState.await, which idles the main looper while it polls.
 */
package com.jalnoVel;

import static com.tortatix.dfga.sdk.SdkState.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.jalnovel.onesdkcore.jalnovel.JalnoVelManagerAPI;
import com.brimemex.jalnovel.onesdkcore.locale.JalnoVelLocalConfig;
import com.brimemex.jalnovel.onesdkcore.log.file.LogPaths;
import com.brimemex.jalnovel.onesdkcore.util.LogUtil;
import com.brimemex.lhj.MainActivity;
import com.engine.sdk.DeviceUser;
import com.engine.sdk.ResourceUtil;
import com.engine.sdk.UnityMessages;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import stubserver.OneSdkServer;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class JalnoVelTest {
    @Rule
    public UnityMessages unity = new UnityMessages();
    private MainActivity activity;

    private static boolean logged(String tag, String text) {
        // Matches a whole log message under the tag, not part of one.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(text));
    }

    private static Properties props(String... pairs) {
        Properties p = new Properties();
        for (String pair : pairs) {
            // Splits at the first '=', so "balance=" gives an empty value and "a=b=c" gives key a
            // with value "b=c"; a pair without '=' throws.
            p.setProperty(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return p;
    }

    private void launch(boolean storage) throws Exception {
        StubServers.start();
        // the SDK refuses a second init within 2 s
        Thread.sleep(2100);
        if (storage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> logged("LHJ", "initSucceed"));
    }

    private void login() throws Exception {
        // Cleared first so the wait below ends only on this login's identity.
        JalnoVel.getInstance().m_userIdentity = null;
        activity.SendEvent("EVENT_REQUEST_LOGIN", new Properties());
        await(() -> activity.GetUserIdentity() != null);
    }

    @Test
    public void loginThenLogoutTellsUnityAndShowsTheToast() throws Exception {
        launch(true);
        login();
        assertEquals(JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelGetUserId(), activity.GetUserIdentity());
        assertEquals(JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelGetToken(), activity.GetAccountToken());
        // A first login sends Unity nothing.
        assertTrue(unity.all().isEmpty());

        activity.SendEvent("EVENT_REQUEST_LOGOUT", new Properties());
        await(() -> unity.all().contains("Client.SDKCallBack logout"));
        // Logout also shows a toast and clears both the identity and the token.
        assertEquals("帳號退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(activity.GetUserIdentity());
        assertNull(activity.GetAccountToken());
    }

    @Test
    public void anotherUsersLoginFirstLogsTheOldOneOutInUnity() {
        JalnoVel.getInstance().m_userIdentity = null;
        // Calls the login callback directly without launching the SDK; a repeat by the same user
        // with a new token stays silent.
        new LHJLoginCallBack().onLoginSucceed("u1", "t1");
        new LHJLoginCallBack().onLoginSucceed("u1", "t2");
        assertTrue(unity.all().isEmpty());
        new LHJLoginCallBack().onLoginSucceed("u2", "t3");
        // A different user makes Unity log the old one out first, and then the new identity and
        // token are kept.
        assertEquals("[Client.SDKCallBack logout]", unity.all().toString());
        assertEquals("u2", JalnoVel.getInstance().m_userIdentity);
        assertEquals("t3", JalnoVel.getInstance().m_accountToken);
    }

    @Test
    public void payOrderCarriesThePropertiesAndTheirDefaults() throws Exception {
        launch(true);
        login();
        // Only requests recorded after this point are searched, so an order from earlier cannot
        // match; the order is the request that has a price.
        int before = OneSdkServer.REQUESTS.size();
        activity.SendEvent("EVENT_REQUEST_PAY", props("orderSerial=g-1", "productPrice=600", "productId=gem60",
                "productName=60 gems", "roleId=r1", "balance=", "currencyName="));
        await(() -> OneSdkServer.REQUESTS.subList(before, OneSdkServer.REQUESTS.size()).stream().anyMatch(r -> r.has("price")));
        JsonObject order = OneSdkServer.REQUESTS.subList(before, OneSdkServer.REQUESTS.size()).stream().filter(r -> r.has("price")).findFirst().get();
        assertEquals(600, order.get("price").getAsInt());
        assertEquals("gem60", order.get("productId").getAsString());
        // Fields the game left out, or sent empty as with balance and currencyName, take these
        // defaults.
        assertEquals(-1, order.get("serverId").getAsInt());
        assertEquals(10, order.get("exchangeRate").getAsInt());
        assertEquals(1, order.get("productCount").getAsInt());
        assertEquals("0", order.get("balance").getAsString());
        assertEquals("0", order.get("partyName").getAsString());
        assertEquals("pwrd", order.get("company").getAsString());
        assertEquals("元", order.get("currencyName").getAsString());

        try {
            // The NumberFormatException comes back out of SendEvent itself.
            activity.SendEvent("EVENT_REQUEST_PAY", props("productPrice=6.5"));
            fail();
        } catch (NumberFormatException expected) {
            // the game's price must be a whole number
        }
    }

    @Test
    public void roleReportsSendThePlatformEventsAtTheirLevels() throws Exception {
        launch(true);
        activity.SendEvent("EVENT_CREATE_ROLE", props("roleId=r1"));
        activity.SendEvent("EVENT_CREATE_ROLE", props("roleId=r1", "roleName=Ann"));
        activity.SendEvent("EVENT_GAME_LOGIN", props("roleId=r1", "roleName=Ann"));
        // Levels go in as strings; both "4" and "04" are tried, and 21 is among them.
        for (String lv : new String[]{"4", "04", "7", "20", "21", "30", "40"}) {
            activity.SendEvent("EVENT_LEVEL", props("roleLv=" + lv));
        }
        activity.SendEvent("EVENT_GIVEHEROO2", new Properties());
        activity.SendEvent("EVENT_GIVEHEROO7", new Properties());
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RITAIPWRDPlatform")) {
            // The second word of each platform log line is the event name.
            events.append(item.msg.split(" ")[1]).append(' ');
        }
        // Two role creations give one Create_role, 4 and 04 give one Level04 and 21 gives none,
        // while all seven level events submit user info.
        assertEquals("Create_role Level04 Level07 Level20 Level30 Level40 getgift2 getgift7 ", events.toString());
        assertTrue(logged("LHJ", "SubmitUserInfo at CreatRole"));
        assertTrue(logged("LHJ", "SubmitUserInfo at LoginGame"));
        assertEquals(7, ShadowLog.getLogsForTag("LHJ").stream().filter(l -> l.msg.equals("SubmitUserInfo at RoleLvChange")).count());
    }

    @Test
    public void backKeyLeadsToTheExitDialog() throws Exception {
        launch(true);
        // Pressing back and then asking to exit shows a dialog whose title or message is the
        // exit_tip string, and its negative button keeps the game running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.ExitGameOnBackButton();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceUser.press(activity.getString(ResourceUtil.getStringId(activity, "exit_tip")), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storageGrantedToTheSdkStartsItsLogManager() throws Exception {
        launch(false);
        OneSdkServer.DEBUG_DEVICES.add(DeviceUtils.getDeviceUUID(activity));
        // With storage not granted at launch, the SDK asks through its own dialog first;
        // confirming it makes the SDK request the permission, which is answered as granted with no
        // rationale.
        DeviceUser.press(JalnoVelLocalConfig.getInstance().CORE_APPLY_ACCESS_EXTERNAL_STORAGE, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0x010001, DeviceUser.answerPermission(activity, true, false).requestCode);
        final File logFile = new File(LogPaths.getLogFilePath(activity));
        // A new line is logged on every poll, so one written after the log manager has started
        // ends up in the file.
        await(() -> {
            LogUtil.d("JalnoVelTest", "recorded line");
            return logFile.exists() && new String(Files.readAllBytes(logFile.toPath()), "UTF-8").contains("recorded line");
        });
    }
}
