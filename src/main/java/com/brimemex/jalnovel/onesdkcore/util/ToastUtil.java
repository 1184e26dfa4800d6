/*
 * Shows short toasts from any thread by running them on the activity's UI thread, with helpers
 * that append an error code and an optional channel tag.
 */
package com.brimemex.jalnovel.onesdkcore.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toast提示，在UI线程显示
 */
public class ToastUtil {

    public static void makeToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** OneSDK的提示，带错误码 */
    public static void makeToastJalnoVel(Activity activity, String msg, int code) {
        // E.g. msg "Login failed" with code 1001 shows "Login failed(1001)".
        makeToast(activity, msg + "(" + code + ")");
    }

    /** 渠道的提示，带渠道名和错误码 */
    public static void makeToastCommonChannel(Activity activity, String channelName, String msg, int code) {
        // E.g. channel X, msg "Pay failed", code 7 shows "[X] Pay failed(7)".
        makeToast(activity, "[" + channelName + "] " + msg + "(" + code + ")");
    }
}
