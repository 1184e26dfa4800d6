package com.tortatix.dfga.sdk.netcheck.tool.callback;

/**
 * 路由跟踪监听
 */
public interface TraceRouteListener {
    /**
     * 每一跳的结果
     */
    void onPingLine(String line);

    /**
     * 跟踪结束
     */
    void onNetFinished();
}
