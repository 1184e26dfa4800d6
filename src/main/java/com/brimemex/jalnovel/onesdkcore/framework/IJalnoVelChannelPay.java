/*
 * Server order result callback: success passes back extraOne with the order id, failure an int
 * code and a message.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

/**
 * OneSDK服务器下单结果回调
 */
public interface IJalnoVelChannelPay {
    void onJalnoVelPayOrderSucceed(String extraOne, String orderId);

    void onJalnoVelPayOrderFailed(int errorCode, String msg);
}
