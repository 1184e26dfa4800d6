/*
 * Tagged logger: getLog makes a new instance per call holding only its tag, and d() writes to
 * android.util.Log only while the shared static flag set by setDebug is true.
 */
package com.brimemex.framework.utils;

/**
 * 带标签的日志，只在调试开关打开时输出
 */
public final class Log {

    /**
     * volatile so a change made by setDebug on one thread is seen by d() on others.
     */
    private static volatile boolean debug = false;

    private final String tag;

    private Log(String tag) {
        this.tag = tag;
    }

    public static Log getLog(String tag) {
        return new Log(tag);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public void d(String msg) {
        if (debug) {
            android.util.Log.d(tag, msg);
        }
    }
}
