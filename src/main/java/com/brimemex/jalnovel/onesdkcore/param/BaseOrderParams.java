package com.brimemex.jalnovel.onesdkcore.param;

import com.brimemex.jalnovel.onesdkcore.bean.RequestCommon;

/**
 * 下单请求参数基类
 */
public class BaseOrderParams extends RequestCommon {
    private String userId;
    private String token;
    private String paySchemeVersion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPaySchemeVersion() {
        return paySchemeVersion;
    }

    public void setPaySchemeVersion(String paySchemeVersion) {
        this.paySchemeVersion = paySchemeVersion;
    }
}
