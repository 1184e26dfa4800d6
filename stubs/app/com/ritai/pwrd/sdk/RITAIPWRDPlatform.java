/*
 * Stand-in: the publisher platform SDK (com.ritai.pwrd.sdk). event records the analytics event in
 * the log; payOrderForm has no billing service behind it and answers unpaid.
 */
package com.ritai.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ritai.pwrd.sdk.util.RiTaiPwrdCallBack;

import java.util.HashMap;

public class RITAIPWRDPlatform {
    private static final String TAG = "RITAIPWRDPlatform";
    private static RITAIPWRDPlatform instance;

    public static synchronized RITAIPWRDPlatform getInstance() {
        if (instance == null) {
            instance = new RITAIPWRDPlatform();
        }
        return instance;
    }

    public void event(Context context, String eventName, HashMap<String, Object> values) {
        Log.i(TAG, "event " + eventName + " " + values);
    }

    public void payOrderForm(Activity activity, String orderId, String productId, String price,
                             RiTaiPwrdCallBack.RiTaiPwrdPayCallBack callBack) {
        Log.i(TAG, "payOrderForm " + orderId + " " + productId + " " + price + ": unpaid");
        callBack.payCancel();
    }
}
