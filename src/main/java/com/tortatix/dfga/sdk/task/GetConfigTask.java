/*
 * Fetches a remote configuration on a worker thread, then on the main thread hands a usable
 * configuration to a listener and signals completion. The run mode picks which fetch is made, and
 * the result code decides whether the configuration is passed on. When a callback was given, it
 * runs whatever the outcome, so callers can continue their flow from it.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.bean.ConfigResult;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.config.RunMode;
import com.tortatix.dfga.sdk.http.EventUploader;
import com.tortatix.dfga.sdk.manager.ConfigFinishedCallback;
import com.tortatix.dfga.sdk.manager.ConfigListener;
import com.tortatix.dfga.sdk.util.Logger;

public final class GetConfigTask extends AsyncTask {
    private ConfigFinishedCallback configCallback;
    private Context context;
    private InitInfo initInfo;
    private RunMode configType;
    private ConfigListener configStore;

    public GetConfigTask(Context context, InitInfo initInfo,
                         RunMode configType, ConfigListener configStore, ConfigFinishedCallback configCallback) {
        // Keeps only the application context, since the task can outlive the component that
        // started it.
        this.context = context.getApplicationContext();
        this.initInfo = initInfo;
        this.configType = configType;
        this.configStore = configStore;
        this.configCallback = configCallback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        EventUploader uploader = new EventUploader(this.context);
        ConfigResult configResult = null;
        // Only CLIENT and MONITOR trigger a request; any other mode returns null, which
        // onPostExecute treats like a failed fetch.
        switch (configType) {
            case CLIENT:
                configResult = uploader.fetchConfig(initInfo.getTid(), initInfo.getAid());
                break;
            case MONITOR:
                configResult = uploader.fetchLogConfig(initInfo.getTid(), initInfo.getAid());
                break;
            default:
                break;
        }
        return configResult;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ConfigResult configResult = (ConfigResult) result;
        super.onPostExecute(configResult);
        if (configResult == null)
            Logger.logErrorMessage("DFGA_TAG", "----------获取配置失败，configResult对象为空");
        // Result codes 2 and 1 both log the same message; only code 0 goes on to read the
        // configuration.
        if (configResult != null && configResult.getResult() == 2)
            Logger.logErrorMessage("DFGA_TAG", "----------获取配置失败，没有在后台配置策略");
        if (configResult != null && configResult.getResult() == 1)
            Logger.logErrorMessage("DFGA_TAG", "----------获取配置失败，没有在后台配置策略");
        if (configResult != null && configResult.getResult() == 0) {
            Config config = configResult.getData();
            if (config != null) {
                Logger.logDebug("GetConfigurationTask", "get configuration : " + config.toString());
                // A configuration reaches the listener only with a positive interval; an interval
                // of 0, for example, is logged but never handed on.
                if (config.getInterval() > 0 && this.configStore != null)
                    this.configStore.onConfigReceived(this.context, config);
            }
        }
        // Runs after every branch above, including a null result, so the callback fires once per
        // task whether or not a configuration arrived.
        if (this.configCallback != null)
            this.configCallback.onConfigFinished(this.context, initInfo.getTid(), configType);
    }
}
