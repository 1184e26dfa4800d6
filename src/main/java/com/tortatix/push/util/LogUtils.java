/*
 * Wraps android.util.Log. The d overload that takes a context reads the debug switch from
 * PushConfigManager on each call, while the other overloads always log.
 */
package com.tortatix.push.util;

import android.content.Context;
import android.util.Log;

import com.tortatix.push.manager.PushConfigManager;

/**
 * 推送日志
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * 仅在打开调试日志(PushAgent初始化时的debug)时输出
     */
    public static void d(Context context, String tag, String msg) {
        // Reading the preference on each call means a switch changed in another process takes
        // effect without a restart.
        if (PushConfigManager.getInstance().isShowDebugLog(context)) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
