/*
 * Resolves a host name, or the host of a URL, and reports both the addresses found and the time
 * spent.
 */
package com.tortatix.dfga.sdk.netcheck.ping;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 域名解析
 */
public final class DomainIpResolver {

    /**
     * 解析主机名（也可传完整的URL，取其主机）
     *
     * @return "useTime"：耗时(ms)的十进制字符串；"remoteInet"：解析到的地址，失败时为null
     */
    public static Map<String, Object> resolveDomain(String domainOrUrl) {
        Map<String, Object> result = new HashMap<>();
        long start = System.currentTimeMillis();
        InetAddress[] addresses = null;
        try {
            // Any input containing "://" is parsed as a URL; a null input throws here and is
            // caught, giving remoteInet null.
            String host = domainOrUrl.contains("://") ? new URL(domainOrUrl).getHost() : domainOrUrl;
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            addresses = null;
        }
        // The elapsed time is recorded even on failure, so a failed lookup still reports how long
        // it took.
        result.put("useTime", String.valueOf(System.currentTimeMillis() - start));
        result.put("remoteInet", addresses != null && addresses.length > 0 ? addresses : null);
        return result;
    }
}
