/*
 * Analytics event that is stored as an ORMLite row and later serialized to JSON. Every value is a
 * String, so numeric ids and timestamps are converted by whoever fills it. id is
 * database-generated and not exposed.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tortatix.dfga.sdk.util.JsonUtils;

import java.util.HashMap;

/**
 * 事件实体：保存在 event 表中，上传时按 Gson 的 @Expose 字段序列化
 */
@DatabaseTable(tableName = "event")
public class Event {

    @DatabaseField(generatedId = true)
    private long id;
    @Expose @DatabaseField
    private String taskId;
    @Expose @DatabaseField
    private String appId;
    @Expose @DatabaseField
    private String taskVersion;
    @Expose @DatabaseField
    private String sessionId;
    @Expose @DatabaseField
    private String timestamp;
    @Expose @DatabaseField
    private String eventKey;
    @Expose @DatabaseField
    private String channel;
    @Expose @DatabaseField
    private String token;
    @Expose @DatabaseField
    private String battery;
    @Expose @DatabaseField
    private String type;
    /**
     * hint holds JSON text built from a map by setHintHashMap; hintJson is a separate column, set
     * only through its own setter.
     */
    @Expose @DatabaseField
    private String hint;
    @Expose @DatabaseField
    private String hintJson;
    @Expose @DatabaseField
    private String netw;

    /**
     * No-arg constructor for ORMLite and Gson.
     */
    public Event() {
    }

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setTaskVersion(String taskVersion) { this.taskVersion = taskVersion; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getEventKey() { return eventKey; }
    public void setEventKey(String eventKey) { this.eventKey = eventKey; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setToken(String token) { this.token = token; }
    public void setBattery(String battery) { this.battery = battery; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setHint(String hint) { this.hint = hint; }
    public void setHintJson(String hintJson) { this.hintJson = hintJson; }
    public void setNetw(String netw) { this.netw = netw; }

    /**
     * 把调用方的提示信息转换成JSON保存到 hint
     */
    public void setHintHashMap(HashMap hintMap) {
        // Overwrites any value given to setHint earlier; JsonUtils does the map conversion.
        this.hint = JsonUtils.mapToJsonString(hintMap);
    }

    @Override
    public String toString() {
        // Omits taskVersion, sessionId, channel and battery, so logged events show only part of
        // the row.
        return "Event{id=" + id + ", taskId=" + taskId + ", appId=" + appId + ", eventKey=" + eventKey
                + ", type=" + type + ", timestamp=" + timestamp + ", token=" + token + ", hint=" + hint
                + ", hintJson=" + hintJson + ", netw=" + netw + "}";
    }
}
