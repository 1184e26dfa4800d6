/*
 * Runnable that appends one timestamped "tag: msg" line to a log file under the app's external
 * files directory, doing nothing when the context or the directory is missing.
 */
package com.tortatix.dfga.sdk.test;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把一条调试日志追加到应用外部文件目录的 dfga_log/dfga_sdk.log 中；未初始化（context为空）时不写
 */
public class LogTask implements Runnable {

    private final Context context;
    private final String tag;
    private final String msg;

    public LogTask(Context context, String tag, String msg) {
        this.context = context;
        this.tag = tag;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (context == null) {
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, which is why the
        // null check follows.
        File dir = context.getExternalFilesDir("dfga_log");
        if (dir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Locking on the class keeps concurrent LogTasks in this process from interleaving lines.
        // The timestamp is taken before waiting for the lock, so lines can appear slightly out of
        // order.
        synchronized (LogTask.class) {
            try (FileWriter writer = new FileWriter(new File(dir, "dfga_sdk.log"), true)) {
                writer.write(time + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
