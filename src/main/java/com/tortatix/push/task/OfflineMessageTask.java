/*
 * Stores an offline message record and sends its receipt to the server with
 * ApiManager.sendReceipt, retrying after RE_NOTICE_TIME while the device has no network. request
 * saves a Notice of OFFLINE_TYPE only when both msgId and isOffline are present. It then sends the
 * whole params map or returns a code -1 result. BaseTask.handleResult chooses the callback:
 * success marks the record by msgId, and success or failure goes to PushNotifier.notifyOffline.
 */
package com.tortatix.push.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortatix.push.Constants;
import com.tortatix.push.PushNotifier;
import com.tortatix.push.bean.Notice;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.http.PushConstants;
import com.tortatix.push.db.PushDatabase;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkHelper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OfflineMessageTask extends BaseTask {
    private Map<String, String> params;

    public OfflineMessageTask(Context context, Map<String, String> params) {
        super(context);
        this.params = params;
    }

    protected StandardBaseResult<?> request(Object... params) {
        StandardBaseResult<?> res = null;

        // A map with msgId but no isOffline skips the save but still sends the receipt, and
        // onSuccess will still try to mark that msgId.
        if (this.params.containsKey("msgId")
                && this.params.containsKey("isOffline")) {
            // 保存
            Notice info = new Notice.Builder(this.params.get("msgId"), PushConstants.OFFLINE_TYPE)
                    .isoffline(this.params.get("isOffline")).build();
            PushDatabase.getInstance(context).saveNotice(info);
        }

        if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
            res = ApiManager.getInstance().sendReceipt(context, this.params);
        } else {
            res = new StandardBaseResult<Object>();
            res.setCode(-1);
        }
        return res;
    }

    @Override
    protected void onNetworkError() {
        // The retry copies the same params into a new task, posted to the main thread because
        // AsyncTask.execute must be called there. The timer cancels itself after firing, and a
        // failure response is not retried.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new OfflineMessageTask(context, params).execute();
                    }
                });
                timer.cancel();
            }
        }, Constants.RE_NOTICE_TIME);
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        // 更新
        if (this.params.containsKey("msgId")) {
            PushDatabase.getInstance(context).updateRecord(this.params.get("msgId"),
                    PushConstants.OFFLINE_TYPE);
        }
        PushNotifier.getInstance().notifyOffline(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        PushNotifier.getInstance().notifyOffline(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }

}
