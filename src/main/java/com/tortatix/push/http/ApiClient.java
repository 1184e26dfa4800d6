/*
 * Builds and sends each push-server call. Public methods pick an address, a method and a result
 * type; withAccount adds the app and device ids; request hands an HttpRequest to HttpExecutor,
 * waits for it, then parses the body with Gson. The record-type constants serve directly as the
 * addresses for the update, receipt and notice calls. A missing body and a body Gson rejects both
 * yield null, so callers must handle null as well as a non-success code.
 */
package com.tortatix.push.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tortatix.push.PushAccountManager;
import com.tortatix.push.bean.PushAccount;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.bean.SyncAppInfo;
import com.tortatix.push.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送服务器的各个接口; 请求失败或应答无法解析时返回null
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    private static final Gson GSON = new Gson();
    /**
     * Result types are built once for the common String and Object payloads; querySyncAppInfo
     * builds its own type on each call.
     */
    private static final Type STRING_RESULT = new TypeToken<StandardBaseResult<String>>() { }.getType();
    private static final Type OBJECT_RESULT = new TypeToken<StandardBaseResult<Object>>() { }.getType();

    private final Context mContext;

    private ApiClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns a new client on every call; its only state is the application context, so instances
     * are interchangeable.
     */
    public static ApiClient getInstance(Context context) {
        return new ApiClient(context);
    }

    public StandardBaseResult<String> queryDeviceId(Map<String, String> deviceParams) {
        return request(PushConstants.REGISTER_URL, PushConstants.POST, deviceParams, STRING_RESULT);
    }

    public StandardBaseResult<SyncAppInfo> querySyncAppInfo() {
        return request(PushConstants.SYNC_APP_INFO_URL, PushConstants.POST, withAccount(null),
                new TypeToken<StandardBaseResult<SyncAppInfo>>() { }.getType());
    }

    public StandardBaseResult<?> update(Map<String, String> params) {
        return request(PushConstants.APP_STATE_TYPE, PushConstants.POST, withAccount(params), OBJECT_RESULT);
    }

    public StandardBaseResult<?> sendReceipt(Map<String, String> params) {
        return request(PushConstants.OFFLINE_TYPE, PushConstants.POST, withAccount(params), OBJECT_RESULT);
    }

    public StandardBaseResult<?> queryByMap(Map<String, String> params) {
        return request(PushConstants.NOTICE_TYPE, PushConstants.POST, withAccount(params), OBJECT_RESULT);
    }

    public StandardBaseResult<?> queryStatus() {
        return request(PushConstants.STATUS_URL, PushConstants.GET, withAccount(null), OBJECT_RESULT);
    }

    public StandardBaseResult<?> queryState() {
        return request(PushConstants.APP_CHECK_URL, PushConstants.GET, withAccount(null), OBJECT_RESULT);
    }

    public StandardBaseResult<String> queryByKeys(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("value", value);
        // Sent as a GET query of four fields: key, value, and the account's appId and deviceId.
        return request(PushConstants.KEY_VALUE_URL, PushConstants.GET, withAccount(params), STRING_RESULT);
    }

    /**
     * 每个请求带上应用id和设备id
     */
    private Map<String, String> withAccount(Map<String, String> params) {
        // Works on a copy, so the caller's map is never altered. A caller-supplied appId is kept,
        // while deviceId is always overwritten with the account's.
        Map<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        PushAccount account = PushAccountManager.getInstance().getAccount(mContext);
        if (!all.containsKey("appId")) {
            all.put("appId", account.getAppClientId());
        }
        all.put("deviceId", account.getDeviceId());
        return all;
    }

    private <T> StandardBaseResult<T> request(String url, short type, Map<String, String> params, Type resultType) {
        HttpRequest request = new HttpRequest(mContext, url, type, params);
        HttpExecutor.execute(request);
        // A null result means the executor hit an I/O error or a non-200 status, and it has
        // already logged why.
        if (request.getResult() == null) {
            return null;
        }
        try {
            return GSON.fromJson(request.getResult(), resultType);
        } catch (JsonParseException e) {
            LogUtils.e(TAG, url + " bad answer: " + request.getResult());
            return null;
        }
    }
}
