/*
 * IntentService that drains locally stored events to the server in batches. onCreate reschedules
 * upload alarms and builds the EventUploader. Each of the three upload actions then works out how
 * many passes the stored event count needs at the configured batch size. Each pass fetches one
 * batch and splits it by event type. Common and network groups are uploaded unless their stop flag
 * is set; login and update events go together in one request. Successfully uploaded groups are
 * deleted from the database, and the number left stored becomes the offset for the next pass.
 */
package com.tortatix.dfga.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.config.SdkConstants.BatchConstants;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.http.EventUploader;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.manager.UploadStrategyManager;
import com.tortatix.dfga.sdk.test.TEST;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * IntentService runs onHandleIntent on a single worker thread, one intent at a time, so passes
 * never overlap.
 */
public class UploadEventService extends IntentService {

    /**
     * Set in onCreate; every upload checks it for null and treats a null uploader as a failed
     * group.
     */
    private EventUploader uploader;

    public UploadEventService() {
        super("UploadImgService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A switch on a null String throws NullPointerException, so every intent must carry an
        // action.
        switch (intent.getAction()) {
            case "ClientAndMonitorLogUploadEventAction":
            case "ClientLogUploadEventAction":
            case "MonitorLogUploadEventAction":
                //上传事件 根据上传分片大小来上传
                try {
                    // 取客户端日志分片大小
                    int clientLogPiece = PreferencesManager.getInstance(UploadEventService.this).getClientLogUpdatePiece();
                    // Batch sizes outside 1..MAX_BATCH fall back to DEFAULT_BATCH, which also
                    // keeps the divisions below free of division by zero.
                    if (clientLogPiece <= 0 || clientLogPiece > BatchConstants.MAX_BATCH) {
                        clientLogPiece = BatchConstants.DEFAULT_BATCH;
                    }
                    long count = DBManager.getInstance(UploadEventService.this).getEventCount();

                    // Ceiling division, for example 250 stored events at a batch size of 100 gives
                    // 2 with remainder 50, so 3 passes.
                    long times = count / clientLogPiece;
                    if (count % clientLogPiece != 0) {
                        times++;
                    }
                    // With no stored events, one pass still runs; it finds an empty batch and
                    // returns 0.
                    if (times == 0) {
                        times++;
                    }
                    Logger.logInfo("UploadEventService", "times = " + times);
                    // Each pass re-queries unuploaded events past those the earlier passes left
                    // stored (failed, stopped or of an unknown type), so those do not hold back
                    // later events; the loop still ends after times passes.
                    long kept = 0;
                    while (times > 0) {
                        // For example, if the first pass of 100 leaves 10 events stored, kept
                        // becomes 10 and the next query skips those 10.
                        kept += uploadEventsInBatches(clientLogPiece, kept);

                        --times;
                    }
                } catch (Exception e) {
                    Logger.logErrorMessage("UploadEventService", "DfgaSDK uploadClientAndMonitorEvents error: " + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns how many of the fetched events stay stored.
     */
    private int uploadEventsInBatches(int clientLogPiece, long skipped) {
        DeviceInfo deviceInfo = null;
        // 埋下点的持久化存储模块
        List<Event> allEvents = DBManager.getInstance(UploadEventService.this).getUnUploadEvents((long) clientLogPiece, skipped);

        if (allEvents == null || allEvents.size() == 0) {
            Logger.logInfo("UploadEventService", "事件为空");
            return 0;
        }
        // Starts at the full batch and is reduced only by groups whose upload succeeded, so
        // stopped, failed or unmatched events all count as kept.
        int kept = allEvents.size();
        // 取设备信息bean
        deviceInfo = DBManager.getInstance(UploadEventService.this).getUnUploadDevice();
        boolean isClientLogStop = PreferencesManager.getInstance(UploadEventService.this).isClientLogUploadStopped();
        boolean isMonitorLogStop = PreferencesManager.getInstance(UploadEventService.this).isMonitorLogUploadStopped();
        Logger.logInfo("UploadEventService", "isClientLogStop = " + isClientLogStop
                + "   " + "isMonitorLogStop = " + isMonitorLogStop);
        // Without device info, nothing is uploaded and the whole batch is reported as kept.
        if (deviceInfo != null && allEvents.size() > 0) {
            // 过滤普通打点事件
            List<Event> commonEvents = filterCommonEvents(allEvents);
            // 过滤网络数据事件
            List<Event> networkEvents = filterNetworkEvents(allEvents);
            // 过滤登陆验证事件
            List<Event> loginEvents = filterLoginEvents(allEvents);
            // 过滤更新检测事件
            List<Event> updateEvents = filterUpdateEvents(allEvents);
            // When the client-log stop flag is set, common events are neither uploaded nor
            // deleted.
            if (commonEvents.size() > 0 && !isClientLogStop) {
                for (Event event : commonEvents) {
                    Logger.logInfo("UploadEventService", "上传普通打点日志的taskid:appId:channel---------" + event.getTaskId() + " : " + event.getAppId() + " : " + event.getChannel());
                }
                Logger.logInfo("UploadEventService", "uploadRCEvents events size---------------" + commonEvents.size());
                // handleUploadResult deletes the group from the database when the server reports
                // result 0.
                boolean isRCSuccess = uploader != null ? handleUploadResult(uploader.uploadToRcUrl(deviceInfo, commonEvents), commonEvents, "1") : false;
                if (isRCSuccess) {
                    kept -= commonEvents.size();
                    Logger.logInfo("UploadEventService", "这个上传周期总共的普通打点的接口调用次数为：" + TEST.RC_INTERVAL_COUNT);
                    Logger.logInfo("UploadEventService", "目前普通打点总共的调用次数为：" + TEST.RC_TOTAL_COUNT);
                    // Only the interval counter is zeroed after a success; the total keeps
                    // growing.
                    TEST.RC_INTERVAL_COUNT = 0;
                    Logger.logInfo("UploadEventService", "上传RC打点统计日志成功");
                } else {
                    Logger.logInfo("UploadEventService", "上传RC打点统计日志失败");
                }
            }

            // The monitor-log stop flag gates only this network group; login and update events
            // below ignore both flags.
            if (networkEvents.size() > 0 && !isMonitorLogStop) {
                for (Event event : networkEvents) {
                    Logger.logInfo("UploadEventService", "上传网络监控打点日志的taskid:appId:channel---------" + event.getTaskId() + " : " + event.getAppId() + " : " + event.getChannel());
                }
                boolean isNetSuccess = uploader != null ? handleUploadResult(uploader.uploadToWarnUrls(deviceInfo, networkEvents), networkEvents, "2") : false;
                if (isNetSuccess) {
                    kept -= networkEvents.size();
                    Logger.logInfo("UploadEventService", "这个上传周期总共的网络成功事件的接口调用次数为：" + TEST.NET_CORRECT_INTERVAL);
                    Logger.logInfo("UploadEventService", "目前网络成功事件总共的调用次数为：" + TEST.NET_CORRECT_TOTAL);
                    TEST.NET_CORRECT_INTERVAL = 0;
                    Logger.logInfo("UploadEventService", "上传网络事件成功");
                } else {
                    Logger.logErrorMessage("UploadEventService", "上传网络事件fail");
                }
            }

            // Login (type "3") and update (type "4") events share one uploadEventList request, so
            // they succeed or fail together.
            List<Event> realTimeEvents = new ArrayList<>();
            if (loginEvents.size() > 0) {
                realTimeEvents.addAll(loginEvents);
            }
            if (updateEvents.size() > 0) {
                realTimeEvents.addAll(updateEvents);
            }
            if (realTimeEvents.size() > 0) {
                boolean isEventsSuccess = uploader != null ? handleUploadResult(uploader.uploadEventList(deviceInfo, realTimeEvents), realTimeEvents, "2") : false;
                if (isEventsSuccess) {
                    kept -= realTimeEvents.size();
                    DBManager.getInstance(this.getApplicationContext()).deleteUploadedEvents(realTimeEvents);
                    Logger.logInfo("UploadEventService", "-----上传登录、更新检测事件成功");
                } else {
                    Logger.logErrorMessage("UploadEventService", "-----上传登录、更新检测事件fail，等待下次上传");
                }
            }
        }
        // For example, with 100 fetched events, 60 common uploaded, 30 network failed and 10 of
        // type "5", this returns 40.
        return kept;
    }

    /**
     * 处理事件上传结果
     *
     * @param uploadInfoResult 上传结果
     * @param events       待删除事件
     */
    private boolean handleUploadResult(UploadInfoResult uploadInfoResult, List<Event> events, String type) {
        boolean isSuccess = false;
        String flag = TextUtils.equals(type, "1") ? "普通打点RC事件" : "网络事件";
        // A null result counts as failure, the same as any nonzero result code, and the events
        // stay stored.
        if (uploadInfoResult != null && uploadInfoResult.getResult() == 0) {
            Logger.logInfo("UploadEventService", "reUpload ----------上传 " + flag + " 日志成功");
            boolean isDelSucc = DBManager.getInstance(this).deleteUploadedEvents(events);
            // The delete is retried once; the retry's outcome is ignored, and true is still
            // returned because it reports the upload, not the deletion.
            if (!isDelSucc) {
                DBManager.getInstance(this).deleteUploadedEvents(events);
            }
            isSuccess = true;
        } else {
            Logger.logErrorMessage("UploadEventService", "reUpload ----------上传 " + flag + " 日志失败");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 过滤普通打点事件
     */
    private static List<Event> filterCommonEvents(List<Event> events) {
        List<Event> commonEvents = new ArrayList<>();
        for (Event event : events) {
            // Because && binds tighter than ||, this reads as: empty type, or type "1" whose key
            // is not "NetCorrect".
            if (TextUtils.isEmpty(event.getType())
                    || TextUtils.equals(event.getType(), "1")
                    && !TextUtils.equals(event.getEventKey(), "NetCorrect")) {
                commonEvents.add(event);
            }
        }

        return commonEvents;
    }

    /**
     * 过滤网络监控事件
     */
    private static List<Event> filterNetworkEvents(List<Event> events) {
        List<Event> netEvents = new ArrayList<>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "2")) {
                netEvents.add(event);
            }

            // Type "1" with key "NetCorrect" is the exact case excluded from common events, so no
            // event lands in both groups.
            if (TextUtils.equals(event.getType(), "1")
                    && TextUtils.equals(event.getEventKey(), "NetCorrect")) {
                netEvents.add(event);
            }
        }

        return netEvents;
    }

    /**
     * 过滤登陆检测事件
     */
    private static List<Event> filterLoginEvents(List<Event> events) {
        List<Event> loginEvents = new ArrayList<>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "3")) {
                loginEvents.add(event);
            }
        }

        return loginEvents;
    }

    /**
     * 过滤版本更新检测事件
     */
    private static List<Event> filterUpdateEvents(List<Event> events) {
        List<Event> updateEvents = new ArrayList<>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "4")) {
                updateEvents.add(event);
            }
        }

        return updateEvents;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo("UploadEventService", "onCreate");
        // Runs on every service creation, before the uploader exists.
        UploadStrategyManager.getInstance().rescheduleAlarms(UploadEventService.this);
        uploader = new EventUploader(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("UploadEventService", "onDestroy");
    }
}
