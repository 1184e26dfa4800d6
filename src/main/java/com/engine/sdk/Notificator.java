/*
 * Schedules local notifications with AlarmManager and posts them when the alarm broadcast comes
 * back to this same receiver. StartNotification numbers each alarm by appending mNotificationCount
 * to ACTION. onReceive parses that number back out of the action and uses it as the notification
 * id. Daily repeats on API 19 and above are made by onReceive scheduling a fresh one-shot alarm 24
 * hours ahead. CancelNotification clears every posted notification, cancels the alarms numbered 0
 * to the counter, and resets the counter, so scheduling and cancelling must go through the one
 * shared instance.
 */
package com.engine.sdk;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

@SuppressLint("NewApi")
public class Notificator extends BroadcastReceiver {
    /**
     * Shared instance holding the alarm counter. When an alarm fires, the system builds its own
     * receiver object for onReceive, which therefore reschedules through getInstance() to keep
     * using this counter.
     */
    public static Notificator Instance = null;
    static int MID = 100;
    /**
     * Base action string. The per-alarm number appended to it keeps PendingIntents apart and
     * becomes the notification id.
     */
    String ACTION = "com.engine.sdk.Notificator";
    private int mNotificationCount = 0;

    public static Notificator getInstance() {
        if (Instance == null) {
            Instance = new Notificator();
        }
        return Instance;
    }

    /**
     * Unity entry point. pDelayInMs is the delay from now in milliseconds, and any nonzero
     * isRepeatDay asks for a daily repeat.
     */
    public void StartNotification(String pContent, int pDelayInMs, int isRepeatDay) {
        StartNotification(UnityPlayer.currentActivity, pContent, pDelayInMs, isRepeatDay);
    }

    // onReceive passes its own context: when an alarm fires there may be no current activity.
    void StartNotification(Context context, String pContent, int pDelayInMs, int isRepeatDay) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // Title used if the application label cannot be read.
        String appName = "新通知";
        try {
            appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA))
                    .toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: with the counter at 2, the action is the base string followed by 2, and the
        // counter becomes 3.
        String actionDef = ACTION + mNotificationCount;
        mNotificationCount++;//即使重复，也要保证key不同。

        // 24*60*60*1000 = 86,400,000 ms, one day. It is stored in the intent so that the receiver
        // knows whether to reschedule.
        long intervalMillis = isRepeatDay == 0 ? 0 : 24 * 60 * 60 * 1000;
        final Intent intent = new Intent(actionDef).setClass(context, Notificator.class);
        intent.putExtra("appname", appName);
        intent.putExtra("content", pContent);
        intent.putExtra("intervalMillis", intervalMillis);
        // Every alarm uses request code 0 and no flags. The PendingIntents stay distinct only
        // because Intent.filterEquals compares the action, which differs per alarm.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        Boolean bRepeatDay = isRepeatDay == 0 ? false : true;
        Calendar calendar = Calendar.getInstance();
        // Adds the delay to the current wall-clock time. For example, 5000 gives now plus 5
        // seconds, matching RTC_WAKEUP.
        calendar.add(Calendar.MILLISECOND, pDelayInMs);
        long triggerTimeInMs = calendar.getTimeInMillis();
        AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        // From API 23 the alarm fires exactly even in idle mode. From API 19 it may fire within a
        // 30-second window. Both are one-shot, so repeating relies on onReceive. Only below 19
        // does setRepeating repeat by itself.
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeInMs, pIntent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setWindow(AlarmManager.RTC_WAKEUP, triggerTimeInMs, 30 * 1000, pIntent);
        } else {
            if (bRepeatDay) {
                am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTimeInMs, 24 * 60 * 60 * 1000, pIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, triggerTimeInMs, pIntent);
            }
        }
    }

    /**
     * Requires UnityPlayer.currentActivity to be set. cancelAll removes every notification this
     * app has posted, not only the ones scheduled here.
     */
    public void CancelNotification() {
        NotificationManager nm = (NotificationManager) UnityPlayer.currentActivity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            nm.cancelAll();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // The counter resets only if cancelAll succeeds. The alarms it numbered are cancelled
        // first, so later calls reuse action names starting from 0 without meeting an old intent.
        Context act = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < mNotificationCount; i++) {
            // Rebuilding an intent with the same action, class and request code returns a matching
            // PendingIntent, so am.cancel removes the pending alarm.
            PendingIntent pIntent = PendingIntent.getBroadcast(act, 0, new Intent(ACTION + i).setClass(act, Notificator.class), 0);
            am.cancel(pIntent);
            pIntent.cancel();
        }
        mNotificationCount = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Ignores broadcasts whose action does not contain the base string, so the suffix parse
        // below only sees scheduled alarms.
        if (action.contains(ACTION)) {
            Class<?> unityActivity = null;
            try {
                // Loads the activity class by name so a tap on the notification opens it. If the
                // class cannot be loaded, no notification is posted.
                unityActivity = context.getClassLoader().loadClass("com.brimemex.lhj.MainActivity");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Bundle bundle = intent.getExtras();
            // Example: an action ending in 3 gives id 3. The id also serves as the content
            // intent's request code, so each notification keeps its own tap intent.
            int notifyID = Integer.parseInt(action.substring(ACTION.length()));

            PendingIntent contentIntent = PendingIntent.getActivity(context, notifyID, new Intent(context, unityActivity), 0);
            Notification notification =
                    new Notification.Builder(context)
                            .setTicker(applicationInfo.name)
                            .setSmallIcon(applicationInfo.icon)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))//设置默认声音
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .setContentTitle((String) bundle.get("appname"))
                            .setContentText((String) bundle.get("content"))
                            .setContentIntent(contentIntent)
                            .build();
            // Below API 19, setRepeating already repeats the alarm, so rescheduling here would
            // double it.
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                long intervalMillis = intent.getLongExtra("intervalMillis", 0);
                if (intervalMillis != 0) {
                    // Passes the one-day interval as the new delay; 86,400,000 fits in an int.
                    // Each repeat takes a new counter number, so the next day's notification gets
                    // a different id.
                    getInstance().StartNotification(context, (String) bundle.get("content"), (int) intervalMillis, 1);//重复注册一个闹钟。
                }
            }

            //设置为默认的声音
            notification.defaults |= Notification.DEFAULT_SOUND;
            // Vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
            notification.vibrate = new long[]{0, 100, 200, 300};
            // 设置为交替闪烁light 通过 ledARGB 来定义颜色灯光，ledOnMS 亮持续时间，ledOffMS 暗的时间
            notification.ledARGB = Color.GREEN;
            // 亮持续时间(ms)
            notification.ledOnMS = 300;
            // 暗的时间(ms)
            notification.ledOffMS = 1000;
            // Without FLAG_SHOW_LIGHTS, the ledARGB, ledOnMS and ledOffMS values set above are not
            // applied.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id already on screen replaces that notification.
            manager.notify(notifyID, notification);
        }
    }
}
