/*
 * Turns package install and uninstall callbacks into uploaded events. Both handlers build the same
 * two-entry map, send it through DfgaPlatform under the task id stored in PreferencesManager, and
 * differ only in the event name ("appIns" or "appUnins"). A null or empty package name is logged
 * and nothing is sent.
 */
package com.tortatix.dfga.sdk.receiver;

import android.text.TextUtils;

import com.tortatix.dfga.sdk.DfgaPlatform;
import com.tortatix.dfga.sdk.base.PackageChangeReceiver;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.util.DeviceInfoUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports package installs and uninstalls as events carrying the bare package name and the device
 * UUID, under the task id the SDK was initialised with.
 */
public class DfgaReceiver extends PackageChangeReceiver {

	private final String TAG = "DfgaReceiver";

	@Override
	public void acceptAppInstall(int replaced, String packageName) {
		Map<String, String> evtMap = new HashMap<>();
		if (!TextUtils.isEmpty(packageName)) {
			// replace removes every "package:" occurrence, not only the leading one, so
			// "package:com.a.b" becomes "com.a.b".
			evtMap.put("app",
					packageName.startsWith("package:") ? packageName.replace("package:", "") : packageName);
			// The returned instance is discarded; the call runs before the static getDeviceUuid
			// read.
			DeviceInfoUtils.getInstance(mContext);
			evtMap.put("did", DeviceInfoUtils.getDeviceUuid());
			DfgaPlatform.getInstance().uploadEvent(mContext, PreferencesManager.getInstance(mContext).getTid(), "appIns", evtMap);
		} else {
			Logger.logErrorMessage(TAG, "acceptAppInstall packageName is null!!!!");
		}
	}

	@Override
	public void acceptAppUninstall(int replaced, String packageName) {
		Map<String, String> evtMap = new HashMap<>();
		// Same guard and map layout as acceptAppInstall, so the server gets identical keys for
		// both event names.
		if (!TextUtils.isEmpty(packageName)) {
			evtMap.put("app",
					packageName.startsWith("package:") ? packageName.replace("package:", "") : packageName);
			DeviceInfoUtils.getInstance(mContext);
			evtMap.put("did", DeviceInfoUtils.getDeviceUuid());
			DfgaPlatform.getInstance().uploadEvent(mContext, PreferencesManager.getInstance(mContext).getTid(), "appUnins", evtMap);
		} else {
			Logger.logErrorMessage(TAG, "acceptAppUninstall packageName is null!!!!");
		}
	}
}
