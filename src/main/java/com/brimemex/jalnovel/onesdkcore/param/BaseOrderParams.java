/*
 * Adds user id, token and pay scheme version to the common request fields; OrderRequest fills all
 * three from the current account and core settings right before sending.
 */
package com.brimemex.jalnovel.onesdkcore.param;

import com.brimemex.jalnovel.onesdkcore.bean.RequestCommon;

/**
 * 下单请求参数基类
 */
public class BaseOrderParams extends RequestCommon {
    private String userId;
    private String token;
    private String paySchemeVersion;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPaySchemeVersion(String paySchemeVersion) {
        this.paySchemeVersion = paySchemeVersion;
    }
}
