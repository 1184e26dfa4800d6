/*
 * Records events through DfgaPlatform.uploadEvent, then runs the upload a scheduled alarm would
 * start by passing its saved intent to UploadEventService.onHandleIntent. It checks what
 * DfgaCollector received and what is left in the database. The tests cover batches sent in
 * insertion order with device info attached, refused events staying stored, and events held while
 * client log upload is stopped.
 */
package com.tortatix.dfga.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.tortatix.dfga.sdk.DfgaPlatform;
import com.tortatix.dfga.sdk.SdkState;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.bean.NetErrorInfo;
import com.tortatix.dfga.sdk.task.SaveNetEventTask;
import com.tortatix.dfga.sdk.util.AsyncTaskUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import stubserver.DfgaCollector;

@RunWith(RobolectricTestRunner.class)
public class UploadEventServiceTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        SdkState.reset();
        context = RuntimeEnvironment.getApplication();
        DfgaPlatform.getInstance().initAppInfo(context, 3, "41", "9", "1.2");
        SdkState.await(() -> DBManager.getInstance(context).getUnUploadDevice() != null);
    }

    /**
     * Waiting after each event keeps them stored in the order e0, e1 and so on, which the upload
     * order is checked against.
     */
    private void record(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            DfgaPlatform.getInstance().uploadEvent(context, 3, "e" + i, Collections.singletonMap("i", "" + i));
            final long count = i + 1;
            SdkState.await(() -> DBManager.getInstance(context).getEventCount() == count);
        }
    }

    /** Runs the upload the alarm starts, with the intent the alarm holds. */
    private void runAlarm() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The next alarm's PendingIntent is shadowed to recover its intent, so the service gets
        // the same action it would get when the alarm fires.
        Intent intent = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        // onHandleIntent is called directly, so the upload runs on the test thread and its results
        // are there when it returns.
        Robolectric.buildService(UploadEventService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void alarmUploadsBatchesOldestFirstWithDeviceAndDeletesThem() throws Exception {
        // A piece size of 1 is stored as a batch of 5, so seven events go out as batches of 5 and
        // 2.
        PreferencesManager.getInstance(context).setClientLogUpdatePiece(1);
        record(7);

        runAlarm();

        List<DfgaCollector.Received> got = DfgaCollector.received();
        // Each event appears as its own collector record, and all seven arrive oldest first.
        assertEquals(7, got.size());
        for (int i = 0; i < 7; i++) {
            assertEquals("e" + i, got.get(i).event.get("eventKey").getAsString());
            assertEquals("/rc", got.get(i).path);
            assertEquals("1.4.1", got.get(i).device.get("sdk").getAsString());
        }
        // Events sent and accepted are deleted, leaving none.
        assertEquals(0, DBManager.getInstance(context).getEventCount());
    }

    @Test
    public void eventsTheCollectorRefusesStayStored() throws Exception {
        record(2);
        // With the collector refusing this host, nothing is accepted and both events stay stored.
        DfgaCollector.refusedHost = "log1.upload.example";

        runAlarm();

        assertTrue(DfgaCollector.received().isEmpty());
        assertEquals(2, DBManager.getInstance(context).getEventCount());
    }

    @Test
    public void eventsKeptWhileClientLogIsStoppedDoNotHoldBackLaterOnes() throws Exception {
        PreferencesManager.getInstance(context).setClientLogUpdatePiece(1);
        // While client log upload is stopped, the five recorded events are kept and not sent.
        PreferencesManager.getInstance(context).setClientLogUploadStopped(true);
        record(5);
        // Code 9000000 is a passing check, so this event is stored as type 3 rather than sent at
        // once.
        AsyncTaskUtils.execute(new SaveNetEventTask(context, 3, "login", "http://sdk.example", 9000000, new NetErrorInfo()));
        SdkState.await(() -> DBManager.getInstance(context).getEventCount() == 6);

        runAlarm();

        // Only the net event goes out even though it was stored after the five held ones; with a
        // batch of 5, a read that did not skip held rows would fill its batch with them and never
        // reach it.
        assertEquals(1, DfgaCollector.received().size());
        assertEquals("3", DfgaCollector.received().get(0).event.get("type").getAsString());
        assertEquals(5, DBManager.getInstance(context).getEventCount());
    }
}
