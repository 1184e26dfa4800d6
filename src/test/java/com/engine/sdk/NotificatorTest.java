/*
 * Checks that Notificator schedules an alarm for a message and, when it fires, posts a
 * notification that opens MainActivity. A third StartNotification argument of 1 re-arms the alarm
 * a day later, and 0 drops it. Tests fire alarms by hand through the shadow AlarmManager, then
 * idle the main looper so the receiver's work is done before notifications are read by id.
 */
package com.engine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brimemex.lhj.MainActivity;
import com.brimemex.lhj.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificatorTest {
    private UnityPlayerActivity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // Dropping the singleton makes getInstance build a fresh Notificator around this test's
        // activity rather than reuse one left from an earlier test.
        Notificator.Instance = null;
        activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void alarmShowsNotificationThatOpensTheGame() throws Exception {
        long before = System.currentTimeMillis();
        Notificator.getInstance().StartNotification("體力已滿", 60000, 0);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger time is absolute, so it is compared with the clock read before scheduling
        // and must be at least 60000 ms later.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000);

        alarms.fireAlarm(alarm);
        shadowOf(activity.getMainLooper()).idle();

        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("gd", shadowOf(shown).getContentTitle().toString());
        assertEquals("體力已滿", shadowOf(shown).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // A one-shot message leaves no alarm behind once fired.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void dailyAlarmReArmsUnderNewIdAndCancelClearsShown() throws Exception {
        Notificator.getInstance().StartNotification("first", 1000, 1);
        Notificator.getInstance().StartNotification("second", 2000, 0);
        // The earliest alarm is "first", due after about 1000 ms; it is shown as id 0 and
        // re-armed.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(activity.getMainLooper()).idle();

        ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // This is "second", due after about 2000 ms and fired without idling; the peek after it
        // finds the re-armed "first".
        alarms.fireAlarm(next);
        ScheduledAlarm rearmed = alarms.peekNextScheduledAlarm();
        // A day is 86,400,000 ms, so the re-armed alarm lies about 86,399,000 ms past "second";
        // the bound leaves slack for time passing between the calls.
        assertTrue(rearmed.getTriggerAtMs() - next.getTriggerAtMs() > 86_000_000L);
        alarms.fireAlarm(rearmed);
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("first", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
        assertEquals("second", shadowOf(shadowOf(notifications).getNotification(1)).getContentText().toString());
        // The repeat of "first" is posted under new id 2 instead of replacing id 0.
        assertEquals("first", shadowOf(shadowOf(notifications).getNotification(2)).getContentText().toString());

        Notificator.getInstance().CancelNotification();
        // Cancelling removes both the shown notifications and every scheduled alarm.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, alarms.getScheduledAlarms().size());
        // the reused first number carries the new text, not the cancelled alarm's
        Notificator.getInstance().StartNotification("third", 1000, 0);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("third", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
    }

    @Test
    public void dailyAlarmWithoutAnActivityShowsAndReArms() {
        Notificator.getInstance().StartNotification("daily", 1000, 1);
        // the process was killed: no activity, a new Notificator
        UnityPlayer.currentActivity = null;
        Notificator.Instance = null;
        // The alarm fires with neither the singleton nor an activity present, so the notification
        // and the re-armed alarm must come without them.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("daily", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
