/*
 * Asks the server for a device id through ApiManager.queryDeviceId and passes the result to
 * PushNotifier.notifyRegister on both success and failure. While offline, request returns a code
 * -1 result, which BaseTask routes to onNetworkError. That schedules a new RegisterTask after
 * RE_AUTH_TIME, so registration keeps retrying until an attempt does not end as a network error.
 */
package com.tortatix.push.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortatix.push.Constants;
import com.tortatix.push.PushNotifier;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkHelper;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterTask extends BaseTask {

    public RegisterTask(Context context) {
        super(context);
    }

    protected StandardBaseResult<?> request(Object... params) {
        StandardBaseResult<?> res = null;
        if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
            res = ApiManager.getInstance().queryDeviceId(context);
        } else {
            res = new StandardBaseResult<Object>();
            res.setCode(-1);
        }
        return res;
    }

    @Override
    protected void onNetworkError() {
        // The delayed task is posted to the main thread because AsyncTask.execute must be called
        // there. Cancelling the one-shot Timer afterwards lets its thread end.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new RegisterTask(context).execute();
                    }
                });
                timer.cancel();
            }
        }, Constants.RE_AUTH_TIME);
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        PushNotifier.getInstance().notifyRegister(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        PushNotifier.getInstance().notifyRegister(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }

}
