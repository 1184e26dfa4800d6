/*
 * Server login result callback: success carries no data, failure an int code and a message.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

/**
 * OneSDK服务器登录结果回调
 */
public interface IJalnoVelChannelLogin {
    void onJalnoVelLoginSucceed();

    void onJalnoVelLoginFail(int errorCode, String msg);
}
