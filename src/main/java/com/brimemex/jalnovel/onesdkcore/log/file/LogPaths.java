/*
 * Builds per-run file paths for log and crash output inside directories supplied by AppInfo, each
 * named by the time of its first request.
 */
package com.brimemex.jalnovel.onesdkcore.log.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 路径管理
 */
public final class LogPaths {
    /** 本次运行过程中log文件路径 */
    private static String logFilePath = null;
    /** 本次运行过程中crash文件路径 */
    private static String crashFilePath = null;

    public static File getLogDirectory(Context context) {
        return AppInfo.getDirectory(context, "log");
    }

    public static File getCrashDirectory(Context context) {
        return AppInfo.getDirectory(context, "crash");
    }

    /**
     * The path is fixed on the first call and reused for the rest of the process, so all writes
     * share one file; a later call with a different context still gets the cached path.
     */
    public static String getLogFilePath(Context context) {
        if (TextUtils.isEmpty(logFilePath)) {
            // The time uses dashes instead of colons, giving names shaped like log_yyyy-MM-dd
            // HH-mm-ss.txt.
            String time = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(new Date());
            logFilePath = new File(getLogDirectory(context), "log_" + time + ".txt").getAbsolutePath();
        }
        return logFilePath;
    }

    public static String getCrashFilePath(Context context) {
        if (TextUtils.isEmpty(crashFilePath)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(new Date());
            crashFilePath = new File(getCrashDirectory(context), "crash_" + time + ".txt").getAbsolutePath();
        }
        return crashFilePath;
    }

}
