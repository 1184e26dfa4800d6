/*
 * Two configuration kinds; code that switches on it must cover both.
 */
package com.tortatix.dfga.sdk.config;

/**
 * 配置类型：客户端日志或监控日志
 */
public enum RunMode {
    CLIENT,
    MONITOR
}
