/*
 * Receives payment outcomes for an order ID (success, failure, cancellation or unknown), and every
 * handler has an empty body.
 */
package com.jalnoVel;

import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;

public class LHJPayCallBack implements IOneSDKAPICallback.IPayCallback {
    @Override
    public void onPaySucceed(String orderId) {

    }

    @Override
    public void onPayFailed(String orderId, String msg) {

    }

    @Override
    public void onPayCancelled(String orderId) {

    }

    @Override
    public void onPayUnkown(String orderId, String msg) {

    }
}
