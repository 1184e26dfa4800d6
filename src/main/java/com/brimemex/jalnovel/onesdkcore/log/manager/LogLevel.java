/*
 * Two log levels with numeric codes: CRASH maps to 1, and any other level, here NORMAL, maps to 2.
 */
package com.brimemex.jalnovel.onesdkcore.log.manager;

/**
 * 日志级别
 */
public enum LogLevel {
    NORMAL,
    CRASH;

    public static int toCode(LogLevel level) {
        int levelInt = 2;
        switch (level) {
            case CRASH:
                levelInt = 1;
                break;
            default:
                break;
        }
        return levelInt;
    }

    public static LogLevel[] copyValues() {
        return values().clone();
    }
}
