/*
 * Plain holder for one task's init values, with no persistence or JSON annotations. It offers a
 * no-arg constructor with setters as well as a full constructor.
 */
package com.tortatix.dfga.sdk.bean;

/**
 * 一个task的初始化信息：taskId、appId、渠道号和版本
 */
public class InitInfo {
    private int tid;
    private int aid;
    private int channelId;
    private String taskVersion;

    public InitInfo() {
    }

    public InitInfo(int tid, int aid, int channelId, String taskVersion) {
        this.tid = tid;
        this.aid = aid;
        this.channelId = channelId;
        this.taskVersion = taskVersion;
    }

    public int getTid() { return tid; }
    public void setTid(int tid) { this.tid = tid; }
    public int getAid() { return aid; }
    public void setAid(int aid) { this.aid = aid; }
    public int getChannelId() { return channelId; }
    public void setChannelId(int channelId) { this.channelId = channelId; }
    public String getTaskVersion() { return taskVersion; }
    public void setTaskVersion(String taskVersion) { this.taskVersion = taskVersion; }

    @Override
    public String toString() {
        // Prints all four values for logging.
        return "InitInfo{tid=" + tid + ", aid=" + aid + ", channelId=" + channelId + ", taskVersion=" + taskVersion + "}";
    }
}
