/*
 * Callback for a channel's initialization result; failure carries a message only.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

/**
 * 渠道初始化结果回调
 */
public interface IChannelInit {
    void onChannelInitSucceed();

    void onChannelInitFail(String message);
}
