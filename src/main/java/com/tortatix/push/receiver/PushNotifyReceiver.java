/*
 * Relays a notification tap: the intent carried in Intent.EXTRA_INTENT is re-sent as a broadcast,
 * and a tap without one is ignored.
 */
package com.tortatix.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知被点击: 把通知携带的点击intent(Intent.EXTRA_INTENT)发给PushClickReceiver
 */
public class PushNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent clickIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (clickIntent != null) {
            context.sendBroadcast(clickIntent);
        }
    }
}
