/*
 * Drives upload scheduling through DfgaPlatform.initAppInfo, whose config from DfgaConfigServer
 * sets intervals and batch sizes, and reads the outcome through the shadow AlarmManager and
 * PreferencesManager. One test shows that client and monitor uploads with different intervals get
 * separate alarms. UploadEventService re-creates those alarms on create, and each can be cancelled
 * alone. The other shows that piece sizes outside 1 to 100 are ignored and that accepted ones are
 * stored multiplied by five.
 */
package com.tortatix.dfga.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.tortatix.dfga.sdk.DfgaPlatform;
import com.tortatix.dfga.sdk.SdkState;
import com.tortatix.dfga.sdk.service.UploadEventService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;
import java.util.TreeMap;

import stubserver.DfgaConfigServer;

@RunWith(RobolectricTestRunner.class)
public class UploadStrategyManagerTest {

    private Context context;
    /**
     * Shadow of the app's AlarmManager, used to list the alarms the code under test has set.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        SdkState.reset();
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** Action of each scheduled alarm, with its delay from now in seconds. */
    private Map<String, Long> scheduled() {
        // A TreeMap orders entries by action name, so toString gives a stable string for the
        // comparisons below; two alarms with the same action would keep only the last one.
        Map<String, Long> byAction = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The PendingIntent is shadowed to recover the intent it wraps; the delay is trigger
            // time minus now, rounded to whole seconds, so 119998 ms becomes 120.
            byAction.put(shadowOf(alarm.operation).getSavedIntent().getAction(),
                    Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 1000.0));
        }
        return byAction;
    }

    @Test
    public void differentIntervalsGiveSeparateAlarmsEachReArmedAndCancelledOnItsOwn() throws Exception {
        // Only the monitor interval is set, to 600, so it differs from the client interval, which
        // the assertion shows as 120.
        DfgaConfigServer.monitorInterval = 600;
        DfgaPlatform.getInstance().initAppInfo(context, 2, "5", "1", "1");
        // initAppInfo finishes in the background, so the test waits until both alarms exist.
        SdkState.await(() -> scheduled().size() == 2);
        assertEquals("{ClientLogUploadEventAction=120, MonitorLogUploadEventAction=600}", scheduled().toString());

        // Cancelling every alarm empties the list, so any alarm seen next must have come from the
        // service.
        alarms.getScheduledAlarms().forEach(a -> ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation));
        // Creating UploadEventService alone re-arms both alarms with their own intervals.
        Robolectric.buildService(UploadEventService.class).create();
        assertEquals("{ClientLogUploadEventAction=120, MonitorLogUploadEventAction=600}", scheduled().toString());

        // Cancelling the client type leaves the monitor alarm in place, so each type holds its own
        // PendingIntent.
        UploadStrategyManager.getInstance().cancelAlarm(UploadStrategyManager.AlarmType.client);
        assertEquals("[MonitorLogUploadEventAction]", scheduled().keySet().toString());
    }

    @Test
    public void pieceSizesOutsideOneToHundredKeepTheStoredBatch() throws Exception {
        // 101 lies just above the accepted range and 100 at its top.
        DfgaConfigServer.clientPieceSize = 101;
        DfgaConfigServer.monitorPieceSize = 100;
        DfgaPlatform.getInstance().initAppInfo(context, 2, "5", "1", "1");
        // The accepted monitor value 100 reads back as 500, the same factor of five that turns 1
        // into 5 below, so reaching 500 means the config has been applied.
        SdkState.await(() -> PreferencesManager.getInstance(context).getMonitorLogUpdatePiece() == 500);

        // 101 was rejected, so the client batch keeps its earlier value of 50.
        assertEquals(50, PreferencesManager.getInstance(context).getClientLogUpdatePiece());
        // 0 lies below the range and is ignored as well, while 1 is accepted and reads back as 5.
        PreferencesManager.getInstance(context).setClientLogUpdatePiece(0);
        assertEquals(50, PreferencesManager.getInstance(context).getClientLogUpdatePiece());
        PreferencesManager.getInstance(context).setClientLogUpdatePiece(1);
        assertEquals(5, PreferencesManager.getInstance(context).getClientLogUpdatePiece());
    }
}
