/* Stand-in: the live-show SDK's login answer (com.tortatix.show.sdk.model). */
package com.tortatix.show.sdk.model;

public class LoginInfo {
    private final String uuid;
    private final String sid;

    public LoginInfo(String uuid, String sid) {
        this.uuid = uuid;
        this.sid = sid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public String toString() {
        return "LoginInfo{uuid=" + uuid + ", sid=" + sid + "}";
    }
}
