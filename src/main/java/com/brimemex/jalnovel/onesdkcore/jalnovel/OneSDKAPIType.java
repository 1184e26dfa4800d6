/*
 * Names the two API kinds, DefaultAPI and AdvancedAPI.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.IProguard;

/**
 * OneSDK接入API类型
 */
public enum OneSDKAPIType implements IProguard {
    DefaultAPI,
    AdvancedAPI
}
