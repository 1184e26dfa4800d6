package com.tortatix.dfga.sdk.netcheck.c.callback;

/**
 * 热更新检测各步骤的结果回调
 */
public interface CheckCallback {
    /**
     * 服务端比对配置文件MD5的结果
     */
    void onCacheCheck(boolean success);

    /**
     * 检测地址的域名解析结果
     */
    void onDnsCheck(boolean success);

    /**
     * 配置文件下载结果
     */
    void onDownloadUpdateFile(boolean success);

    /**
     * 网络已断开
     */
    void onNetworkDisconnected();
}
