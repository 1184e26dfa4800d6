/*
 * Contract each channel implements so the core can read its id, name, version and config, then
 * drive init, login, logout and pay, each with a callback interface to report back. onPayInit runs
 * before payment to supply order parameters. Extra functions go through a support check and a call
 * taking listeners.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

import com.brimemex.jalnovel.onesdkcore.config.ConfigReader;
import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelParam;
import com.brimemex.jalnovel.onesdkcore.param.BaseOrderParams;

/**
 * 渠道需要实现的接口，由OneSDK核心调用
 */
public interface IChannel {

    /** 渠道id */
    int getChannelId();

    /** 渠道名 */
    String getChannelName();

    /** 渠道版本 */
    String getChannelVersion();

    /** 渠道配置读取器 */
    ConfigReader getConfigReader();

    /** 渠道初始化 */
    void onInitImpl(IChannelInit iChannelInit);

    /** 渠道登录 */
    void onLoginImpl(IChannelLogin iChannelLogin);

    /** 渠道登出 */
    void onLogoutImpl(IChannelLogout iChannelLogout);

    /** 渠道下单参数，返回null时使用默认参数 */
    BaseOrderParams onPayInit(JalnoVelOrderParams orderParams);

    /** 渠道支付 */
    void onPayImpl(JalnoVelOrderParams orderParams, String extraOne, ChannelPay channelPay);

    /**
     * Checks, by function type and name, whether the matching commonCallFunction is available.
     */
    boolean commonIsSupportFunction(String functionType, String functionName);

    /**
     * Passes the function type and name, an array of argument classes, one parameter object and
     * any number of listeners, possibly none.
     */
    void commonCallFunction(String functionType, String functionName, Class[] argClass, JalnoVelParam param, IJalnoVelListener... args);

    /**
     * Older form addressing a function by a single name.
     */
    @Deprecated
    void commonCallFunction(String name, JalnoVelParam jalnoVelParam, IJalnoVelListener... jalnoVelListeners);

    /**
     * Support check paired with the single-name call.
     */
    @Deprecated
    boolean commonIsSupportFunction(String name);
}
