/*
 * Records an app's state locally and reports it to the server, retrying after a delay while the
 * device is offline. request saves an AppState row when appId, pkName and state are all present.
 * It then sends the whole params map through ApiManager.update, or returns a code -1 result if
 * there is no network. BaseTask.handleResult picks onSuccess, onFailure or onNetworkError. Success
 * marks the stored row by appId, and success or failure is passed to PushNotifier.notifyAppState.
 */
package com.tortatix.push.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortatix.push.Constants;
import com.tortatix.push.PushNotifier;
import com.tortatix.push.bean.AppState;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.http.PushConstants;
import com.tortatix.push.db.PushDatabase;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkHelper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppStateTask extends BaseTask {
    private Map<String, String> params;

    public AppStateTask(Context context, Map<String, String> params) {
        super(context);
        this.params = params;
    }

    /**
     * Reads the params field, not its varargs, which doInBackground passes through unused. The
     * save runs on every attempt, so each retry saves the same state again before sending.
     */
    protected StandardBaseResult<?> request(Object... params) {
        StandardBaseResult<?> res = null;

        if (this.params.containsKey("appId")
                && this.params.containsKey("pkName")
                && this.params.containsKey("state")) {
            // 保存
            AppState state = new AppState.Builder(this.params.get("appId"),
                    PushConstants.APP_STATE_TYPE).pkname(this.params.get("pkName"))
                    .state(this.params.get("state")).build();
            PushDatabase.getInstance(context).saveAppState(state);
        }

        if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
            res = ApiManager.getInstance().update(context, this.params);
        } else {
            res = new StandardBaseResult<Object>();
            res.setCode(-1);
        }
        return res;
    }

    @Override
    protected void onNetworkError() {
        // A one-shot Timer waits RE_NOTICE_TIME, then posts a fresh task with the same params to
        // the main thread, since AsyncTask.execute must be called there. Cancelling the timer
        // afterwards lets its thread end, and retries continue as long as each attempt ends as a
        // network error.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new AppStateTask(context, params).execute();
                    }
                });
                timer.cancel();
            }
        }, Constants.RE_NOTICE_TIME);
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        // 更新
        if (this.params.containsKey("appId")) {
            PushDatabase.getInstance(context).updateRecord(this.params.get("appId"),
                    PushConstants.APP_STATE_TYPE);
        }
        PushNotifier.getInstance().notifyAppState(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        PushNotifier.getInstance().notifyAppState(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }

}
