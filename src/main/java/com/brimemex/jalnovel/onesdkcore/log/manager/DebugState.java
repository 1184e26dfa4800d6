/*
 * Keeps one boolean in the private SharedPreferences file jalnovel_log_debug behind a single
 * shared instance; it reads false until setDebug has stored a value.
 */
package com.brimemex.jalnovel.onesdkcore.log.manager;

import android.content.Context;

/**
 * 远程调试开关：由UpdateDebugTask从服务器取得并保存，决定是否写本地日志文件
 */
public class DebugState {
    private static final String PREFERENCES = "jalnovel_log_debug";
    private static final String KEY_DEBUG = "debug";
    private static final DebugState INSTANCE = new DebugState();

    public static DebugState getInstance() {
        return INSTANCE;
    }

    public boolean isDebug(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_DEBUG, false);
    }

    public void setDebug(Context context, boolean debug) {
        // commit writes synchronously, so an isDebug call right after sees the new value.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_DEBUG, debug).commit();
    }
}
