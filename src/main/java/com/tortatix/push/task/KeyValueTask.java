/*
 * Looks up one key/value pair with the server from doInBackground and forwards the answer to
 * PushNotifier.notifyKeyValue, for success and failure alike. The pair is fixed at construction.
 * Without a network no request is made, and a result with code -1 is returned instead.
 */
package com.tortatix.push.task;

import android.content.Context;

import com.tortatix.push.PushNotifier;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkHelper;

/**
 * 按键值向服务器查询
 */
public class KeyValueTask extends BaseTask {
    /**
     * Both fields are passed unchanged to ApiManager.queryByKeys; the params given to the task are
     * not used.
     */
    private final String key;
    private final String value;

    public KeyValueTask(Context context, String key, String value) {
        super(context);
        this.key = key;
        this.value = value;
    }

    protected StandardBaseResult<?> request(Object... params) {
        StandardBaseResult<?> res;
        if (NetworkHelper.getInstance(context).isNetworkAvailable()) {
            res = ApiManager.getInstance().queryByKeys(context, key, value);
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
        PushNotifier.getInstance().notifyKeyValue(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        PushNotifier.getInstance().notifyKeyValue(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }
}
