/*
 * Holds the client-log upload config for the process. fetchConfig starts a server request. Its
 * listener caches the result and persists the interval, the piece size and a cleared stopped flag.
 * Its finish callback then starts the monitor-log fetch. Until a server config arrives,
 * buildConfig assembles one from stored preferences, using defaults where needed.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.config.RunMode;
import com.tortatix.dfga.sdk.config.SdkConstants.BatchConstants;
import com.tortatix.dfga.sdk.config.SdkConstants.TimeConstants;
import com.tortatix.dfga.sdk.task.GetConfigTask;
import com.tortatix.dfga.sdk.task.GetServerIpsTask;
import com.tortatix.dfga.sdk.util.AsyncTaskUtils;
import com.tortatix.dfga.sdk.util.Logger;

/**
 *         客户端日志配置信息管理器
 */
public enum ClientLogConfigManager {
	INSTANCE;

	/**
	 * Null until the server responds; once set, buildConfig returns it as is and fetchConfig makes
	 * no further request.
	 */
	private Config config = null;

	private ConfigListener configListener = new ConfigListener() {

		@Override
		public final void onConfigReceived(Context context, Config config) {
			ClientLogConfigManager.this.config = config;
			PreferencesManager.getInstance(context).setClientLogIntervalTime(
					config.getInterval());
			// Only piece sizes 1 to 100 are passed on; the setter then stores five times the
			// value, so a server piece of 20 is saved as 100.
			if (config.getPieceSize() > 0 && config.getPieceSize() < 101) {
				PreferencesManager.getInstance(context).setClientLogUpdatePiece(
						config.getPieceSize());
			}
			PreferencesManager.getInstance(context).setClientLogUploadStopped(false);
		}
	};
	
	private ConfigFinishedCallback configCallback = new ConfigFinishedCallback() {

		@Override
		public final void onConfigFinished(Context context, int tid, RunMode type) {
			Logger.logErrorMessage("DFGA_TAG", "getConfigFinished taskId = " + tid + "   type = " + type);
			// Chains the fetches so the monitor config is requested only after the client fetch
			// has finished.
			if(type == RunMode.CLIENT){
				MonitorLogConfigManager.INSTANCE.fetchConfig(context, tid);
			}
		}
	};
	
	
	public final Config getConfig(Context context) {
		int tid = PreferencesManager.getInstance(context).getTid();
		return buildConfig(context, tid);
	}
	
	public final void fetchConfig(Context context, int tid){
		// Runs only for task id 2, and only while no config is cached.
		if (tid == 2 && null == config) {
			InitInfo initInfo = InitInfoCache.getInstance().loadInitInfo(context, tid);
			if (null != initInfo) {
				GetConfigTask configTask = new GetConfigTask(context, initInfo, RunMode.CLIENT,
						configListener, configCallback);
				configTask.execute();
			}
			// The server IP refresh runs even when no init info could be loaded.
			AsyncTaskUtils.execute(new GetServerIpsTask(context));
		}		
	}
	
	public final Config buildConfig(Context context, int tid){
		Config result;
		if (null == config) {
			// no config from the server yet: build one from the stored values
			result = new Config();
			result.setTid(tid);
			result.setAid("" + PreferencesManager.getInstance(context).getAppIdFromSP(tid));
			int interval = PreferencesManager.getInstance(context).getClientLogIntervalTime();
			// Zero or negative stored values fall back to the defaults.
			if (interval <= 0) {
				interval = TimeConstants.DEFAULT_INTERVAL;
			}
			int piece = PreferencesManager.getInstance(context).getClientLogUpdatePiece();
			if (piece <= 0) {
				piece = BatchConstants.DEFAULT_BATCH;
			}
			result.setInterval(interval);
			result.setPieceSize(piece);
		} else {
			result = config;
		}
		return result;	
	}
}
