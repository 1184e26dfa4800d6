/*
 * Receives push channel open results and incoming push messages, and every handler has an empty
 * body.
 */
package com.jalnoVel;

import com.brimemex.jalnovel.push.IPushCallBack;

public class LHJPushCallBack implements IPushCallBack {
    @Override
    public void openSucceed(String msg) {

    }

    @Override
    public void openFail(int code, String msg) {

    }

    @Override
    public void onPushReceived(String message) {

    }
}
