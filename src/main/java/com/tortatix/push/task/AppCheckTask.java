/*
 * Checks the app's state with the server from doInBackground and hands the answer to PushNotifier,
 * with the same call for success and failure. Without a network it makes no request and returns a
 * result with code -1.
 */
package com.tortatix.push.task;

import android.content.Context;

import com.tortatix.push.PushNotifier;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkHelper;

/**
 * 向服务器检查应用状态
 */
public class AppCheckTask extends BaseTask {
    public AppCheckTask(Context context) {
        super(context);
    }

    protected StandardBaseResult<?> request(Object... params) {
        StandardBaseResult<?> res;
        // When offline, the request is skipped and the built -1 result is what gets returned.
        if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
            res = ApiManager.getInstance().queryState(context);
        } else {
            res = new StandardBaseResult<Object>();
            res.setCode(-1);
        }
        return res;
    }

    @Override
    protected void onNetworkError() {
        // do nothing
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        PushNotifier.getInstance().notifyAppCheck(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        PushNotifier.getInstance().notifyAppCheck(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }
}
