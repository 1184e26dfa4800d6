/*
 * Thresholds for the game server ping check, filled from JSON. A pingCount of zero or less is
 * replaced with 10 by GameServerPingUtils before pinging.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

/**
 * 游戏服务器ping检测配置：发包数以及丢包率(%)、平均和最大延时(ms)的上限
 */
public final class GamePingBean {
    @Expose
    private int pingCount;
    @Expose
    private int lossLimit;
    @Expose
    private int avgRttLimit;
    @Expose
    private int maxRttLimit;

    public int getPingCount() {
        return pingCount;
    }

    public int getLossLimit() {
        return lossLimit;
    }

    public int getAvgRttLimit() {
        return avgRttLimit;
    }

    public int getMaxRttLimit() {
        return maxRttLimit;
    }
}
