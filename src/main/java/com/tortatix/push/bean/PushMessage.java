/*
 * Serializable message with read-only accessors and no setters or constructor arguments. getExtra
 * never returns null, and toString prints every field, including a null extra.
 */
package com.tortatix.push.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送连接送达的一条消息
 */
public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msgId;
    private String title;
    private String content;
    private boolean offline;
    private HashMap<String, Object> extra;

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isOffline() {
        return offline;
    }

    public Map<String, Object> getExtra() {
        // A null extra yields a new empty map on each call, so writes to it are lost; a non-null
        // extra is returned directly, so writes reach the message.
        return extra == null ? new HashMap<String, Object>() : extra;
    }

    @Override
    public String toString() {
        return "PushMessage{msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", offline=" + offline + ", extra=" + extra + "}";
    }
}
