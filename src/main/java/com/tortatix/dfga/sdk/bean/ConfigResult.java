/*
 * Gson wrapper for the config reply: a result code plus the strategy. data stays null when the
 * reply has none.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;

/**
 * 获取配置的返回结果：result 为0表示成功，1、2表示后台没有配置策略
 */
public class ConfigResult {
    @Expose
    private int result;
    @Expose
    private Config data;

    public int getResult() { return result; }
    public Config getData() { return data; }
}
