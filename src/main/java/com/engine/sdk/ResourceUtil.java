/*
 * Looks up a string resource id by name in this app's package at run time.
 */
package com.engine.sdk;

import android.content.Context;

/**
 * 按名称查找本应用的资源
 */
public class ResourceUtil {
    /**
     * @param context 上下文环境
     * @param name    字符串资源名
     * @return 资源 id，不存在时为 0
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
