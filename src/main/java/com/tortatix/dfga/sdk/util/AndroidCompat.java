/*
 * Reports whether the running platform is HONEYCOMB (API 11) or newer, using one SDK_INT
 * comparison.
 */
package com.tortatix.dfga.sdk.util;

import android.os.Build;

/**
 * 系统版本兼容判断
 */
public final class AndroidCompat {

    /**
     * AsyncTask.executeOnExecutor 从 API 11 开始可用
     */
    public static boolean isPoolExecutorAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
