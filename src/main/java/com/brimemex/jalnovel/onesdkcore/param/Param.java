/*
 * Wraps one immutable configuration string, which getValue returns as given.
 */
package com.brimemex.jalnovel.onesdkcore.param;

/**
 * 渠道配置项
 */
public class Param {
    private final String value;

    public Param(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
