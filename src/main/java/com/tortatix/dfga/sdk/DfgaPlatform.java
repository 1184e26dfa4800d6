/*
 * Entry point of the analytics SDK, created lazily as a singleton. initAppInfo sets up, in order,
 * logging, stored init info, device info, remote config and the periodic upload alarm. uploadEvent
 * queues a save task for a single event.
 */
package com.tortatix.dfga.sdk;

import android.content.Context;

import com.tortatix.dfga.sdk.manager.ClientLogConfigManager;
import com.tortatix.dfga.sdk.manager.DeviceInfoManager;
import com.tortatix.dfga.sdk.manager.InitInfoCache;
import com.tortatix.dfga.sdk.manager.UploadStrategyManager;
import com.tortatix.dfga.sdk.task.SaveEventTask;
import com.tortatix.dfga.sdk.test.LogManager;
import com.tortatix.dfga.sdk.util.AsyncTaskUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计SDK入口
 */
public final class DfgaPlatform {

    private static DfgaPlatform instance = null;

    private DfgaPlatform() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DfgaPlatform getInstance() {
        if (instance == null) {
            instance = new DfgaPlatform();
        }
        return instance;
    }

    /**
     * 初始化应用信息：保存task信息，保存设备信息，获取上传配置并启动定时上传
     *
     * @param tid         taskId
     * @param aid         appId（数字）
     * @param channelId   渠道号（数字）
     * @param taskVersion 版本
     */
    public void initAppInfo(Context context, int tid, String aid, String channelId, String taskVersion) {
        LogManager.getInstance().init(context);
        // aid and channelId must be decimal integers; otherwise NumberFormatException aborts init
        // after logging is set up but before anything is saved.
        InitInfoCache.getInstance().saveInitInfo(context, tid, Integer.parseInt(aid),
                Integer.parseInt(channelId), taskVersion);
        DeviceInfoManager.generateDeviceInfoAndSave(context);
        ClientLogConfigManager.INSTANCE.fetchConfig(context, tid);
        UploadStrategyManager.getInstance().startAlarm(context, UploadStrategyManager.AlarmType.clientAndMonitor);
    }

    /**
     * 记录一个事件，保存到数据库等待定时上传
     */
    public void uploadEvent(Context context, int tid, String eventKey, Map hint) {
        // The hint is copied, so later changes to the caller's map do not reach the queued task;
        // null becomes an empty map.
        AsyncTaskUtils.execute(new SaveEventTask(context, tid, eventKey, hint == null ? new HashMap() : new HashMap(hint)));
    }
}
