/*
 * Abstracts a log channel: bind and unbind take a Context, and sendLog passes one log string.
 */
package com.brimemex.jalnovel.onesdkcore.log.remote;

import android.content.Context;

/**
 * 日志发送通道
 */
public interface LogTransport {
    void bind(Context context);

    void sendLog(String log);

    void unbind(Context context);
}
