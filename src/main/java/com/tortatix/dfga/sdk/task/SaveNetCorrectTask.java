/*
 * Records a successful network request as an event in the local database. saveEvent combines
 * cached init info for the task id with the URL, return code and delay. It resolves the URL host
 * to list its addresses, logs how long that took and then saves, trying once more after a failed
 * save. The event key is always "NetCorrect" and the type "2".
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.config.SdkConstants;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.InitInfoCache;
import com.tortatix.dfga.sdk.util.CodecUtils;
import com.tortatix.dfga.sdk.util.DeviceInfoUtils;
import com.tortatix.dfga.sdk.util.DnsUtils;
import com.tortatix.dfga.sdk.util.JsonUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class SaveNetCorrectTask extends AsyncTask {

    private Context context;
    private int taskId;
    private String timestamp;
    private String url;
    private String returnCode;
    private int netDelay;
    private Map hintMap;

    public SaveNetCorrectTask(Context context, int taskId, String url,
                              String returnCode, int netDelay, Map hintMap) {

        if (context != null)
            this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.hintMap = hintMap;
        this.url = url;
        this.returnCode = returnCode;
        this.netDelay = netDelay;
        // Fixed at construction, so the timestamp and token record when the request was reported,
        // not when the task ran.
        this.timestamp = String.valueOf(System.currentTimeMillis());
    }

    private Void saveEvent() {
        InitInfo initInfo = InitInfoCache.getInstance().loadInitInfo(this.context, this.taskId);
        String taskIdStr = String.valueOf(this.taskId);
        String appIdStr = String.valueOf(initInfo.getAid());
        String taskversion = initInfo.getTaskVersion();
        String sessionId = DeviceInfoUtils.getInstance(this.context).generateDeviceId();
        String channelIdStr = String.valueOf(initInfo.getChannelId());
        // The event key in the token is the constant "NetCorrect", matching the key set on the
        // event below.
        String token = CodecUtils.encode(this.taskId + appIdStr + "NetCorrect" + this.timestamp + SdkConstants.secretKey);

        Event event = new Event();
        event.setAppId(appIdStr);
        event.setBattery("NULL");
        event.setChannel(channelIdStr);
        event.setTaskId(taskIdStr);
        event.setTaskVersion(taskversion);
        // The hint map is stored as a serialized JSON string rather than as a map.
        event.setHint(JsonUtils.toJsonObject(hintMap).toString());
        event.setTimestamp(this.timestamp);
        event.setSessionId(sessionId);
        event.setToken(token);
        event.setEventKey("NetCorrect");

        JsonObject netw = new JsonObject();
        netw.addProperty("url", url);
        netw.addProperty("rcd", this.returnCode);
        // The delay is stored as a number, while the return code stays a string.
        netw.addProperty("ndl", this.netDelay);

        // The time from here until the address array is built is only reported in the log; a
        // lookup taking 40 ms, for example, logs dcs:40.
        long dcsLbStartTime = System.currentTimeMillis();
        InetAddress[] urlParseAddressList = null;
        try {
            String hostName = DnsUtils.resolveHost(this.url);
            urlParseAddressList = InetAddress.getAllByName(hostName);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        List<String> hostAddressList = null;
        if (urlParseAddressList != null && urlParseAddressList.length > 0) {
            hostAddressList = new ArrayList<String>();
            for (int i = 0; i < urlParseAddressList.length; i++) {
                InetAddress inetAddress = urlParseAddressList[i];
                String hostAddress = inetAddress.getHostAddress();
                hostAddressList.add(hostAddress);
            }
        }
        JSONArray iplJsonArr = null;
        if (hostAddressList != null && hostAddressList.size() > 0) {
            iplJsonArr = new JSONArray(hostAddressList);
        }
        // Guarantees ipl is present, as "[]" when nothing resolved.
        if (iplJsonArr == null) {
            iplJsonArr = new JSONArray();
        }
        netw.addProperty("ipl", iplJsonArr.toString());

        long dcsLbEndTime = System.currentTimeMillis();
        Logger.logInfo("SaveEventTask",
                String.format("ipl:%s----------dcs:%s",
                        iplJsonArr.toString(), dcsLbEndTime - dcsLbStartTime));

        event.setNetw(netw.toString());
        event.setType("2");

        // A failed save is logged and tried once more; the second attempt's result is not logged.
        if (!DBManager.getInstance(this.context).saveEvent(event)) {
            Logger.logErrorMessage("SaveEventTask", "DfgaSDK save event error!----------" + event);
            DBManager.getInstance(this.context).saveEvent(event);
        } else {
            Logger.logInfo("SaveEventTask", "DfgaSDK save event success----------" + event);
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {

        // All work, including the database write, runs here on the worker thread, and the result
        // is always null.
        return saveEvent();
    }
}
