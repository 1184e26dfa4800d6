/*
 * Holds only the gameId that the ops server maps to an appId.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

/**
 * appId在ops上对应的游戏
 */
public final class GameConfigBean {
    @Expose
    private int gameId;

    public int getGameId() {
        return gameId;
    }
}
