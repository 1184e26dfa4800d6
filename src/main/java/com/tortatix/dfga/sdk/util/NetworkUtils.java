/*
 * Reports whether the active network is connected: a missing ConnectivityManager or no active
 * network gives false, otherwise NetworkInfo.isConnected decides; a null context throws.
 */
package com.tortatix.dfga.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态相关的工具方法
 */
public final class NetworkUtils {

    /**
     * 判断当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
