/*
 * API the game calls. jalnovelInit takes app id and key along with the init, login and logout
 * callbacks, so jalnovelLogin and jalnovelLogout take no callback of their own, while jalnovelPay
 * takes one per order. User info submissions each report through a completion callback, and the
 * getters expose channel, user, token and push values. It also extends the lifecycle interface, so
 * one object receives Activity events as well.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.IProguard;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;

/**
 * OneSDK接入API
 */
public interface IOneSDKAPI extends IProguard, IJalnoVelLifecycleAPI {

    /**
     * Login and logout results go to the callbacks given here until IOneSDKAPIAdvanced replaces
     * them.
     */
    void jalnovelInit(int appId, String appKey, IOneSDKAPICallback.IInitCallback iInitCallback, IOneSDKAPICallback.ILoginCallback iLoginCallBack, IOneSDKAPICallback.ILogoutCallback iLogoutCallBack);

    void jalnovelLogin();

    void jalnovelLogout();

    /**
     * The pay callback is passed per call, unlike the login and logout callbacks.
     */
    void jalnovelPay(JalnoVelOrderParams jalnoVelOrderParams, IOneSDKAPICallback.IPayCallback iPayCallBack);

    boolean jalnovelIsHasLogin();

    boolean jalnovelIsDebug();

    /**
     * Paired with jalnovelIsDebug to read back the value.
     */
    void jalnovelSetDebug(boolean isDebug);

    void jalnovelSubmitCreateRoleUserinfo(JalnoVelUserInfo jalnoVelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void jalnovelSubmitEnterServerUserinfo(JalnoVelUserInfo jalnoVelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void jalnovelSubmitExitServerUserinfo(JalnoVelUserInfo jalnoVelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void jalnovelSubmitLevelUpUserinfo(JalnoVelUserInfo jalnoVelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    String jalnovelGetBIName();

    int jalnovelGetChannelId();

    String jalnovelGetChannelName();

    String jalnovelGetPushDeviceId();

    String jalnovelGetToken();

    String jalnovelGetUserId();
}
