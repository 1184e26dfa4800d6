package com.brimemex.jalnovel.onesdkcore.framework;

/**
 * 渠道开发环境接口
 */
public interface IJalnoVelDev {

    /** 获取OneSDK核心对象 */
    JalnoVelDevFacade initJalnoVelDevFacade();

    /** 渠道选择的网络环境和语言 */
    JalnoVelDevEnv initJalnoVelDevEnv();
}
