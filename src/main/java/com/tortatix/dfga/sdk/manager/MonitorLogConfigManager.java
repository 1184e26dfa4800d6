/*
 * Mirrors the client-log manager for monitor logs. fetchConfig requests the MONITOR config, and
 * the listener caches it and persists the interval, piece size and a cleared stopped flag under
 * the monitor preferences. buildConfig falls back to those preferences. When the monitor fetch
 * finishes, the callback compares its interval with the client one and splits the shared upload
 * alarm if they differ.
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

/**
 *         <p>
 *         监控日志配置信息管理器
 */
public enum MonitorLogConfigManager {
	INSTANCE;

	/**
	 * Null until the server answers; once set, fetchConfig skips further requests and buildConfig
	 * returns it directly.
	 */
	private Config config = null;

	private ConfigListener configListener = new ConfigListener() {

		@Override
		public final void onConfigReceived(Context context, Config config) {
			MonitorLogConfigManager.this.config = config;
			PreferencesManager.getInstance(context).setMonitorLogIntervalTime(
					config.getInterval());
			// Same 1 to 100 gate as the client side; the stored piece is five times the server
			// value.
			if (config.getPieceSize() > 0 && config.getPieceSize() < 101) {
				PreferencesManager.getInstance(context)
						.setMonitorLogUpdatePiece(config.getPieceSize());
			}
			PreferencesManager.getInstance(context).setMonitorLogUploadStopped(false);
		}
	};
	
	private ConfigFinishedCallback configCallback = new ConfigFinishedCallback() {

		@Override
		public final void onConfigFinished(Context context, int tid, RunMode type) {
			// Example: client interval 300 and monitor interval 600 differ, so the combined alarm
			// is cancelled and each log gets its own alarm unless its stopped flag is set. Equal
			// intervals leave the alarms untouched.
			if(type == RunMode.MONITOR){
				Config mConfig = MonitorLogConfigManager.INSTANCE.buildConfig(context, tid);
				// Either config may be the preference-based fallback if that manager has no server
				// config cached yet.
				Config cConfig = ClientLogConfigManager.INSTANCE.buildConfig(context, tid);
				if(mConfig.getInterval() != cConfig.getInterval()){
					//发送时间间隔不一致，重新设置定时上传
					UploadStrategyManager.getInstance().cancelAlarm(UploadStrategyManager.AlarmType.clientAndMonitor);
					if(!PreferencesManager.getInstance(context).isClientLogUploadStopped()){
						UploadStrategyManager.getInstance().startAlarm(context, UploadStrategyManager.AlarmType.client);
					}
					if(!PreferencesManager.getInstance(context).isMonitorLogUploadStopped()){
						UploadStrategyManager.getInstance().startAlarm(context, UploadStrategyManager.AlarmType.monitor);
					}
				}
			}
		}
	};

	public final Config getConfig(Context context) {
		int tid = PreferencesManager.getInstance(context).getTid();
		return buildConfig(context, tid);
	}

	public final void fetchConfig(Context context, int tid) {
		// Same gate as the client manager: task id 2 with no cached config.
		if (tid == 2 && null == config) {
			InitInfo initInfo = InitInfoCache.getInstance().loadInitInfo(context, tid);
			if (null != initInfo) {
				GetConfigTask configTask = new GetConfigTask(context, initInfo, RunMode.MONITOR,
                        configListener, configCallback);
				configTask.execute();
			}
			// The server IP refresh also runs from here, even when no init info was loaded.
			AsyncTaskUtils.execute(new GetServerIpsTask(context));
		}
	}

	public final Config buildConfig(Context context, int tid) {
		Config result;
		if (null == config) {
			// no config from the server yet: build one from the stored values
			result = new Config();
			result.setTid(tid);
			result.setAid("" + PreferencesManager.getInstance(context).getAppIdFromSP(tid));
			int interval = PreferencesManager.getInstance(context)
					.getMonitorLogIntervalTime();
			if (interval <= 0) {
				interval = TimeConstants.DEFAULT_INTERVAL;
			}
			int piece = PreferencesManager.getInstance(context)
					.getMonitorLogUpdatePiece();
			// Zero or negative stored values fall back to the defaults.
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
