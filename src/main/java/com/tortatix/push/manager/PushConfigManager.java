/*
 * Stores push settings in one SharedPreferences file, opened in multi-process mode on every
 * access, so a write from one process is seen by the next read in another. Each save uses commit,
 * which writes synchronously before returning. Unset values read back as an empty package name,
 * icon id 0 and debug logging off.
 */
package com.tortatix.push.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortatix.push.Constants;

/**
 * 推送设置: 宿主包名、通知图标、调试日志开关(服务进程也要读取, 按多进程方式打开)
 */
public final class PushConfigManager {
    private static final PushConfigManager sInstance = new PushConfigManager();

    private PushConfigManager() {
    }

    public static PushConfigManager getInstance() {
        return sInstance;
    }

    /**
     * MODE_MULTI_PROCESS is deprecated, hence the suppression; reopening on each call is what
     * makes the file reload from disk.
     */
    @SuppressWarnings("deprecation")
    private SharedPreferences settings(Context context) {
        return context.getSharedPreferences(Constants.PREFERENCE_SETTINGS, Context.MODE_MULTI_PROCESS);
    }

    public String getHostPackageName(Context context) {
        return settings(context).getString(Constants.PREFERENCE_KEY_HOST_APP_PACKAGE_NAME, "");
    }

    public void saveHostPackageName(Context context, String packageName) {
        settings(context).edit().putString(Constants.PREFERENCE_KEY_HOST_APP_PACKAGE_NAME, packageName).commit();
    }

    public int getNotifyIconId(Context context) {
        return settings(context).getInt(Constants.PREFERENCE_KEY_NOTIFY_ICON_ID, 0);
    }

    public void saveNotifyIconId(Context context, int iconId) {
        settings(context).edit().putInt(Constants.PREFERENCE_KEY_NOTIFY_ICON_ID, iconId).commit();
    }

    public boolean isShowDebugLog(Context context) {
        return settings(context).getBoolean(Constants.PREFERENCE_KEY_SHOW_DEBUG_LOG, false);
    }

    public void saveShowDebugLog(Context context, boolean show) {
        settings(context).edit().putBoolean(Constants.PREFERENCE_KEY_SHOW_DEBUG_LOG, show).commit();
    }
}
