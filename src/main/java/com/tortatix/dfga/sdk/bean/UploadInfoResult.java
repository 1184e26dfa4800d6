/*
 * Gson bean for an upload reply. A reply without result leaves the field at 0, the accepted value.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;

/**
 * 上传事件的返回结果：result 为0表示服务器已接收
 */
public class UploadInfoResult {
    @Expose
    private int result;

    public int getResult() { return result; }
}
