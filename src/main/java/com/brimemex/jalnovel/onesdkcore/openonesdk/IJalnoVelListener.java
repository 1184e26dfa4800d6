/*
 * Reports the outcome of a generic method call as an int code and a message.
 */
package com.brimemex.jalnovel.onesdkcore.openonesdk;

/**
 * 通用方法调用结果回调
 */
public interface IJalnoVelListener {
    void onJalnoVelListenerCallBack(int code, String msg);
}
