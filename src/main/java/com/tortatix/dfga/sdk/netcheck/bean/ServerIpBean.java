/*
 * One host-to-IP pair from the ops server, read through the two getters.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

/**
 * 服务器域名与IP的对应关系，DNS失败时用作代理地址
 */
public class ServerIpBean {
    @Expose
    private String host;
    @Expose
    private String ip;

    public String getHost() { return host; }
    public String getIp() { return ip; }
}
