/*
 * Builds an ordinary event from cached init info and a caller-supplied hint map, then writes it to
 * the local database on a worker thread. If the first save reports failure, it logs the event as
 * JSON and calls save a second time; the outcome of that second call is not logged.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.config.SdkConstants;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.InitInfoCache;
import com.tortatix.dfga.sdk.util.CodecUtils;
import com.tortatix.dfga.sdk.util.DeviceInfoUtils;
import com.tortatix.dfga.sdk.util.JsonUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.HashMap;

public final class SaveEventTask extends AsyncTask {
    private Context context;
    private int taskId;
    private HashMap hintMap;
    private String eventKey;
    private String timestamp;

    public SaveEventTask(Context context, int taskId, String eventKey, HashMap hintMap) {
        if (context != null)
            this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.eventKey = eventKey;
        this.hintMap = hintMap;
        // Fixed when the task is created, so the stored time and the token match the moment the
        // event was reported.
        this.timestamp = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        InitInfo initInfo = InitInfoCache.getInstance().loadInitInfo(this.context, this.taskId);
        String taskIdStr = String.valueOf(this.taskId);
        String appIdStr = String.valueOf(initInfo.getAid());
        String taskversion = initInfo.getTaskVersion();
        String sessionId = DeviceInfoUtils.getInstance(this.context).generateDeviceId();
        String channelIdStr = String.valueOf(initInfo.getChannelId());
        // The token input is task id, app id, event key, timestamp and SDK key concatenated in
        // that order.
        String token = CodecUtils.encode(this.taskId + appIdStr + this.eventKey + this.timestamp + SdkConstants.secretKey);

        Event event = new Event();
        event.setTaskId(taskIdStr);
        event.setAppId(appIdStr);
        event.setTaskVersion(taskversion);
        event.setSessionId(sessionId);
        event.setTimestamp(this.timestamp);
        event.setEventKey(this.eventKey);
        event.setChannel(channelIdStr);
        event.setToken(token);
        event.setBattery("NULL");
        // Type "1" sets these events apart from the network events written by the other tasks,
        // which use "2", "3" or "4".
        event.setType("1");
        event.setHintHashMap(this.hintMap);
        if (!DBManager.getInstance(this.context).saveEvent(event)) {
            Logger.logErrorMessage("SaveEventTask", "DfgaSDK save event error!----------" + JsonUtils.toJson(event, new TypeToken<Event>() {
            }.getType()));
            DBManager.getInstance(this.context).saveEvent(event);
        } else {
            Logger.logInfo("SaveEventTask", "DfgaSDK save event success----------" + JsonUtils.toJson(event, new TypeToken<Event>() {
            }.getType()));
        }
        // Nothing is returned, so no follow-up work happens on the main thread.
        return null;
    }
}
