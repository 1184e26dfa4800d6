package com.brimemex.jalnovel.onesdkcore.param;

/**
 * 渠道配置项
 */
public class Param {
    private final String key;
    private final String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
