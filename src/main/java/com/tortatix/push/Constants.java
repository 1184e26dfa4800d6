/*
 * Holds the shared keys the push code passes around: platform broadcast actions, action suffixes
 * that begin with a dot, intent-extra names, preference file names and keys, and retry intervals.
 * It also holds a few mutable static values, including the notification icon id, which stays 0
 * until a caller sets it. Two helpers build a tagged log line and look up a resource id by name in
 * the calling context's package.
 */
package com.tortatix.push;

import android.content.Context;
import android.content.res.Resources;

public class Constants implements Proguard {
	/**
	 * Tag for general push logging; the second tag is used only as the prefix built by
	 * getMiPushLog.
	 */
	public static final String LOG_TAG = "PERFECT_PUSH";
	public static final String LOG_TAG_XIAOMI = "XIAOMI_PUSH";

	/**
	 * 推送服务的进程名
	 */
	public static final String PUSH_SERVICE_PROCESS_NAME = "com.perfect.push.service";

	/**
	 * 推送服务的intent-filter匹配字段
	 * 
	 */
	public static final String PUSH_HOST_SERVICE_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH";

	/**
	 * 开机完成的广播
	 */
	public static final String SYSTEM_BOOT_COMPLETED_INTENT_ACTION = "android.intent.action.BOOT_COMPLETED";

	/**
	 * 屏幕点亮的广播
	 */
	public static final String SYSTEM_SCREEN_ON_INTENT_ACTION = "android.intent.action.SCREEN_ON";


	/**
	 * 连接电源的广播
	 */
	public static final String SYSTEM_POWER_CONNECTED_INTENT_ACTION = "android.intent.action.ACTION_POWER_CONNECTED";

	/**
	 * 断开电源的广播
	 */
	public static final String SYSTEM_POWER_DISCONNECTED_INTENT_ACTION = "android.intent.action.ACTION_POWER_DISCONNECTED";

	/**
	 * Full platform action strings like these can be matched as they are, while the dot-prefixed
	 * values are only fragments.
	 */
	public static final String SYSTEM_CONNECTIVITY_CHANGE_INTENT_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	public static final String SYSTEM_PACKAGE_REMOVED_INTENT_ACTION = "android.intent.action.PACKAGE_REMOVED";
	
	/**
	 * push clicked的intent-filter匹配字段
	 */
	public static final String PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH_CLICKED";
	
	/**
	 * A dot-prefixed suffix like the other clicked and arrived actions, kept separate from the
	 * plain clicked suffix above.
	 */
	public static final String PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER = ".intent.action.PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER";
	
	/**
	 * push arrived的intent-filter匹配字段
	 */
	public static final String PUSH_ARRIVED_BROADCAST_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH_ARRIVED";
	
	/**
	 * push arrived notify extra的intent-filter匹配字段
	 */
	public static final String PUSH_ARRIVED_NOTIFY_EXTRA_BROADCAST_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH_ARRIVED_NOTIFY_EXTRA";

	/**
	 * 获得用户登录的广播
	 */
	public static final String SYSTEM_USER_PRESENT_INTENT_ACTION = "android.intent.action.USER_PRESENT";

	/**
	 * 推送状态刷新广播
	 */
	public static final String PUSH_STATUS_REFRESH_BROADCAST_INTENT_ACTION = "android.intent.action.PERFECT_PUSH_STATUS_REFRESH";

	/**
	 * 重新认证的间隔时间，单位毫秒
	 */
	public static final long RE_AUTH_TIME = 1 * 60 * 1000L;

	/**
	 * 推送服务启动失败的广播
	 */
	public static final String PUSH_STATUS_START_FAIL_BROADCAST_INTENT_ACTION = "android.intent.action.PERFECT_PUSH_STATUS_START_FAIL";

	/**
	 * 推送服务启动成功的广播
	 */
	public static final String PUSH_STATUS_START_SUCCESS_BROADCAST_INTENT_ACTION = "android.intent.action.PERFECT_PUSH_STATUS_START_SUCCESS";

	/**
	 * 推送服务是否离线
	 */
	public static boolean OFFLINE = false;

	/**
	 * SDK的类型
	 */
	public static int SDK_TYPE_ONE = 1;

	/**
	 * 平台类型
	 */
	public static int PLATFORM_TYPE_ANDROID = 1;

	
	/**
	 * Preference file name, distinct from the key names defined below that are stored inside such
	 * files.
	 */
	public static final String PREFERENCE_SETTINGS = "onepush_preference_settings";
	
	/**
	 * Intent extra keys carrying a host package name and a successor package name between
	 * components.
	 */
	public static final String INTENT_EXTRA_PUSH_HOST_PACKAGE_NAME = "hostPackageName";
	public static final String INTENT_EXTRA_PUSH_SUCCESSOR_PACKAGE_NAME = "successorPackageName";
	
	/* preference */
	public static final String PREFERENCE_APP_INFO = "onepush_preference_app_info";
	/**
	 * Sibling preference file to the app-info one, so device values and app values are stored
	 * apart.
	 */
	public static final String PREFERENCE_DEVICE_INFO = "onepush_preference_device_info";

	public static final String PREFERENCE_KEY_NOTIFY_ICON_ID  = "push_preference_notify_icon";
	
	/**
	 * Static and unset by default, so it reads 0 until setPushNotifyIconDrawableID runs in this
	 * process.
	 */
	public static int NOTIFY_ICON_ID;
	
	/**
	 * Overwrites the shared icon id with no check, so any value, including 0, replaces the
	 * previous one.
	 */
	public static void setPushNotifyIconDrawableID(int vID){
		NOTIFY_ICON_ID = vID;
	}

	public static final String PREFERENCE_KEY_HOST_APP_PACKAGE_NAME = "push_preference_host_package_name";
	
	/**
	 * Preference name for stored push data, separate from the settings, app-info and device-info
	 * names.
	 */
	public static final String PREFERENCE_DATA = "push_preference_data";

	/* 配置机器信息 */
	public static final String PREFERENCE_APP_ID = "push_preference_app_id";
	public static final String PREFERENCE_APP_KEY = "push_preference_app_key";
	public static final String PREFERENCE_DEVICE_ANDROID_ID = "push_preference_device_android_id";
	public static final String PREFERENCE_DEVICE_MAC = "push_preference_device_mac";
	public static final String PREFERENCE_DEVICE_NAME = "push_preference_device_name";
	public static final String PREFERENCE_RESOLUTION = "push_preference_resolution";
	public static final String PREFERENCE_SYS_VERSION = "push_preference_sys_version";
	public static final String PREFERENCE_DEVICE_ID = "push_preference_device_id";
	public static final String PREFERENCE_PACKAGE_NAME = "push_preference_package_name";
	
	/* Key define */
	public static final String PREFERENCE_KEY_SUCCESSOR_APP_PACKAGE_NAME = "push_preference_successor_package_name";
	/**
	 * Key for a stored flag that switches debug logging on.
	 */
	public static final String PREFERENCE_KEY_SHOW_DEBUG_LOG = "push_preference_show_debug_log";

	/**
	 * 重新通知的间隔时间，单位毫秒
	 */
	public static final long RE_NOTICE_TIME = 5 * 60 * 1000L;

	/**
	 * Extra keys for the message bean, its id and its extra data in a push-arrived intent.
	 */
	public static final String INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_BEAN = "message";
	public static final String INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_ID = "msgId";
	public static final String INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_EXTRA = "extra";
	public static final String INTENT_EXTRA_PUSH_PUSHMESSAGE = "intent_extra_push_pushmessage";
	

	/**
	 * Joins the second tag, a colon and the text, so "start" becomes that tag followed by
	 * ":start".
	 */
	public static String getMiPushLog(String log){
		return LOG_TAG_XIAOMI+":"+log;
	}
	
	/**
	 * Looks up the resource in the context's own package and returns 0 if no match exists, so
	 * callers must treat 0 as not found; for example name "ic_push" with type "drawable" gives
	 * that drawable's id or 0.
	 */
	public static int getResId(Context context,String vResName,String vResType){
		Resources resources = context.getResources();
		return resources.getIdentifier(vResName, vResType, context.getPackageName());
	}
}
