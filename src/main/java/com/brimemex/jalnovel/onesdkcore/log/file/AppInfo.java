/*
 * Gives file locations and package details for the running app.
 */
package com.brimemex.jalnovel.onesdkcore.log.file;

import android.content.Context;

import java.io.File;

/**
 * 应用目录和版本信息
 */
public final class AppInfo {

    /**
     * 应用外部存储下的子目录，外部存储不可用时使用内部存储；目录不存在时创建
     */
    public static File getDirectory(Context context, String sub) {
        // getExternalFilesDir returns null when external storage is unavailable, so the fallback
        // gives filesDir/sub instead.
        File dir = context.getExternalFilesDir(sub);
        if (dir == null) {
            dir = new File(context.getFilesDir(), sub);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Any failure while reading the package info, including a missing package, yields 0 rather
     * than an exception.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
