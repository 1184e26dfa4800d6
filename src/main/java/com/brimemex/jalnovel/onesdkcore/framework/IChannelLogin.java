/*
 * Extends the server login callback, so one object receives the server result and the channel's
 * own success, coded failure or cancellation.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

/**
 * 渠道登录结果回调
 */
public interface IChannelLogin extends IJalnoVelChannelLogin {
    void onCommonChannelLoginSucceed();

    void onCommonChannelLoginFail(int errorCode, String msg);

    void onCommonChannelLoginCancelled();
}
