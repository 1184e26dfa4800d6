/*
 * Mutable holder for one account's user id, token and password, read and written through plain
 * getters and setters. A new instance starts with user id "0" and an empty token and password.
 */
package com.brimemex.jalnovel.onesdkcore.bean;

public final class JalnoVelAccount
{
    /**
     * A fresh account reports "0" rather than an empty id, so LogRecordTask's non-empty check
     * still sends a userId field.
     */
    private String mUserId = "0";
    private String mToken = "";
    private String mPassword = "";

    public String getPassword() {
        return mPassword;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setToken(String token)
    {
        this.mToken = token;
    }

    public void setUserId(String id)
    {
        this.mUserId = id;
    }

    @Override
    public String toString() {
        return "JalnoVelAccount{mUserId='" + this.mUserId + '\'' + ", mToken='" + this.mToken + '\'' + ", mPassword='" + this.mPassword + '\'' + '}';
    }
}
