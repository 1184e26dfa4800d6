/*
 * Collects the common request fields through setters; the class has no getters, so nothing in its
 * own code reads them back.
 */
package com.brimemex.jalnovel.onesdkcore.bean;

import java.util.HashMap;

/**
 * 请求OneSDK服务器的公共参数
 */
public class RequestCommon {
    private int appId;
    private int channelId;
    private int platformId;
    private HashMap<String, String> device;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    /**
     * Stores the map reference passed in; later changes to that map show through here.
     */
    public void setDevice(HashMap<String, String> device) {
        this.device = device;
    }


}
