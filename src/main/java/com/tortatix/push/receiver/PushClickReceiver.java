/*
 * Handles notification-click broadcasts for this app. When the action matches the package-scoped
 * listener action, it reads a serialized PushMessage from the intent and passes that message's
 * "userExtra" map to the click listener obtained from PushAgent. Intents with other actions, or
 * without the message extra, are logged and ignored.
 */
package com.tortatix.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortatix.push.PushAgent;
import com.tortatix.push.bean.PushMessage;
import com.tortatix.push.util.LogUtils;

import java.util.Map;

public class PushClickReceiver extends BroadcastReceiver {

    private final String TAG = "PushClickReceiver";
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context.getApplicationContext();

        String pkgName = mContext.getPackageName();
        LogUtils.d(TAG, TAG + " onReceive --------- " + pkgName);

        if (intent == null) {
            LogUtils.e(TAG, TAG + " onReceive ----------- intent is null!!!!");
            return;
        }

        // Click broadcasts are scoped to this app's package name
        String FLAG_WITH_LISTENER = pkgName + ".intent.action.PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER";

        LogUtils.d(TAG, "---------------onReceive");

        // TextUtils.equals is null-tolerant and the expected action is never null, so an intent
        // without an action falls through without error.
        if (TextUtils.equals(intent.getAction(), FLAG_WITH_LISTENER)) {
            LogUtils.d(TAG, "---------------FLAG_WITH_LISTENER");
            PushMessage pushMessage;
            // A missing extra ends handling here, so the listener is never called without a
            // message.
            if (intent.getSerializableExtra("pushMessage") != null) {
                pushMessage = (PushMessage) intent.getSerializableExtra("pushMessage");
            }else{
                LogUtils.e(TAG, "pushMessage is null!!!!!");
                return;
            }

            PushAgent.PushSDKNotificationClickListener listener = PushAgent.getInstance(mContext).getPushSDKNotificationClickListener();

            LogUtils.e(TAG, "listener--------" + (listener == null ? "null" : "not null"));
            LogUtils.e(TAG, "pushMessage--------" + (pushMessage == null ? "null" : pushMessage.toString()));

            // With no listener set, the click is only logged.
            if (listener != null && pushMessage != null) {
                LogUtils.e(TAG, "----------dealwithcustomaction in");
                // Expects getExtra() to return a non-null map whose "userExtra" entry is a Map or
                // null; the raw cast hands it to the listener unchecked.
                listener.dealWithCustomAction(context, (Map) pushMessage.getExtra().get("userExtra"));
            }
        }
    }
}
