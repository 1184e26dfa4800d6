/*
 * Generic envelope parsed from every ops reply: code 0 means success, data holds the typed
 * payload, and msg is exposed only through toString.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

/**
 * 运维服务器的通用返回：code 为0表示成功，data 为数据
 */
public class ApiResponse<T> {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private T data;

    public int getCode() { return code; }
    public T getData() { return data; }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
