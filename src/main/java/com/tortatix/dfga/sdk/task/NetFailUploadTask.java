/*
 * Builds a network-failure event on a worker thread, then starts its upload on the main thread.
 * buildEvent fills the event from cached init info for the task id and the failure details given
 * to the constructor. It also resolves the request host to record its names and addresses, and
 * adds the device DNS servers. onPostExecute passes the finished event to UploadNetErrorEventTask
 * with a primary and a backup address, and nothing is written to the local database here.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.config.SdkConstants;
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

public final class NetFailUploadTask extends AsyncTask {
    private final String errorTag = "NetError";
    private final String primaryUrl = "http://log1.upload.example/rcwarn";
    private final String backupUrl = "http://log2.upload.example/rcwarn";
    private final String taskTag = "NetFailUploadTask";
    private Context context;
    private int taskId;
    private String url;
    private String returnCode;
    private String netErrorCode;
    private String netLb;
    private String netLevel;
    /**
     * Captured at construction rather than at run time, so the event time and the token both
     * reflect when the failure was reported, not when the task ran.
     */
    private String timestamp;
    private Map hintMap;

    public NetFailUploadTask(Context context, int taskId, String url,
                             String returnCode, String netErrorCode,
                             String netLb, String netLevel, Map hintMap) {

        // With a null context the field stays null.
        if (context != null)
            this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.url = url;
        this.returnCode = returnCode;
        this.netErrorCode = netErrorCode;
        this.netLb = netLb;
        this.netLevel = netLevel;
        this.hintMap = hintMap;
        this.timestamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Assembles the event in three parts: identity fields from init info, a token, then a JSON
     * object under netw holding the failure codes and the resolution results.
     */
    private Event buildEvent() {
        InitInfo initInfo = InitInfoCache.getInstance().loadInitInfo(this.context, this.taskId);

        Event event = new Event();
        String appId = String.valueOf(initInfo.getAid());
        event.setAppId(appId);
        event.setBattery("NULL");
        event.setChannel(String.valueOf(initInfo.getChannelId()));
        event.setHint(JsonUtils.toJsonObject(this.hintMap).toString());
        event.setTaskId(String.valueOf(this.taskId));
        event.setTimestamp(this.timestamp);
        event.setTaskVersion(initInfo.getTaskVersion());
        event.setSessionId(DeviceInfoUtils.getInstance(this.context).generateDeviceId());
        // The token input is task id, app id, event key, timestamp and SDK key concatenated in
        // that order; changing any part or the order changes the token.
        event.setToken(CodecUtils.encode(this.taskId + appId + errorTag + timestamp + SdkConstants.secretKey));
        event.setType("2");
        event.setEventKey(errorTag);

        JsonObject netw = new JsonObject();
        netw.addProperty("url", url);
        netw.addProperty("rcd", this.returnCode);
        netw.addProperty("nec", this.netErrorCode);
        netw.addProperty("nlb", this.netLb);
        netw.addProperty("nlv", this.netLevel);

        long dcsLbStartTime = System.currentTimeMillis();
        InetAddress[] urlParseAddressList = null;
        try {
            // A failed lookup is only printed; the address array stays null and the event still
            // goes out with empty host and address lists.
            String hostName = DnsUtils.resolveHost(this.url);
            urlParseAddressList = InetAddress.getAllByName(hostName);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        List<String> hostAddressList = null;
        List<String> hostNameList = null;
        // Names and addresses are collected in step, so entry i of each list comes from the same
        // resolved address.
        if (urlParseAddressList != null && urlParseAddressList.length > 0) {
            hostNameList = new ArrayList<String>();
            hostAddressList = new ArrayList<String>();
            for (int i = 0; i < urlParseAddressList.length; i++) {
                InetAddress inetAddress = urlParseAddressList[i];
                String hostName = inetAddress.getHostName();
                String hostAddress = inetAddress.getHostAddress();
                hostNameList.add(hostName);
                hostAddressList.add(hostAddress);
            }
        }
        JSONArray hnlJsonArr = null;
        if (hostNameList != null && hostNameList.size() > 0) {
            hnlJsonArr = new JSONArray(hostNameList);
        }
        // An empty resolution is written as the string "[]" so the field is always present; each
        // array here is stored as a string property, not as a nested JSON array.
        if (hnlJsonArr == null) {
            netw.addProperty("hoa", "[]");
        } else {
            netw.addProperty("hoa", hnlJsonArr.toString());
        }
        JSONArray iplJsonArr = null;
        if (hostAddressList != null && hostAddressList.size() > 0) {
            iplJsonArr = new JSONArray(hostAddressList);
        }
        if (iplJsonArr == null) {
            iplJsonArr = new JSONArray();
        }
        netw.addProperty("ipl", iplJsonArr.toString());

        long dcsLbEndTime = System.currentTimeMillis();
        List<String> dnsIpList = new ArrayList<String>();
        // Each DNS server is added only when non-empty; with only a primary DNS set, dnl holds a
        // one-element array, and with neither it becomes "[]".
        if (!TextUtils.isEmpty(DnsUtils.getPrimaryDns())) {
            dnsIpList.add(DnsUtils.getPrimaryDns());
        }
        if (!TextUtils.isEmpty(DnsUtils.getSecondaryDns())) {
            dnsIpList.add(DnsUtils.getSecondaryDns());
        }
        JSONArray jsonArray = new JSONArray(dnsIpList);
        if (jsonArray.length() == 0) {
            netw.addProperty("dnl", "[]");
        } else {
            netw.addProperty("dnl", jsonArray.toString());
        }

        event.setNetw(netw.toString());

        return event;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return buildEvent();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Event event = (Event) result;
        super.onPostExecute(event);

        Logger.logErrorMessage(taskTag, String.format("net fail upload:---------- event over"));

        // Upload to the primary url first, the backup url is used if that fails
        List<String> urlList = new ArrayList<String>();
        urlList.add(primaryUrl);
        urlList.add(backupUrl);
        // The event is passed as the single parameter because the upload task only sends when
        // given exactly one event and exactly two addresses.
        new UploadNetErrorEventTask(this.context, urlList).execute(new Event[]{event});
    }
}
