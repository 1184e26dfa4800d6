/*
 * Answers connectivity questions from ConnectivityManager's active network and from the legacy APN
 * proxy settings. Each instance holds only the manager, so every call reads the current state.
 */
package com.tortatix.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.InetSocketAddress;

/**
 * 网络状态查询
 */
public class NetworkHelper {
    private final ConnectivityManager mConnectivityManager;

    private NetworkHelper(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 每次按传入的Context查询当前网络, 不缓存状态
     */
    public static NetworkHelper getInstance(Context context) {
        return new NetworkHelper(context);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型(ConnectivityManager.TYPE_*), 无网络时为-1
     */
    public int getNetworkType() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /**
     * 移动网络APN设置的代理地址, 没有时为null
     */
    @SuppressWarnings("deprecation")
    public InetSocketAddress getProxyAddress() {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        // android.net.Proxy reports no proxy as a null host or port -1; for example, a host set
        // with port -1 still returns null.
        if (StringUtils.isEmpty(host) || port < 0) {
            return null;
        }
        return new InetSocketAddress(host, port);
    }
}
