/*
 * Runs the push side of the app as a started and bound service. Binders call appRegist, which
 * stores the caller's callback with PushNotifier and starts the app task. Start commands that
 * carry a PushMessage extra trigger onMessage. START_STICKY asks the system to restart the service
 * after it is killed; the restart intent is then null and nothing is shown.
 */
package com.tortatix.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tortatix.push.Constants;
import com.tortatix.push.PushNotifier;
import com.tortatix.push.aidl.IPushManagerCallBack;
import com.tortatix.push.aidl.IPushService;
import com.tortatix.push.bean.PushMessage;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.CommonUtils;
import com.tortatix.push.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送服务(运行在com.perfect.push.service进程): 应用通过appRegist注册设备;
 * 推送连接送达的消息(intent中的PushMessage)在这里显示并回报服务器
 */
public class PushService extends Service {
    private static final String TAG = "PushService";

    public static void start(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    private final IPushService.Stub mBinder = new IPushService.Stub() {
        @Override
        public void appRegist(String appClientId, String packageName, IPushManagerCallBack callback) {
            LogUtils.d(TAG, "appRegist " + appClientId + " " + packageName);
            PushNotifier.getInstance().addRegisterCallBack(callback);
            ApiManager.getInstance().startAppTask(PushService.this);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any code that calls CommonUtils.getDeviceParams, which reads the context
        // stored here.
        CommonUtils.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushMessage message = intent == null ? null
                : (PushMessage) intent.getSerializableExtra(Constants.INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_BEAN);
        if (message != null) {
            onMessage(message);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 显示通知(点击发往PushClickReceiver), 回报通知; 离线消息另发回执
     */
    private void onMessage(PushMessage message) {
        String packageName = getPackageName();
        // The action is this package name plus a flag suffix, and setPackage limits delivery to
        // this app.
        Intent clickIntent = new Intent(packageName + Constants.PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER);
        clickIntent.setPackage(packageName);
        clickIntent.putExtra("pushMessage", message);
        com.tortatix.push.manager.PushNotifier.showNotification(this, message, clickIntent);

        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId", message.getMsgId());
        // Every shown message is reported by msgId. Offline ones also get a receipt, built on a
        // copy of the map with isOffline set to 1, so the notice parameters stay unchanged.
        ApiManager.getInstance().startNoticeTask(this, params);
        if (message.isOffline()) {
            Map<String, String> receipt = new HashMap<String, String>(params);
            receipt.put("isOffline", "1");
            ApiManager.getInstance().startSend(this, receipt);
        }
    }
}
