/*
 * Appends one timestamped line, made of the time, then the tag, then the message, to the log file
 * given by LogPaths, opening the file in append mode and closing it on each run.
 */
package com.brimemex.jalnovel.onesdkcore.task;

import android.content.Context;

import com.brimemex.jalnovel.onesdkcore.log.file.LogPaths;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把一条日志追加到本次运行的日志文件
 */
public class LogWriter implements Runnable {
    private final Context context;
    private final String tag;
    private final String log;

    public LogWriter(Context context, String tag, String log) {
        this.context = context;
        this.tag = tag;
        this.log = log;
    }

    @Override
    public void run() {
        // The time is taken when run executes, not when the writer is built, and is in local time
        // with milliseconds.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(LogPaths.getLogFilePath(context), true), "UTF-8")) {
            writer.write(time + " " + tag + ": " + log + "\n");
        } catch (Exception e) {
            // A failed write is only printed, so that line is lost.
            e.printStackTrace();
        }
    }
}
