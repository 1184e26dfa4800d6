/*
 * Records the outcome of a network check as an event and, for failures, also starts an upload at
 * once. The two constructors differ in the detail they carry: a single NetErrorInfo gives type
 * "3", a list of CheckResult gives type "4". The error code decides whether the key is
 * "NetCorrect" or "NetError". saveEvent packs the detail and a business key into a NetCheckReport
 * serialized as the hint. It then either saves the event with one retry, or saves it and starts
 * UploadNetCheckErrorEventTask.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.config.SdkConstants;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.InitInfoCache;
import com.tortatix.dfga.sdk.netcheck.bean.CheckResult;
import com.tortatix.dfga.sdk.netcheck.bean.NetCheckReport;
import com.tortatix.dfga.sdk.netcheck.bean.NetErrorInfo;
import com.tortatix.dfga.sdk.util.AsyncTaskUtils;
import com.tortatix.dfga.sdk.util.CodecUtils;
import com.tortatix.dfga.sdk.util.DeviceInfoUtils;
import com.tortatix.dfga.sdk.util.JsonUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SaveNetEventTask extends AsyncTask {

    private Context context;
    private int taskId;
    private String eventKey;
    private String timestamp;
    private String url;
    private String type;
    private int errorCode;
    private String bizKey;
    private NetErrorInfo netErrorInfo;
    private List<CheckResult> netErrorList;

    public SaveNetEventTask(Context context, int taskId, String bizKey,
                            String url, int errorCode, NetErrorInfo netErrorInfo) {

        if (context != null)
            this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.bizKey = bizKey;
        this.url = url;
        this.errorCode = errorCode;
        // Records which constructor ran; saveEvent reads it to choose which detail goes into the
        // report.
        this.type = "3";
        // 9000000 is the error code of a successful check
        this.eventKey = (this.errorCode == 9000000) ? "NetCorrect" : "NetError";
        this.netErrorInfo = netErrorInfo;
        this.timestamp = String.valueOf(System.currentTimeMillis());
    }

    public SaveNetEventTask(Context context, int taskId, String bizKey,
                            String url, int errorCode, List<CheckResult> netErrorList) {
        if (context != null)
            this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.bizKey = bizKey;
        this.url = url;
        this.errorCode = errorCode;
        this.type = "4";
        // Same rule as the other constructor: error code 9000000 gives "NetCorrect", and any other
        // code, such as 404, gives "NetError".
        this.eventKey = (this.errorCode == 9000000) ? "NetCorrect" : "NetError";
        this.netErrorList = netErrorList;
        this.timestamp = String.valueOf(System.currentTimeMillis());
    }

    private Void saveEvent() {
        InitInfo initInfo = InitInfoCache.getInstance().loadInitInfo(this.context, this.taskId);
        String taskIdStr = String.valueOf(this.taskId);
        String appIdStr = String.valueOf(initInfo.getAid());
        String taskversion = initInfo.getTaskVersion();
        String sessionId = DeviceInfoUtils.getInstance(this.context).generateDeviceId();
        // The token covers task id, app id, event key, timestamp and SDK key, so correct and error
        // events reported at the same moment get different tokens.
        String token = CodecUtils.encode(this.taskId + appIdStr + this.eventKey + this.timestamp + SdkConstants.secretKey);

        Event event = new Event();
        event.setAppId(appIdStr);
        event.setTaskId(taskIdStr);
        event.setTaskVersion(taskversion);
        event.setEventKey(this.eventKey);

        JSONObject netw = new JSONObject();
        try {
            netw.put("url", url);
            // The error code is stored as a string under nec, next to url; a JSON failure is only
            // printed and leaves netw holding whatever was already put.
            netw.put("nec", String.valueOf(errorCode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        event.setNetw(netw.toString());

        event.setSessionId(sessionId);
        event.setTimestamp(this.timestamp);
        event.setToken(token);

        NetCheckReport netCheckReport = new NetCheckReport();
        netCheckReport.setBizKey(this.bizKey);

        // If the matching detail is null, no type is set on the event and the report carries only
        // the business key.
        if (TextUtils.equals(this.type, "3") && netErrorInfo != null) {
            event.setType("3");
            netCheckReport.setNetErrorInfo(netErrorInfo);
        } else if (TextUtils.equals(this.type, "4") && netErrorList != null) {
            event.setType("4");
            netCheckReport.setNetErrorList(netErrorList);
        }
        String hintJson = JsonUtils.toJson(netCheckReport,
                new TypeToken<NetCheckReport>() {
                }.getType());
        event.setHintJson(hintJson);

        Logger.logInfo("SaveEventTask", "save event---------:" + event.toString());
        // Only the two keys set in the constructors can occur, so exactly one of these branches
        // runs.
        if (TextUtils.equals(this.eventKey, "NetCorrect")) {
            if (!DBManager.getInstance(this.context).saveEvent(event)) {
                Logger.logErrorMessage("SaveEventTask", "DfgaSDK save event error!----------" + event);
                DBManager.getInstance(this.context).saveEvent(event);
            } else {
                Logger.logInfo("SaveEventTask", "DfgaSDK save event success----------" + event);
            }
        } else if (TextUtils.equals(this.eventKey, "NetError")) {
            // The event is saved before the upload starts, so a copy is in the database; the
            // upload task deletes that copy once the server returns result 0.
            DBManager.getInstance(this.context).saveEvent(event);
            AsyncTaskUtils.execute(new UploadNetCheckErrorEventTask(this.context, event));
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        // Runs entirely on the worker thread, so for error events the upload task is started from
        // here rather than from the main thread.
        return saveEvent();
    }

}
