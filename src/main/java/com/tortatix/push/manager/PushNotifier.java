/*
 * Posts a system notification for a push message with the message's title and content. Tapping it
 * sends a broadcast to PushNotifyReceiver, which carries the caller's intent as
 * Intent.EXTRA_INTENT. A null message is only logged.
 */
package com.tortatix.push.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tortatix.push.Constants;
import com.tortatix.push.bean.PushMessage;
import com.tortatix.push.receiver.PushNotifyReceiver;
import com.tortatix.push.util.LogUtils;

import java.util.Random;

public class PushNotifier {

    public static void showNotification( Context context, PushMessage pushMessage,Intent intent){
        if(pushMessage != null){
            String title = pushMessage.getTitle();//通知箱标题
            String messageString = pushMessage.getContent();
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            //注册接收广播启动对应应用 action
            //多条通知
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, new Random(System.currentTimeMillis()).nextInt(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A nonzero Constants.NOTIFY_ICON_ID takes precedence, and 0 means it is unset and the
            // stored icon id is used.
            int icon_id = Constants.NOTIFY_ICON_ID != 0 ? Constants.NOTIFY_ICON_ID : PushConfigManager.getInstance().getNotifyIconId(context);
            LogUtils.d("PERFECT_PUSH", "notificationBuilder = title:" + title + "   messageString:" + messageString + "    SmallIcon:" + icon_id);
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentIntent(contentIntent)
                    .setContentText(messageString)
                    .setTicker(messageString)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setSmallIcon(icon_id)
                    .getNotification();
            // Auto-cancel removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent receiverIntent = new Intent(context, PushNotifyReceiver.class);
            receiverIntent.putExtra(Intent.EXTRA_INTENT, intent);
            // one PendingIntent per message: extras alone do not tell two intents apart
            receiverIntent.setData(Uri.parse("push:" + pushMessage.getMsgId()));
            // The request code is the current time in seconds cast to int, so two messages in the
            // same second share a code and only the data URI keeps them apart.
            int requestCode = (int) (System.currentTimeMillis()/1000);
            PendingIntent receiverPendingIntent = PendingIntent.getBroadcast(
                    context.getApplicationContext(),requestCode, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = receiverPendingIntent;
            // The notification id is random rather than fixed, so each message adds a new
            // notification instead of replacing the previous one.
            notificationManager.notify(new Random(System.currentTimeMillis()).nextInt(),notification);
            LogUtils.d("PERFECT_PUSH", "notificationBuilder notifyed");
        } else {
            LogUtils.e("Notify", "showNotification message is null!!!!!");
        }
    }
}
