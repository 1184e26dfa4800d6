/*
 * SDK server settings read from the ops JSON; all four fields are plain strings with getters only,
 * so a missing JSON key leaves its field null.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

/**
 * SDK服务器配置：域名、检测地址、服务器名称和地址
 */
public final class SdkCfgBean {
    @Expose
    private String domain;
    @Expose
    private String checkUrl;
    @Expose
    private String name;
    @Expose
    private String url;

    public String getDomain() {
        return domain;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
