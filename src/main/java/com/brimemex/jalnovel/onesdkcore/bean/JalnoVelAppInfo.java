/*
 * Plain holder for app id, app key, channel id and the login and pay scheme versions, one getter
 * and setter per field with no checks. Unset int fields read as 0 and unset strings as null; the
 * scheme versions are kept as strings and never parsed here.
 */
package com.brimemex.jalnovel.onesdkcore.bean;


/**
 * 应用信息
 */
public class JalnoVelAppInfo {
    private int appId;
    private String appKey;
    private int channelId;
    private String loginSchemeVersion;
    private String paySchemeVersion;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getLoginSchemeVersion() {
        return loginSchemeVersion;
    }

    public void setLoginSchemeVersion(String loginSchemeVersion) {
        this.loginSchemeVersion = loginSchemeVersion;
    }

    public String getPaySchemeVersion() {
        return paySchemeVersion;
    }

    public void setPaySchemeVersion(String paySchemeVersion) {
        this.paySchemeVersion = paySchemeVersion;
    }


}
