package com.tortatix.dfga.sdk.util;

import android.util.Log;

import com.tortatix.dfga.sdk.test.LogManager;

/**
 * 日志
 */
public final class Logger {
    /*是否开启调试日志*/
    private static boolean debugEnabled = false;

    /**
     * 打印调试日志
     *
     * @param tag       tag
     * @param logString 日志信息
     */
    public static void logDebug(String tag, String logString) {

        /*如果调试模式未开启，则不打印日志*/
        if (!debugEnabled) {
            // Debug and info go only to LogManager, not to the Android log; nothing is recorded
            // while debug is off, which is the default.
            return;
        }

        writeToLogManager(tag, logString);

    }

    /**
     * 打印错误日志
     *
     * @param tag       tag
     * @param logString 日志内容
     * @param e         异常
     */
    public static void logError(String tag, String logString, Throwable e) {

        /*如果调试模式未开启，则不打印日志*/
        if (!debugEnabled) {
            return;
        }

        // Errors go to both the Android log and LogManager.
        Log.e(tag, logString, e);

        writeToLogManager(tag, logString);
    }

    /**
     * 是否开启调试日志
     *
     * @param enable 是否开启调试日志
     */
    public static void setDebugEnabled(final boolean enable) {
        // Gates every log method; false until set.
        debugEnabled = enable;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * 打印信息日志
     *
     * @param tag       tag
     * @param logString 日志内容
     */

    public static void logInfo(String tag, String logString) {

        /*如果调试模式未开启，则不打印日志*/
        if (!debugEnabled) {
            return;
        }

        writeToLogManager(tag, logString);

    }

    /**
     * 打印错误日志
     *
     * @param tag          tag
     * @param errorMessage 日志内容
     */
    public static void logErrorMessage(String tag, String errorMessage) {

        /*如果调试模式未开启，则不打印日志*/
        if (!debugEnabled) {
            return;
        }

        Log.e(tag, errorMessage);

        writeToLogManager(tag, errorMessage);
    }

    /**
     * 将打印的日志写入日志管理模块
     *
     * @param tag 日志类别
     * @param msg 日志内容
     */
    private static void writeToLogManager(String tag, String msg) {
        // Exceptions from LogManager are printed and swallowed, so they never reach the caller.
        try {
            LogManager.getInstance().log(tag, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
