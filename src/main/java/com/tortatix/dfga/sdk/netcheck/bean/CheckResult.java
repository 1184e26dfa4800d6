/*
 * Value object for one update-check file result; it has no getters, so its url, ip and md5 are
 * read only by serialization.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

/**
 * 更新检测中一个文件的结果：地址、解析到的IP和内容的MD5
 */
public class CheckResult {
    @Expose
    private String url;
    @Expose
    private String ip;
    @Expose
    private String md5;

    public CheckResult(String url, String ip, String md5) {
        this.url = url;
        this.ip = ip;
        this.md5 = md5;
    }
}
