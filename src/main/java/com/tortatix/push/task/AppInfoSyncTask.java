/*
 * Queries the server for app info on a background thread and hands the result to PushNotifier on
 * both success and failure. When the device is offline, request builds a result with code -1.
 * BaseTask routes that to onNetworkError, which does nothing here, so unlike the other tasks no
 * retry is scheduled.
 */
package com.tortatix.push.task;

import android.content.Context;

import com.tortatix.push.PushNotifier;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.bean.SyncAppInfo;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkHelper;

/**
 * 与服务器进行app信息同步请求
 */
public class AppInfoSyncTask extends BaseTask {
    public AppInfoSyncTask(Context context) {
        super(context);
    }

    protected StandardBaseResult<?> request(Object... params) {
        StandardBaseResult<SyncAppInfo> res = null;
        if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
            res = ApiManager.getInstance().querySyncAppInfo(context);
        } else {
            // Code -1 is the value BaseTask.handleResult treats as a network error.
            res = new StandardBaseResult<>();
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
        PushNotifier.getInstance().notifyAppInfoSync(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        PushNotifier.getInstance().notifyAppInfoSync(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }
}
