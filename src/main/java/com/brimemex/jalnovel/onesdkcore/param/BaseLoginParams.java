/*
 * Adds the login scheme version to the common request fields; LoginRequest sets it just before
 * sending, so callers need not set it.
 */
package com.brimemex.jalnovel.onesdkcore.param;

import com.brimemex.jalnovel.onesdkcore.bean.RequestCommon;

/**
 * 登录请求参数基类，渠道继承后加入自己的登录凭证
 */
public class BaseLoginParams extends RequestCommon {
    private String loginSchemeVersion;

    public void setLoginSchemeVersion(String loginSchemeVersion) {
        this.loginSchemeVersion = loginSchemeVersion;
    }
}
