/*
 * Abstract receiver for one channel payment. setOrderId is package-private, so only this package
 * sets the order id, while the public methods report the server order result and then the channel
 * outcome: success, coded failure, cancellation or unknown.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

/**
 * 渠道支付结果回调，订单号由OneSDK核心设置
 */
public abstract class ChannelPay {

    abstract void setOrderId(String orderId);

    public abstract void onJalnoVelPayOrderSucceed();

    public abstract void onJalnoVelPayOrderFailed(int errorCode, String msg);

    public abstract void onCommonChannelPaySucceed();

    public abstract void onCommonChannelPayFail(int errorCode, String msg);

    public abstract void onCommonChannelPayCancelled();

    public abstract void onCommonChannelPayUnknow(String msg);
}
