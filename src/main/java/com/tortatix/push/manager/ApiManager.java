/*
 * Sends push-related requests to the server in two ways: the start* methods each build a task and
 * call execute(), returning at once and leaving the result to the task, while the query*,
 * sendReceipt and update methods call ApiClient directly on the caller's thread and return its
 * StandardBaseResult. One shared instance is created when the class loads, and every call takes a
 * Context that is used only to get the ApiClient instance or to build the task.
 */
package com.tortatix.push.manager;

import android.content.Context;

import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.bean.SyncAppInfo;
import com.tortatix.push.http.ApiClient;
import com.tortatix.push.task.AppCheckTask;
import com.tortatix.push.task.AppInfoSyncTask;
import com.tortatix.push.task.AppStateTask;
import com.tortatix.push.task.KeyValueTask;
import com.tortatix.push.task.NoticeTask;
import com.tortatix.push.task.OfflineMessageTask;
import com.tortatix.push.task.PushInfoTask;
import com.tortatix.push.task.RegisterTask;
import com.tortatix.push.util.CommonUtils;
import com.tortatix.push.util.LogUtils;

import java.util.Map;

/**
 * 对Api的实现及管理
 */
public final class ApiManager {
    /**
     * Used only by the two methods that catch exceptions, to tag the logged message.
     */
    private final String TAG = "ApiManager";

    /**
     * The private constructor and the instance created eagerly below mean getInstance always
     * returns the same object, with no locking needed.
     */
    private ApiManager() {
        //默认构造方法
    }

    private static ApiManager sInstance = new ApiManager();

    public static ApiManager getInstance() {
        return sInstance;
    }

    /**
     * 开启注册相关任务,异步
     */
    public void startAppTask(final Context context) {
        // Each call builds a new RegisterTask, so calling twice runs registration twice.
        new RegisterTask(context).execute();
    }

    /**
     * 开启其他相关任务,异步
     */
    public void startSecondaryTask(Context context, String key, String value) {
        new KeyValueTask(context, key, value).execute();
    }

    /**
     * Unlike the start* methods, this and the other query methods block until ApiClient returns,
     * and any exception ApiClient throws reaches the caller.
     */
    public StandardBaseResult<?> queryStatus(Context context) {
        return ApiClient.getInstance(context).queryStatus();
    }

    public StandardBaseResult<String> queryByKeys(Context context, String key, String value) {
        return ApiClient.getInstance(context).queryByKeys(key, value);
    }

    /**
     * 开启状态提交任务,异步
     */
    public void startSubmit(Context context, Map<String, String> params) {
        new AppStateTask(context, params).execute();
    }

    public StandardBaseResult<String> queryDeviceId(Context context) {
        // The request body is the device parameter map from CommonUtils, not anything the caller
        // supplies.
        return ApiClient.getInstance(context).queryDeviceId(CommonUtils.getDeviceParams());
    }

    public StandardBaseResult<?> sendReceipt(Context context, Map<String, String> params) {
        // Stays null when apiClient.sendReceipt throws, so callers must treat null as a failed
        // receipt and not as an empty result.
        StandardBaseResult<?> result = null;
        ApiClient apiClient = ApiClient.getInstance(context);
        //发送消息回执失败的处理
        try {
            result = apiClient.sendReceipt(params);
        } catch (Exception e) {
            LogUtils.e(TAG, "receipt exception-----------" + e.getMessage());
        }
        return result;
    }

    /**
     * 开启sync相关任务,异步
     */
    public void startSync(Context context) {
        new PushInfoTask(context).execute();
    }

    /**
     * 开启离线消息相关任务,异步
     */
    public void startSend(Context context, Map<String, String> params) {
        new OfflineMessageTask(context, params).execute();
    }

    public StandardBaseResult<?> queryState(Context context) {
        return ApiClient.getInstance(context).queryState();
    }

    /**
     * 执行请求并获取返回结果
     */
    public StandardBaseResult<?> queryByMap(Context context, Map<String, String> params) {
        return ApiClient.getInstance(context).queryByMap(params);
    }

    /**
     * 开启appInfo相关任务,异步
     */
    public void startAppInfoSync(Context context) {
        new AppInfoSyncTask(context).execute();
    }

    /**
     * 开启通知相关任务,异步
     */
    public void startNoticeTask(Context context, Map<String, String> params) {
        new NoticeTask(context, params).execute();
    }

    /**
     * 开启应用检查任务,异步
     */
    public void startAppCheckTask(Context context) {
        new AppCheckTask(context).execute();
    }

    /**
     * 对推送信息进行同步
     */
    public StandardBaseResult<SyncAppInfo> querySyncAppInfo(Context context) {
        return ApiClient.getInstance(context).querySyncAppInfo();
    }

    public StandardBaseResult<?> update(Context context, Map<String, String> params) {
        // Same pattern as sendReceipt: an exception is logged and swallowed, and the caller gets
        // null.
        StandardBaseResult<?> result = null;
        ApiClient apiClient = ApiClient.getInstance(context);
        try {
            result = apiClient.update(params);
        } catch (Exception e) {
            LogUtils.e(TAG, "update exception : " + e.getMessage());
        }
        return result;
    }
}
