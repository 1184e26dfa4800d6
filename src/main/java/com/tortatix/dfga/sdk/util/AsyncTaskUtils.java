/*
 * Starts AsyncTask instances only when they are not already running, picking the shared thread
 * pool or plain execute() by a compatibility check, and cancels background tasks that are not
 * running.
 */
package com.tortatix.dfga.sdk.util;

import android.os.AsyncTask;

import com.tortatix.dfga.sdk.netcheck.async.BackgroundTask;

/**
 * Android异步任务的工具方法
 */
public final class AsyncTaskUtils {
    /**
     * 判断AsyncTask是否正在执行，如果不是，则在执行执行
     * 这个方法在AsyncTask上不能多次执行。
     *
     * @param asyncTask AsyncTask
     */
    public static void execute(AsyncTask asyncTask) {
        // A null or running task is skipped; AsyncTask itself still rejects a task that has
        // already finished.
        if (null == asyncTask ||
                asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        } else {
            if (AndroidCompat.isPoolExecutorAvailable()) {
                // The cast passes a null varargs array, not an array holding one null element.
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
            } else {
                asyncTask.execute((Object[]) null);
            }
        }
    }

    /**
     * 判断AsyncTask是否正在执行，如果不是，则带着相应的参数执行
     * 这个方法在AsyncTask上不能得到多次执行
     *
     * @param asyncTask AsyncTask
     * @param args 异步执行时的参数列表
     * @param <T> 异步执行时的参数
     */
    public static <T> void executeWithArgs(AsyncTask asyncTask, T... args) {
        if (asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        if (AndroidCompat.isPoolExecutorAvailable()) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        } else {
            asyncTask.execute(args);
        }
    }

    /**
     * 对{@link com.tortatix.dfga.sdk.netcheck.async.BackgroundTask}做检测的方法
     *
     * @param task 后台要执行的任务
     */
    public static void runCheck(BackgroundTask task) {
        // cancel(true) is called only when the task is not RUNNING; a running task is left alone.
        if (task.getStatus() != BackgroundTask.Status.RUNNING) {
            task.cancel(true);
        }
    }
}
