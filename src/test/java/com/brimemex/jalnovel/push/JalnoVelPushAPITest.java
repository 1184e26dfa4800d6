/*
 * Tests JalnoVelPushAPI against a real PushService in the same Robolectric process and against the
 * stub servers. Before each case the API singleton is cleared, a callback is attached that writes
 * every event into one StringBuilder, and binds to PushService's component are answered with that
 * service's binder. Each case then calls openPush or delivers a message, waits until the callback
 * has written something, and compares the text with the device ids and message records kept by
 * PushServer.
 */
package com.brimemex.jalnovel.push;

import static com.tortatix.dfga.sdk.SdkState.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brimemex.framework.utils.DeviceUtils;
import com.google.gson.Gson;
import com.tortatix.push.Constants;
import com.tortatix.push.aidl.IPushManagerCallBack;
import com.tortatix.push.aidl.IPushService;
import com.tortatix.push.bean.PushMessage;
import com.tortatix.push.service.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import stubserver.PushServer;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class JalnoVelPushAPITest {

    /**
     * Each callback appends a prefix and its argument. Tests wait for this to become non-empty and
     * then compare the whole text, so it must be emptied before waiting on a later event.
     */
    private final StringBuilder heard = new StringBuilder();
    private final IPushCallBack callBack = new IPushCallBack() {
        @Override
        public void openSucceed(String msg) {
            heard.append("succeed:").append(msg);
        }

        @Override
        public void openFail(int code, String msg) {
            // Only the code is recorded, not msg, so a failure reads like "fail:3".
            heard.append("fail:").append(code);
        }

        @Override
        public void onPushReceived(String msg) {
            heard.append("received:").append(msg);
        }
    };
    private Application app;
    private JalnoVelPushAPI push;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        app = RuntimeEnvironment.getApplication();
        // the game's first call of each test creates the API anew (it keeps its first context)
        ReflectionHelpers.setStaticField(JalnoVelPushAPI.class, "INSTANCE", null);
        push = JalnoVelPushAPI.getInstance(app);
        push.setListener(callBack);
        // the system's part: the push service answers a bind with its binder
        PushService service = Robolectric.setupService(PushService.class);
        // This mapping hands the service's onBind binder to any bind aimed at PushService's
        // component, which is how openPush reaches the real registration code.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PushService.class), service.onBind(new Intent()));
    }

    /** The push process runs; openPush binds it, registers the device, answers openSucceed. */
    @Test
    public void openPushRegistersThroughRunningService() throws Exception {
        // A process with pid 1, carrying the push service's process name and listing this app's
        // package, makes the push process look as if it is already running.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                Constants.PUSH_SERVICE_PROCESS_NAME, 1, new String[] {app.getPackageName()});
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        push.openPush();
        // Registration answers asynchronously through the service and the stub server, so the
        // first callback text is awaited before it is read.
        await(() -> heard.length() > 0);
        // DEVICES maps this device's UUID to the id the stub server issued, so the expected text
        // uses the same value the callback should report.
        String deviceId = PushServer.DEVICES.get(DeviceUtils.getDeviceUUID(app));
        assertEquals("succeed:" + deviceId, heard.toString());
    }

    /** Another app runs a process of the push service's name; openPush still binds this app's own service. */
    @Test
    public void openPushBindsOwnServiceNotAnotherAppsProcess() throws Exception {
        ComponentName other = new ComponentName("com.other.push", "com.other.push.PushService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(other);
        // The filter's action is the other package's name plus
        // PUSH_HOST_SERVICE_INTENT_ACTION_FLAG, so the foreign service answers the same kind of
        // action this app's push host uses.
        shadowOf(app.getPackageManager()).addIntentFilterForService(other,
                new IntentFilter(other.getPackageName() + Constants.PUSH_HOST_SERVICE_INTENT_ACTION_FLAG));
        // the other app's service would take whatever this app hands it
        StringBuilder taken = new StringBuilder();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(other.getPackageName() + Constants.PUSH_HOST_SERVICE_INTENT_ACTION_FLAG)
                        .setPackage(other.getPackageName()).setComponent(other), other, new IPushService.Stub() {
                    @Override
                    public void appRegist(String appClientId, String packageName, IPushManagerCallBack callback) {
                        taken.append(appClientId);
                    }
                });
        // The running process has the push service's process name but lists only the other
        // package.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                Constants.PUSH_SERVICE_PROCESS_NAME, 1, new String[] {other.getPackageName()});
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        push.openPush();
        await(() -> heard.length() > 0);
        assertEquals("succeed:" + PushServer.DEVICES.get(DeviceUtils.getDeviceUUID(app)), heard.toString());
        // An empty string shows appRegist never reached the foreign binder, while the success text
        // above shows registration went through this app's own PushService.
        assertEquals("", taken.toString());
    }

    /** No push process yet: openPush starts the service and binds it. */
    @Test
    public void openPushStartsServiceWhenNotRunning() throws Exception {
        push.openPush();
        // The next started service must be PushService, which shows openPush started it because no
        // push process was listed.
        assertEquals(PushService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        await(() -> heard.length() > 0);
        // Only the prefix is checked, so any device id the stub server issues that begins with
        // "pd" passes.
        assertTrue(heard.toString().startsWith("succeed:pd"));
    }

    /** The device UUID until registration, then the id the server gave. */
    @Test
    public void uniqueIdIsServerDeviceIdOnceRegistered() throws Exception {
        // Before any registration, getUniqueId falls back to the local device UUID.
        assertEquals(DeviceUtils.getDeviceUUID(app), push.getUniqueId());
        push.openPush();
        await(() -> heard.length() > 0);
        assertEquals(PushServer.DEVICES.get(DeviceUtils.getDeviceUUID(app)), push.getUniqueId());
    }

    /** A message is shown and reported; a tap hands its user extra to the game as JSON. */
    @Test
    public void messageIsShownReportedAndTapReachesGame() throws Exception {
        push.openPush();
        await(() -> heard.length() > 0);
        // Clears the registration text so the later await waits for the tap alone.
        heard.setLength(0);
        String deviceId = push.getUniqueId();
        // The message carries a nested userExtra under extra. Only that inner object, serialized
        // back to JSON, should reach the game.
        PushMessage message = new Gson().fromJson("{\"msgId\":\"m1\",\"title\":\"Hi\",\"content\":\"Come back\","
                + "\"offline\":true,\"extra\":{\"userExtra\":{\"level\":3,\"map\":{\"id\":\"x\"}}}}", PushMessage.class);
        Intent delivery = new Intent(app, PushService.class).putExtra(Constants.INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_BEAN, message);
        // Delivers the message as a start command to a freshly created PushService, which shows
        // the notification and reports it.
        Robolectric.buildService(PushService.class, delivery).create().startCommand(0, 1);
        // a second message in the same second must not take over the first one's tap
        PushMessage next = new Gson().fromJson("{\"msgId\":\"m3\",\"title\":\"Next\",\"extra\":{\"userExtra\":{\"n\":2}}}", PushMessage.class);
        // The copied intent keeps delivery's component and replaces only the message extra, this
        // time with m3.
        Robolectric.buildService(PushService.class, new Intent(delivery).putExtra(Constants.INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_BEAN, next))
                .create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Picks m1's notification by its title, since more than one notification may be showing.
        Notification shown = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "Hi".equals(shadowOf(n).getContentTitle().toString())).findFirst().get();
        // NOTICES and RECEIPTS hold entries of the form deviceId + "/" + msgId. Both must contain
        // m1 before the tap.
        await(() -> PushServer.NOTICES.contains(deviceId + "/m1") && PushServer.RECEIPTS.contains(deviceId + "/m1"));

        // Sending the content intent acts as the tap. The expected text is m1's userExtra with its
        // nested map intact, not m3's {"n":2}.
        shown.contentIntent.send();
        await(() -> heard.length() > 0);
        assertEquals("received:{\"level\":3,\"map\":{\"id\":\"x\"}}", heard.toString());
    }

    /** A tapped message without a user extra reaches the game as an empty JSON object. */
    @Test
    public void tapWithoutUserExtraGivesEmptyJson() throws Exception {
        // Drives OnePushImplement directly, without openPush, so only the click broadcast path is
        // exercised.
        OnePushImplement bridge = new OnePushImplement();
        bridge.init(app, "1001", "key-1001", false);
        bridge.setListener(callBack);
        PushMessage message = new Gson().fromJson("{\"msgId\":\"m2\",\"title\":\"t\"}", PushMessage.class);
        // The action is the package name plus the clicked-with-listener suffix, the broadcast is
        // limited to this package, and the message travels under the "pushMessage" extra.
        app.sendBroadcast(new Intent(app.getPackageName() + Constants.PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER)
                .setPackage(app.getPackageName()).putExtra("pushMessage", message));
        await(() -> heard.length() > 0);
        // m2 has no extra at all, and the game still receives the text "{}".
        assertEquals("received:{}", heard.toString());
    }
}
