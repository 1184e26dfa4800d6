/*
 * Stores a received notice by msgId and reports it to the server through ApiManager.queryByMap,
 * retrying after RE_NOTICE_TIME while offline. request saves the Notice when msgId is present,
 * then either calls the server or returns a code -1 result. BaseTask.handleResult routes that
 * result to one of the callbacks here. Success marks the stored notice by msgId, and success or
 * failure is passed to PushNotifier.notifyNotice.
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

public class NoticeTask extends BaseTask {
    private Map<String, String> params;

    public NoticeTask(Context context, Map<String, String> params) {
        super(context);
        this.params = params;
    }

    /**
     * Uses the params field, not its varargs. The notice is saved before the network check, so
     * every attempt, retries included, saves it again.
     */
    protected StandardBaseResult<?> request(Object... params) {
        StandardBaseResult<?> res = null;

        if (this.params.containsKey("msgId")) {
            // 保存
            Notice info = new Notice.Builder(this.params.get("msgId"), PushConstants.NOTICE_TYPE)
                    .build();
            PushDatabase.getInstance(context).saveNotice(info);
        }

        if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
            res = ApiManager.getInstance().queryByMap(context, this.params);
        } else {
            res = new StandardBaseResult<Object>();
            res.setCode(-1);
        }
        return res;
    }

    @Override
    protected void onNetworkError() {
        // Each network error starts a new one-shot Timer. After the delay it posts a fresh
        // NoticeTask with the same params to the main thread, where AsyncTask.execute has to run,
        // and then cancels itself so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new NoticeTask(context, params).execute();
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
                    PushConstants.NOTICE_TYPE);
        }
        PushNotifier.getInstance().notifyNotice(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        PushNotifier.getInstance().notifyNotice(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }

}
