package com.tortatix.sdk.core.open;

/**
 * 渠道信息：BI 名称、渠道名与描述
 * @deprecated
 */
@Deprecated
public class Channel {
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
