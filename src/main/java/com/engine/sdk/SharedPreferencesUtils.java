/*
 * Stores and reads boolean flags in a private preferences file.
 */
package com.engine.sdk;

import android.content.Context;

/**
 * 保存与读取布尔标记（如权限的“不再询问”）
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * object must be a Boolean: another type throws ClassCastException and null fails on unboxing.
     * apply() writes to disk asynchronously, but later reads in this process already see the
     * value.
     */
    public static void setParam(Context context, String key, Object object) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, (Boolean) object).apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, (Boolean) defaultObject);
    }
}
