/*
 * Uploads one network-check error event together with the device record from the database. The
 * event is removed from local storage only once the server returns result 0.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.http.EventUploader;
import com.tortatix.dfga.sdk.util.AsyncTaskUtils;
import com.tortatix.dfga.sdk.util.Logger;

/**
 * 上传网络检测错误事件任务
 */
public final class UploadNetCheckErrorEventTask extends AsyncTask {
    private Context context;
    private Event event;
    private EventUploader uploader;

    public UploadNetCheckErrorEventTask(Context context, Event event) {
        if (context != null)
            this.context = context.getApplicationContext();
        // The uploader gets the application context, or null when no context was passed.
        this.uploader = new EventUploader(this.context);
        this.event = event;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        DeviceInfo deviceInfo = DBManager.getInstance(this.context).getUnUploadDevice();
        // A null result counts as failure in onPostExecute, so the stored event is then kept.
        return this.uploader.uploadEvent(deviceInfo, this.event);
    }

    @Override
    protected final void onPostExecute(Object result) {
        UploadInfoResult uploadInfoResult = (UploadInfoResult) result;
        super.onPostExecute(uploadInfoResult);
        // Deleting only on result 0 leaves the stored copy in place when the upload fails or
        // returns nothing.
        if (uploadInfoResult != null && uploadInfoResult.getResult() == 0) {
            Logger.logInfo("UploadNetCheckErrorEventTask", "-----------上传网络更新or登录检fail日志成功！！！");
            AsyncTaskUtils.execute(new DeleteEventTask(this.context, this.event));
        } else {
            Logger.logInfo("UploadNetCheckErrorEventTask", "-----------上传网络更新or登录检fail日志失败！！！");
        }
    }
}
