package com.tortatix.dfga.sdk.util;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

/**
 * DNS相关的工具方法
 */
public final class DnsUtils {

    /**
     * 取出url中的主机名，url无效时抛出UnknownHostException
     */
    public static String resolveHost(String url) throws UnknownHostException {
        try {
            String host = new URL(url).getHost();
            if (TextUtils.isEmpty(host)) {
                throw new UnknownHostException(url);
            }
            return host;
        } catch (MalformedURLException e) {
            throw new UnknownHostException(url);
        }
    }

    /**
     * 主DNS服务器地址，未知时为空字符串
     */
    public static String getPrimaryDns() {
        return getSystemProperty("net.dns1");
    }

    /**
     * 备用DNS服务器地址，未知时为空字符串
     */
    public static String getSecondaryDns() {
        return getSystemProperty("net.dns2");
    }

    /**
     * 以逗号连接列表
     */
    public static String join(List<String> list) {
        return TextUtils.join(",", list);
    }

    private static String getSystemProperty(String key) {
        try {
            // The hidden SystemProperties class is looked up reflectively on every call; a missing
            // class or method, or a failed invocation, all give "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
