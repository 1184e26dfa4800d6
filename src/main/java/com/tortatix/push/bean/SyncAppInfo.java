/*
 * App information with no accessors; its three fields are exposed only through toString, e.g. for
 * logging.
 */
package com.tortatix.push.bean;

/**
 * 服务器同步回来的应用信息
 */
public class SyncAppInfo {
    private String appId;
    private String pkName;
    private String state;

    @Override
    public String toString() {
        return "SyncAppInfo{appId=" + appId + ", pkName=" + pkName + ", state=" + state + "}";
    }
}
