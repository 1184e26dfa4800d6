/*
 * Immutable holder of the app client id, app key and device id, as assembled by
 * PushAccountManager.getAccount, where unsaved values arrive as "".
 */
package com.tortatix.push.bean;

/**
 * 推送账号: 应用id、key及服务器分配的设备id
 */
public class PushAccount {
    private final String appClientId;
    private final String appKey;
    private final String deviceId;

    public PushAccount(String appClientId, String appKey, String deviceId) {
        this.appClientId = appClientId;
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    public String getAppClientId() {
        return appClientId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
