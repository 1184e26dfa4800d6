/*
 * Asks the server, off the main thread, whether remote debugging is on for this device, and stores
 * the answer in DebugState back on the main thread. doInBackground sends the device UUID in a
 * signed request, and onPostExecute parses the JSON reply.
 */
package com.brimemex.jalnovel.onesdkcore.task;

import android.content.Context;
import android.os.AsyncTask;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.jalnovel.onesdkcore.log.manager.DebugState;
import com.brimemex.jalnovel.onesdkcore.net.RequestSigner;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 从服务器取得本设备的远程调试开关，保存到DebugState
 */
public class UpdateDebugTask extends AsyncTask<Void, Void, String> {
    private final Context context;

    public UpdateDebugTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("deviceId", DeviceUtils.getDeviceUUID(context));
        return new RequestSigner(context).send("https://apidev.example/logapi/debug", maps, (short) 1);
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // A reply that is not valid JSON throws here; the exception is caught below and the
            // stored state stays unchanged.
            JSONObject object = new JSONObject(result);
            // A reply without code reads as -1, so only an explicit 0 changes the stored state.
            if (object.optInt("code", -1) == 0) {
                // A missing debug field reads as 0, which turns debugging off.
                DebugState.getInstance().setDebug(context, object.optInt("debug") == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
