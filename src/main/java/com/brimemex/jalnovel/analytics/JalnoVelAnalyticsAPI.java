/*
 * Uploads SDK events through DfgaPlatform under task id 2. getInstance keeps one shared object and
 * replaces its context with the application context on every call. logStartSDK registers the app
 * info, taking app id and channel id from JalnoVelCore and the version from the package, then logs
 * startSDK. The other log methods only build a string map and pass it to logEvent, which uploads
 * it with the stored context.
 */
package com.brimemex.jalnovel.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.tortatix.dfga.sdk.DfgaPlatform;

import java.util.HashMap;

/**
 * OneSDK统计：通过DfgaPlatform记录SDK事件，任务id为2，使用OneSDK的appId、渠道id和应用版本
 */
public final class JalnoVelAnalyticsAPI {
    /** OneSDK统计使用的任务id */
    private static final int TASK_ID = 2;
    /**
     * Created and read only inside the synchronized getInstance.
     */
    private static JalnoVelAnalyticsAPI INSTANCE;
    private Context mContext;

    /**
     * 每次调用都换成传入的Context所属的应用Context
     */
    public static synchronized JalnoVelAnalyticsAPI getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new JalnoVelAnalyticsAPI();
        }
        // Replaced on every call, so the context used is the one from the latest getInstance.
        INSTANCE.mContext = context.getApplicationContext();
        return INSTANCE;
    }

    /**
     * Returns the same object, for callers that chain through it.
     */
    public JalnoVelAnalyticsAPI getJalnoVelAnalytics() {
        return this;
    }

    /**
     * 初始化完成时调用：用本次初始化的appId和渠道id注册统计任务，再记录startSDK
     */
    public void logStartSDK() {
        JalnoVelCore core = JalnoVelCore.getInstance();
        // App id and channel id are sent as their decimal strings.
        DfgaPlatform.getInstance().initAppInfo(mContext, TASK_ID, String.valueOf(core.getAppId()),
                String.valueOf(core.getChannelId()), getAppVersion());
        logEvent("startSDK", new HashMap<String, String>());
    }

    public void logLoginSDK(String userId) {
        HashMap<String, String> hint = new HashMap<String, String>();
        hint.put("userId", userId);
        logEvent("loginSDK", hint);
    }

    public void logLogoutSDK(String userId) {
        HashMap<String, String> hint = new HashMap<String, String>();
        hint.put("userId", userId);
        logEvent("logoutSDK", hint);
    }

    public void logEvent(String eventKey, HashMap<String, String> hint) {
        DfgaPlatform.getInstance().uploadEvent(mContext, TASK_ID, eventKey, hint);
    }

    /**
     * 记录权限申请结果：每个权限是否授予
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HashMap<String, String> hint = new HashMap<String, String>();
        hint.put("requestCode", String.valueOf(requestCode));
        // Bounded by the shorter array, so mismatched lengths do not throw; permissions [CAMERA,
        // RECORD_AUDIO] with results [0] record only CAMERA, as granted. Permission names are map
        // keys, so a repeated name keeps its last result.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            hint.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
        }
        logEvent("requestPermissionsResult", hint);
    }

    private String getAppVersion() {
        try {
            // Any failure reading the package info yields ""; versionName itself may still be
            // null.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
