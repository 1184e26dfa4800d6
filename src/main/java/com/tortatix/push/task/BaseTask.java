/*
 * Base for the push AsyncTasks: each subclass builds a StandardBaseResult in doInBackground, and
 * onPostExecute passes it to handleResult. handleResult picks one of three abstract callbacks on
 * the main thread. A null result or code -1 counts as a network error, code 1 as success, and any
 * other code is logged and treated as failure. A task created without a context is cancelled in
 * onPreExecute.
 */
package com.tortatix.push.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.util.LogUtils;

/**
 * 推送相关异步任务的基类
 */
public abstract class BaseTask extends AsyncTask {

    public static final String TAG = BaseTask.class.getSimpleName();
    protected Context context;

    protected BaseTask(Context context) {
        this.context = context;
    }

    public BaseTask(Context context, String tag) {
        this(context, tag, true);
    }

    public BaseTask(Context context, String tag, boolean registeredHandler) {
        this.context = context;
    }

    /**
     * 对网络不正常的处理
     */
    protected abstract void onNetworkError();

    /**
     * 成功时候的处理
     * 
     * @param result
     */
    protected abstract void onSuccess(StandardBaseResult<?> result);

    /**
     * 失败时候的处理
     * 
     * @param result
     */
    protected abstract void onFailure(StandardBaseResult<?> result);

    /**
     * 结果的判断和统一处理
     * 
     * @param result
     */
    protected void handleResult(StandardBaseResult<?> result) {
        // Without a context none of the callbacks can act, so the result is dropped.
        if (context == null) {
            return;
        }
        if (result == null) {
            this.onNetworkError();
            return;
        }
        // For example, code 1 calls onSuccess, code -1 calls onNetworkError, and code 0 or 2 logs
        // the message and calls onFailure.
        switch (result.getCode()) {
            case -1:
                LogUtils.d(context, "PERFECT_PUSH", "ResponseCode.NETWORK_ERROR");
                this.onNetworkError();
                break;
            case 1:
                LogUtils.d(context, "PERFECT_PUSH", "ResponseCode.SUCCEED");
                this.onSuccess(result);
                break;
            default:
                LogUtils.d(context, "PERFECT_PUSH", "ResponseCode.default");
                this.logMessage(result);
                this.onFailure(result);
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        if (context == null) {
            this.cancel(true);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast relies on doInBackground returning a StandardBaseResult or null. A null result
        // reaches onNetworkError.
        this.handleResult((StandardBaseResult<?>) result);
    }

    protected void logMessage(StandardBaseResult<?> result) {
        if (result == null) {
            return;
        }
        if (!TextUtils.isEmpty(result.getMessage())) {
            LogUtils.e(TAG, result.getMessage());
        }
    }

}
