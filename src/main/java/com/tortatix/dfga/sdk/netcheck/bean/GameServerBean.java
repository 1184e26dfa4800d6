/*
 * Carries the raw address string unparsed; splitting on commas and on ':' is left to the reader.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

/**
 * 游戏服务器，地址形如"ip:port"，多个地址以逗号分隔
 */
public final class GameServerBean {
    @Expose
    private String address;

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "GameServerBean{address=" + address + "}";
    }
}
