/*
 * Prints to the Android log only when Log.isDebug() holds, but always hands the message to
 * LogManager.
 */
package com.brimemex.jalnovel.onesdkcore.util;

import com.brimemex.framework.utils.Log;
import com.brimemex.jalnovel.onesdkcore.log.manager.LogManager;

/**
 * SDK日志：调试开关打开时输出到系统日志；每条日志也交给LogManager记录
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (Log.isDebug()) {
            android.util.Log.d(tag, msg);
        }
        LogManager.getInstance().log(tag, msg);
    }
}
