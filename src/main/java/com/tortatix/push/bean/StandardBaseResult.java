/*
 * Generic result envelope holding a code, a message and a data value; only the code has a setter,
 * so only it can be changed after construction.
 */
package com.tortatix.push.bean;

/**
 * 服务器返回的统一结构: code为1表示成功, -1为客户端标记的无网络
 */
public class StandardBaseResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
