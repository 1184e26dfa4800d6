package com.tortatix.dfga.sdk.netcheck.tool.callback;

/**
 * 端口连接检测监听
 */
public interface TelnetListener {
    /**
     * 每次连接的结果
     */
    void onTelnetLine(String line);

    /**
     * 检测结束
     */
    void onTelnetFinished(String result);
}
