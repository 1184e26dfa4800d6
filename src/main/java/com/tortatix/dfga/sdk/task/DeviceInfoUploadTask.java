/*
 * Background task that stores the current device info: it first calls deleteUploadedDevices, then
 * saves the new info and returns whether the save succeeded.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.util.Logger;

/**
 * 保存设备信息：替换数据库中已有的设备信息，上传事件时随事件一起发送
 */
public final class DeviceInfoUploadTask extends AsyncTask {
    private Context context;
    private DeviceInfo deviceInfo;

    public DeviceInfoUploadTask(Context context, DeviceInfo deviceInfo) {
        // Only the application context is kept, so the task does not hold on to a shorter-lived
        // caller context.
        this.context = context.getApplicationContext();
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        DBManager.getInstance(this.context).deleteUploadedDevices();
        boolean saved = DBManager.getInstance(this.context).saveDevice(this.deviceInfo);
        Logger.logInfo("DeviceInfoUploadTask", "save device info----------" + saved);
        return Boolean.valueOf(saved);
    }
}
