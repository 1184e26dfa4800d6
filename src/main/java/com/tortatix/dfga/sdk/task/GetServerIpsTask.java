/*
 * Downloads a server IP list on a worker thread and stores it in preferences when the response
 * code is 0. Success or failure is then logged on the main thread.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.api.OpsDownloader;
import com.tortatix.dfga.sdk.netcheck.bean.ApiResponse;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.List;

public final class GetServerIpsTask extends AsyncTask {
    private final String tag = "GetGameServerIpsTask";
    private Context context;
    private OpsDownloader serverIpFetcher;

    public GetServerIpsTask(Context context) {
        this.context = context;
        this.serverIpFetcher = new OpsDownloader();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ApiResponse<List<ServerIpBean>> apiResponse;
        // Stays false when the response is null, the code is nonzero, or the preferences write
        // reports failure; all three cases log as fail.
        boolean stored = false;
        if (this.serverIpFetcher != null) {
            apiResponse = this.serverIpFetcher.getNewCfgServerIps();
            if (apiResponse != null && apiResponse.getCode() == 0)
                stored = PreferencesManager.getInstance(this.context).setServerIpList(apiResponse.getData());
        }
        return Boolean.valueOf(stored);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean stored = (Boolean) result;
        super.onPostExecute(stored);

        // The flag is never null, because doInBackground always returns Boolean.valueOf.
        if (stored)
            Logger.logInfo("GetGameServerIpsTask", "GetGameServerIpsTask--------success");
        else
            Logger.logInfo("GetGameServerIpsTask", "GetGameServerIpsTask--------fail");
    }

}
