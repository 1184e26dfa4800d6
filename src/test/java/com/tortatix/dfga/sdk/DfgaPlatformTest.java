/*
 * Tests DfgaPlatform's init and event upload against StubServers, starting each test from
 * SdkState.reset so no singleton or database handle carries over. Work that initAppInfo and
 * uploadEvent start off the main thread is awaited through SdkState.await before the saved
 * preferences, database rows and alarms are read.
 */
package com.tortatix.dfga.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.util.CodecUtils;
import com.tortatix.dfga.sdk.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DfgaPlatformTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        SdkState.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initAppInfoSavesAppAndDeviceFetchesConfigAndServerIpsAndArmsUploadAlarm() throws Exception {
        // The second argument is the task id: app id, channel id and version are saved under keys
        // ending in _2, with the two ids stored as ints.
        DfgaPlatform.getInstance().initAppInfo(context, 2, "1001", "7", "1.0.3");

        SharedPreferences sp = context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE);
        assertEquals(1001, sp.getInt("task_app_id_2", 0));
        assertEquals(7, sp.getInt("task_channel_id_2", 0));
        assertEquals("1.0.3", sp.getString("task_task_version_2", ""));
        // Waits for the fetched config, the server IP list and the device row together, since each
        // arrives on its own.
        SdkState.await(() -> sp.getInt("preference_monitor_piece", 0) == 20
                && PreferencesManager.getInstance(context).getServerIpBean("http://ops.upload.example/x") != null
                && DBManager.getInstance(context).getUnUploadDevice() != null);
        assertEquals(120, sp.getInt("preference_interval_time", 0));
        assertEquals(20, sp.getInt("preference_piece", 0));
        assertEquals(120, sp.getInt("preference_monitor_interval_time", 0));
        assertEquals("127.0.0.1", PreferencesManager.getInstance(context)
                .getServerIpBean("http://log2.upload.example/rcwarn").getIp());
        DeviceInfo device = DBManager.getInstance(context).getUnUploadDevice();
        // The device row carries the SDK's own version, not the app's.
        assertEquals("1.4.1", device.getSdkVersion());
        assertEquals(com.brimemex.framework.utils.DeviceUtils.getDeviceUUID(context), device.getDeviceId());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The upload alarm's PendingIntent carries this action.
        assertEquals("ClientAndMonitorLogUploadEventAction",
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void uploadEventStoresTokenedEventWithSession() throws Exception {
        DfgaPlatform.getInstance().initAppInfo(context, 5, "88", "3", "2.0");
        DfgaPlatform.getInstance().uploadEvent(context, 5, "level_up", Collections.singletonMap("lv", "9"));

        // The event is written off the main thread, so the count is awaited before the row is
        // read.
        SdkState.await(() -> DBManager.getInstance(context).getEventCount() == 1);
        Event event = DBManager.getInstance(context).getUnUploadEvents(10L, 0L).get(0);
        assertEquals("1", event.getType());
        JsonObject row = JsonParser.parseString(JsonUtils.toJson(event, Event.class)).getAsJsonObject();
        // The attribute map is stored as JSON text.
        assertEquals("{\"lv\":\"9\"}", row.get("hint").getAsString());
        // The token encodes task id, app id, event name, timestamp and a fixed suffix in that
        // order: task 5 and app 88 give "588level_up" followed by the timestamp.
        assertEquals(CodecUtils.encode("588level_up" + row.get("timestamp").getAsString() + "dfga2017sdk"),
                row.get("token").getAsString());
        assertEquals(32, row.get("sessionId").getAsString().length());
    }
}
