/*
 * Receives a push backend's open result and each delivered message as text.
 */
package com.brimemex.jalnovel.push;

/**
 * 推送打开结果与推送消息的回调
 */
public interface IPushCallBack {

    void openSucceed(String msg);

    void openFail(int code, String msg);

    void onPushReceived(String msg);
}
