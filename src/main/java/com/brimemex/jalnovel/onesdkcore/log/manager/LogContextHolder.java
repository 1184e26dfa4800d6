/*
 * Keeps one process-wide instance holding a Context and an Activity for logging; each setter
 * replaces the earlier value, and nothing here clears them except setting null.
 */
package com.brimemex.jalnovel.onesdkcore.log.manager;

import android.app.Activity;
import android.content.Context;

/**
 * 保存日志模块使用的Context和当前Activity
 */
public class LogContextHolder {
    private static final LogContextHolder INSTANCE = new LogContextHolder();
    private Context mContext;
    private Activity mActivity;

    public static LogContextHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
