/*
 * Uploads a block of log text to a remote log endpoint on a background thread, then deletes the
 * local log file once the server answers with code 0. doInBackground gathers app, account and
 * device details into a parameter map, signs it, adds the logs and posts it. onPostExecute then
 * parses the returned text on the main thread.
 */
package com.brimemex.jalnovel.onesdkcore.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.log.file.AppInfo;
import com.brimemex.jalnovel.onesdkcore.log.manager.LogLevel;
import com.brimemex.jalnovel.onesdkcore.net.RequestSigner;
import com.tortatix.dfga.sdk.util.DeviceInfoUtils;
import com.brimemex.jalnovel.onesdkcore.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result type is the raw response body, which onPostExecute parses as JSON.
 */
public class LogRecordTask extends AsyncTask<Void, Void, String>
{
    private File logFile;
    private Context context;
    private LogLevel logType;
    private String logs;

    public LogRecordTask(Context context, LogLevel logType, String logs, File file) {
        this.context = context;
        this.logType = logType;
        this.logs = logs;
        this.logFile = file;
    }

    protected String doInBackground(Void... params) {
        RequestSigner signer = new RequestSigner(context);
        HashMap<String, String> maps = new HashMap();
        // Concatenating with "" turns a null result into the text "null", which is not empty. So
        // this check, and the same ones for channelId, mac, versionCode and systemVersion, never
        // skip the field.
        String appId = "" + JalnoVelCore.getInstance().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            maps.put("appId", appId);
        }
        String userId = JalnoVelCore.getInstance().getAccount().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            maps.put("userId", userId);
        }
        String deviceId = DeviceUtils.getDeviceUUID(context);
        if (!TextUtils.isEmpty(deviceId)) {
            maps.put("deviceId", deviceId);
        }
        String deviceName = DeviceInfoUtils.getModel();
        if (!TextUtils.isEmpty(deviceName)) {
            maps.put("deviceName", deviceName.trim());
        }
        maps.put("platform", "1");
        String channelId = "" + JalnoVelCore.getInstance().getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            maps.put("channelId", channelId);
        }
        // The time is sent in milliseconds since the epoch.
        maps.put("time", "" + System.currentTimeMillis());
        String macAddress = "" + DeviceInfoUtils.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            // Lowercases the MAC address and strips its colons, so "AA:BB:CC:11:22:33" is sent as
            // "aabbcc112233".
            maps.put("mac", macAddress.toLowerCase(Locale.getDefault()).replace(":", ""));
        }
        String versionCode = "" + AppInfo.getVersionCode(context);
        if (!TextUtils.isEmpty(versionCode)) {
            maps.put("versionCode", versionCode);
        }
        String osVersion = "" + DeviceInfoUtils.getOsVersion();
        if (!TextUtils.isEmpty(osVersion)) {
            maps.put("systemVersion", osVersion.trim());
        }
        maps.put("logType", "" + LogLevel.toCode(this.logType));
        // The signature is computed before "sign" and "logs" are put in the map, so it covers
        // every other field but neither of those two.
        String sign = signer.sign(maps, true);
        if (!TextUtils.isEmpty(sign)) {
            maps.put("sign", sign);
        }
        maps.put("logs", this.logs);
        return signer.send("https://apidev.example/logapi/record_log", maps, (short) 1);
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.d("test", result);
        try {
            JSONObject object = new JSONObject(result);
            // optInt yields 0 when "code" is absent or not a number, so such a reply is handled
            // the same as an explicit 0.
            int code = object.optInt("code");
            // A null logFile means there is nothing to remove. A reply that is not JSON throws
            // before this check and leaves the file in place.
            if(code == 0 && logFile!=null) {
                if(logFile.exists()) {
                    FileUtil.deleteFile(logFile);
                    // Logs whether the file still exists, confirming the delete.
                    Log.d("test", logFile.getName()+" exists? = "+logFile.exists());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
