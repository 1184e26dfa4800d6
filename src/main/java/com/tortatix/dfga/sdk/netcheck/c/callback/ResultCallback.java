package com.tortatix.dfga.sdk.netcheck.c.callback;

/**
 * 登录检测各步骤的结果回调
 */
public interface ResultCallback {
    /**
     * 延时检测（ping、路由）结果
     */
    void onDelayCheck(boolean success, int code, String message);

    /**
     * SDK检测地址是否可用
     */
    void onUrlCheck(boolean success, String message);

    /**
     * 游戏服务器端口连接结果
     */
    void onTelnetCheck(boolean success, String message);

    /**
     * 网络已断开
     */
    void onNetworkDisconnected();

    /**
     * 域名解析结果
     */
    void onDnsCheck(boolean success, int code, String message, String ip);
}
