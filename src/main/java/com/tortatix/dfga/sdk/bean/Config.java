/*
 * Gson bean for an upload strategy. tid and aid have setters but no getters, so outside code can
 * fill them but not read them back.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;

/**
 * 上传策略配置：interval 为上传间隔（秒），pieceSize 为分片大小（以5条为单位）
 */
public class Config {
    @Expose
    private int tid;
    @Expose
    private String aid;
    @Expose
    private int interval;
    @Expose
    private int pieceSize;

    public void setTid(int tid) { this.tid = tid; }
    public void setAid(String aid) { this.aid = aid; }
    public int getInterval() { return interval; }
    public void setInterval(int interval) { this.interval = interval; }
    public int getPieceSize() { return pieceSize; }
    public void setPieceSize(int pieceSize) { this.pieceSize = pieceSize; }

    @Override
    public String toString() {
        // Prints all four fields for logging.
        return "Config{tid=" + tid + ", aid=" + aid + ", interval=" + interval + ", pieceSize=" + pieceSize + "}";
    }
}
