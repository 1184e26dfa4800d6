/*
 * Schedules wake-up alarms that start UploadEventService to upload client logs, monitor logs, or
 * both in one pass, through a lazily created singleton. startAlarm builds the PendingIntent for a
 * type, keeps it in a field and sets the first alarm. On KitKat and later each alarm fires once,
 * so rescheduleAlarms has to be called again to set the next alarm for every type still held.
 * cancelAlarm removes one type's alarm and clears its field, and hasActiveAlarm reports whether
 * any remain. The AlarmManager is looked up once and kept in a static field shared by all calls.
 */
package com.tortatix.dfga.sdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.service.UploadEventService;
import com.tortatix.dfga.sdk.util.Logger;

public class UploadStrategyManager {
	/**
	 * Fetched from the first context passed to startAlarm; until then hasActiveAlarm is false and
	 * cancelAlarm does nothing.
	 */
	private static AlarmManager alarmManager = null;
	//clientAndMonitorIntent用于clientlog,monitorlog共用服务
	private PendingIntent clientIntent, monitorIntent, clientAndMonitorIntent;
	/**
	 * Shared by all three types: only the first startAlarm call on KitKat or later gets the
	 * 5-second start, and any later call of any type waits a full interval.
	 */
	private boolean firstAlarm = true;
	
	private UploadStrategyManager() {
	
	}

	private static UploadStrategyManager instance = null;

	/**
	 * Creates the single instance on first call, rechecking under the class lock so that
	 * concurrent first calls build only one.
	 */
	public static UploadStrategyManager getInstance() {
		if (instance == null) {
			synchronized (UploadStrategyManager.class) {
				if (instance == null) {
					instance = new UploadStrategyManager();
				}
			}
		}
		return instance;
	}
	
	public final synchronized void startAlarm(Context context, int type) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		
		PendingIntent pendingIntent = null;
		Config config = null;
		// The three intents share request code 0 and the target service but differ in action, so
		// the system keeps them as separate PendingIntents; FLAG_UPDATE_CURRENT reuses the
		// existing one for the same action.
		switch (type) {
		case AlarmType.client:
			Intent clientServiceIntent = new Intent(context, UploadEventService.class);
			clientServiceIntent.setAction("ClientLogUploadEventAction");
			clientIntent = PendingIntent.getService(context.getApplicationContext(), 0, clientServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			config = ClientLogConfigManager.INSTANCE.getConfig(context);
			pendingIntent = clientIntent;
			break;
		case AlarmType.monitor:
			Intent monitorServiceIntent = new Intent(context, UploadEventService.class);
			monitorServiceIntent.setAction("MonitorLogUploadEventAction");
			monitorIntent = PendingIntent.getService(context.getApplicationContext(), 0, monitorServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			config = MonitorLogConfigManager.INSTANCE.getConfig(context);
			pendingIntent = monitorIntent;
			break;
		case AlarmType.clientAndMonitor:
			Intent clientAndMonitorServiceIntent = new Intent(context, UploadEventService.class);
			clientAndMonitorServiceIntent.setAction("ClientAndMonitorLogUploadEventAction");
			clientAndMonitorIntent = PendingIntent.getService(context.getApplicationContext(), 0, clientAndMonitorServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The combined type takes its interval from the client-log config.
			config = ClientLogConfigManager.INSTANCE.getConfig(context);
			pendingIntent = clientAndMonitorIntent;
			break;
		default:
			break;
		}
		
		// An unknown type leaves both values null, so nothing is scheduled.
		if (config == null || pendingIntent == null) {
			Logger.logInfo("UploadStrategyManager", "startAlarm failed");
			return;
		}
		
		// The config interval is in seconds; for example, 60 becomes 60000 ms.
		int interval = config.getInterval() * 1000;
		long triggerAtTime = System.currentTimeMillis() + 5*1000;
		Logger.logInfo("UploadStrategyManager", "startAlarm interval = "+ interval);
		// Before KitKat one repeating alarm covers every upload, first firing 5 seconds from now;
		// from KitKat on the alarm fires once and must be set again through rescheduleAlarms.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval, pendingIntent);
		} else {
			if (firstAlarm) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
				firstAlarm = false;
			} else {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+interval, pendingIntent);
			}
		}
	}
	
	/**
	 * Sets one exact alarm a full interval from now; below KitKat it does nothing, because
	 * setExact is not available there.
	 */
	private static void scheduleExactAlarm(Config config, PendingIntent intent) {
		int interval;
		long when;
		interval = config.getInterval() * 1000;
		when = System.currentTimeMillis() + interval;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, when, intent);
		}
	}
	
	/**
	 * Sets the next one-shot alarm for each type that still holds an intent; the combined and
	 * client types both read the client-log config.
	 */
	public final void rescheduleAlarms(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (clientAndMonitorIntent != null) {
				UploadStrategyManager.scheduleExactAlarm(ClientLogConfigManager.INSTANCE.getConfig(context), clientAndMonitorIntent);
			}
			if (clientIntent != null) {
				UploadStrategyManager.scheduleExactAlarm(ClientLogConfigManager.INSTANCE.getConfig(context), clientIntent);
			}
			if (monitorIntent != null) {
				UploadStrategyManager.scheduleExactAlarm(MonitorLogConfigManager.INSTANCE.getConfig(context), monitorIntent);
			}
		}
	}

	/**
	 * Cancels only the given type and clears its intent, so rescheduleAlarms stops renewing it; an
	 * unknown type or an intent that is already cleared is ignored.
	 */
	public final synchronized void cancelAlarm(int type) {
		if (hasActiveAlarm()) {
			switch(type) {
			case AlarmType.monitor:
				if (monitorIntent != null) {
					alarmManager.cancel(monitorIntent);
					monitorIntent = null;
				}
				break;
			case AlarmType.client:
				if (clientIntent != null) {
					alarmManager.cancel(clientIntent);
					clientIntent = null;
				}
				break;
			case AlarmType.clientAndMonitor:
				if (clientAndMonitorIntent != null) {
					alarmManager.cancel(clientAndMonitorIntent);
					clientAndMonitorIntent = null;
				}
				break;
			}
		}
	}
	
	public final synchronized boolean hasActiveAlarm() {
		return (alarmManager != null && (clientIntent != null || monitorIntent != null || clientAndMonitorIntent != null));
	}
	
	/**
	 * Int codes passed to startAlarm and cancelAlarm; values returns a copy, so callers cannot
	 * change the shared array.
	 */
	public static final class AlarmType {
		/** 联合处理 */
		public static final int clientAndMonitor = 1;
		/** 单独处理 */
		public static final int client = 2;
		/** 单独处理 */
		public static final int monitor = 3;
		
	    private static final int[] allTypes = { clientAndMonitor, client, monitor };
	    public static int[] values() {
	        return allTypes.clone();
	    }
	    protected AlarmType() {
	    }
	}
}
