/*
 * Turns package added and removed broadcasts into two abstract callbacks; other actions are
 * ignored.
 */
package com.tortatix.dfga.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装、卸载广播的接收基类。packageName 为广播数据，如 "package:com.example.app"；
 * replaced 在覆盖安装时为1，否则为0
 */
public abstract class PackageChangeReceiver extends BroadcastReceiver {

    protected Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before dispatch so subclass callbacks can use mContext.
        mContext = context;
        // A missing extra counts as 0. During an app update the system sends a removal and an
        // addition, both with replaced 1.
        int replaced = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) ? 1 : 0;
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            acceptAppInstall(replaced, intent.getDataString());
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            acceptAppUninstall(replaced, intent.getDataString());
        }
    }

    public abstract void acceptAppInstall(int replaced, String packageName);

    public abstract void acceptAppUninstall(int replaced, String packageName);
}
