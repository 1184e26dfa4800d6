/*
 * Persists the push account across two SharedPreferences files: the app id and key go in the
 * app-info file, and the device id in the device-info file. getAccount combines both into a
 * PushAccount, with "" for anything not yet saved. PushAgent.init calls saveApp, and PushNotifier
 * calls saveDeviceId after a successful register result.
 */
package com.tortatix.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortatix.push.bean.PushAccount;

/**
 * 推送账号管理: 应用id/key保存在应用信息中, 设备id保存在设备信息中
 */
public final class PushAccountManager {
    private static final PushAccountManager sInstance = new PushAccountManager();

    private PushAccountManager() {
    }

    public static PushAccountManager getInstance() {
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs(Context context, String name) {
        // MODE_MULTI_PROCESS makes the framework reload the file on access, so values written by
        // another process are seen; the suppression covers its deprecation.
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public PushAccount getAccount(Context context) {
        SharedPreferences appInfo = prefs(context, Constants.PREFERENCE_APP_INFO);
        return new PushAccount(appInfo.getString(Constants.PREFERENCE_APP_ID, ""),
                appInfo.getString(Constants.PREFERENCE_APP_KEY, ""),
                prefs(context, Constants.PREFERENCE_DEVICE_INFO).getString(Constants.PREFERENCE_DEVICE_ID, ""));
    }

    public void saveApp(Context context, String appId, String appKey) {
        // Both keys are written in one synchronous commit, so the id and key are stored together.
        prefs(context, Constants.PREFERENCE_APP_INFO).edit().putString(Constants.PREFERENCE_APP_ID, appId)
                .putString(Constants.PREFERENCE_APP_KEY, appKey).commit();
    }

    public void saveDeviceId(Context context, String deviceId) {
        prefs(context, Constants.PREFERENCE_DEVICE_INFO).edit().putString(Constants.PREFERENCE_DEVICE_ID, deviceId).commit();
    }
}
