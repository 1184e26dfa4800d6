/*
 * Wraps the log server endpoints: two config fetches that append tid and aid to a fixed URL, and
 * several event uploads that all end in uploadEventsTo. Each upload builds one JSON body from the
 * device info and the event list. It sends that body through the shared HttpRequester with gzip
 * on, logs the raw reply and parses it into UploadInfoResult. The warn upload retries once against
 * a second host when the first reply is missing or reports a nonzero result.
 */
package com.tortatix.dfga.sdk.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.ConfigResult;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.test.TEST;
import com.tortatix.dfga.sdk.util.JsonUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.Collections;
import java.util.List;

/**
 * 日志服务器接口：获取上传配置，上传事件。请求体为 {"device":设备信息,"events":[事件]}
 */
public final class EventUploader {
    private static final String CONFIG_URL = "http://config.upload.example/config";
    private static final String LOG_CONFIG_URL = "http://config.upload.example/logconfig";
    private static final String RC_URL = "http://log1.upload.example/rc";
    private static final String WARN_URL = "http://log1.upload.example/rcwarn";
    private static final String WARN_BACKUP_URL = "http://log2.upload.example/rcwarn";
    private static final String EVENTS_URL = "http://log1.upload.example/events";
    /**
     * Timeout in milliseconds, 15000, passed into every HttpRequest built here.
     */
    private static final int TIMEOUT = 15 * 1000;

    private Context context;
    /**
     * One requester is reused for every call made through this uploader.
     */
    private HttpRequester requester = new HttpRequester();

    public EventUploader(Context context) {
        this.context = context;
    }

    /**
     * 获取客户端日志配置
     */
    public ConfigResult fetchConfig(int tid, int aid) {
        return fetchConfigFrom(CONFIG_URL, tid, aid);
    }

    /**
     * 获取监控日志配置
     */
    public ConfigResult fetchLogConfig(int tid, int aid) {
        return fetchConfigFrom(LOG_CONFIG_URL, tid, aid);
    }

    private ConfigResult fetchConfigFrom(String url, int tid, int aid) {
        // For tid 3 and aid 7 against CONFIG_URL, the request URL becomes .../config?tid=3&aid=7
        // and the body is null.
        HttpRequest request = new HttpRequest(url + "?tid=" + tid + "&aid=" + aid, TIMEOUT, null);
        String content = requester.fetchConfig(context, request, null, false);
        return JsonUtils.fromJson(content, new TypeToken<ConfigResult>() {});
    }

    /**
     * 上传普通打点事件
     */
    public UploadInfoResult uploadToRcUrl(DeviceInfo deviceInfo, List<Event> events) {
        // Both counters rise once per call, before the upload, whether or not the upload succeeds.
        TEST.RC_TOTAL_COUNT++;
        TEST.RC_INTERVAL_COUNT++;
        return uploadEventsTo(deviceInfo, events, RC_URL, true);
    }

    /**
     * 上传网络事件，主地址失败时使用备用地址
     */
    public UploadInfoResult uploadToWarnUrls(DeviceInfo deviceInfo, List<Event> events) {
        TEST.NET_CORRECT_TOTAL++;
        TEST.NET_CORRECT_INTERVAL++;
        UploadInfoResult result = uploadEventsTo(deviceInfo, events, WARN_URL, true);
        // A null result or any result code other than 0 sends the same body to the backup host,
        // and the backup reply is returned as is.
        if (result == null || result.getResult() != 0) {
            result = uploadEventsTo(deviceInfo, events, WARN_BACKUP_URL, true);
        }
        return result;
    }

    /**
     * 上传登录、更新检测事件
     */
    public UploadInfoResult uploadEventList(DeviceInfo deviceInfo, List<Event> events) {
        return uploadEventsTo(deviceInfo, events, EVENTS_URL, true);
    }

    /**
     * 上传一条网络检测事件
     */
    public UploadInfoResult uploadEvent(DeviceInfo deviceInfo, Event event) {
        return uploadEventsTo(deviceInfo, Collections.singletonList(event), EVENTS_URL, true);
    }

    /**
     * 把设备信息和事件上传到指定地址，失败时返回null
     */
    public UploadInfoResult uploadEventsTo(DeviceInfo deviceInfo, List<Event> events, String url, boolean isGzip) {
        // The body is concatenated text, so its shape is exactly {"device":...,"events":[...]},
        // with each part produced by JsonUtils.
        String body = "{\"device\":" + JsonUtils.toJson(deviceInfo, DeviceInfo.class)
                + ",\"events\":" + JsonUtils.listToJson(events) + "}";
        String content = requester.uploadContent(context, new HttpRequest(url, TIMEOUT, body), isGzip, null, true);
        Logger.logInfo("EventUploader", "upload to " + url + " back----------" + content);
        return JsonUtils.fromJson(content, new TypeToken<UploadInfoResult>() {});
    }
}
