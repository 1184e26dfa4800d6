/*
 * ORMLite-mapped row of the notice table, holding a message id, the address to submit to and an
 * offline flag stored as a string. Builder fills one instance in place, and the database generates
 * id on insert.
 */
package com.tortatix.push.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 待提交的消息通知/离线回执记录, apiADDR为提交的接口地址
 */
@DatabaseTable(tableName = "notice")
public class Notice {
    @DatabaseField(generatedId = true)
    private Long id;
    @DatabaseField(columnName = "msgId")
    private String msgId;
    @DatabaseField(columnName = "apiADDR")
    private String apiADDR;
    @DatabaseField
    private String isOffline;

    Notice() {
        // ORMLite
    }

    public String getMsgId() {
        return msgId;
    }

    public String getApiADDR() {
        return apiADDR;
    }

    public static class Builder {
        /**
         * build returns this same instance, so calling isoffline after build alters the built
         * notice.
         */
        private final Notice notice = new Notice();

        public Builder(String msgId, String apiADDR) {
            notice.msgId = msgId;
            notice.apiADDR = apiADDR;
        }

        public Builder isoffline(String isOffline) {
            notice.isOffline = isOffline;
            return this;
        }

        public Notice build() {
            return notice;
        }
    }
}
