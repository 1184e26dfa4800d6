/*
 * Sends one event to a primary address and, only if that fails, to a backup address, then reports
 * on the main thread whether either attempt succeeded. Nothing is read from or deleted in the
 * event table; only the device record is loaded.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.http.EventUploader;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传网络错误事件任务
 */
public final class UploadNetErrorEventTask extends AsyncTask {
    private Context context;
    private List<String> urls;
    private EventUploader uploader;

    public UploadNetErrorEventTask(Context context, List<String> urls) {
        if (context != null)
            this.context = context.getApplicationContext();
        this.uploader = new EventUploader(this.context);
        this.urls = urls;
    }

    /**
     * Wraps the event in a list because the uploader takes a batch; a null event gives an empty
     * batch. Success means a non-null result with code 0.
     */
    private boolean uploadTo(DeviceInfo deviceInfo, Event event, String url) {
        ArrayList<Event> eventList = new ArrayList<Event>();
        if (event != null)
            eventList.add(event);
        UploadInfoResult uploadInfoResult = this.uploader.uploadEventsTo(deviceInfo, eventList, url, false);
        if (uploadInfoResult != null)
            return uploadInfoResult.getResult() == 0;
        return false;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Event[] events = (Event[]) params;
        boolean uploaded = false;

        // Any other number of events leaves uploaded false without contacting the server.
        if (events != null && events.length == 1) {
            Event event = events[0];
            DeviceInfo deviceInfo = DBManager.getInstance(this.context).getUnUploadDevice();
            // The second url is only tried when the upload to the first one fails
            if (this.urls != null && this.urls.size() == 2) {
                // Reached only with exactly two addresses; a list of three, for example, skips
                // both uploads and the task reports false.
                boolean sent = uploadTo(deviceInfo, event, this.urls.get(0));
                if (!sent) {
                    sent = uploadTo(deviceInfo, event, this.urls.get(1));
                    uploaded = sent;
                } else {
                    uploaded = sent;
                }
            }
        }
        // True when either attempt succeeded, false otherwise, including every skipped case.
        return Boolean.valueOf(uploaded);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean uploaded = (Boolean) result;
        super.onPostExecute(uploaded);
        if (uploaded)
            Logger.logInfo("UploadNetErrorEventTask", "-----------上传网络错误日志成功");
        else
            Logger.logInfo("UploadNetErrorEventTask", "-----------上传网络错误日志fail");
    }
}
