/*
 * Plain holder for three channel strings, biName, channelName and channelDesc, each set and read
 * through its own accessor; unset values stay null.
 */
package com.brimemex.jalnovel.onesdkcore.openonesdk;

/**
 * 渠道信息（BI名、渠道名、渠道描述）
 */
public class JalnoVelChannel {
    private String biName;
    private String channelName;
    private String channelDesc;

    public String getBiName() {
        return biName;
    }

    public void setBiName(String biName) {
        this.biName = biName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }
}
