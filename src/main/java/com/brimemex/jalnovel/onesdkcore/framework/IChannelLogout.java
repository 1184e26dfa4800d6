/*
 * Callback for a channel logout result; failure carries a message but no error code.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

/**
 * 渠道登出结果回调
 */
public interface IChannelLogout {
    void onChannelLogoutSucceed();

    void onChannelLogoutFail(String msg);
}
