/*
 * Abstract base class that a channel adapter extends to plug into the SDK. Most methods pass
 * straight through to the JalnoVelCore singleton: init, login and pay config, account, order id,
 * login state, logout results and permission results. The rest are default hooks for subclasses to
 * override. The role-info submit methods complete at once, the float-view methods do nothing, and
 * the scheme-version methods return an empty string. The game activity comes from JalnoVelContext
 * rather than the core.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.jalnovel.onesdkcore.IProguard;
import com.brimemex.jalnovel.onesdkcore.bean.JalnoVelAccount;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.JalnoVelContext;
import com.brimemex.jalnovel.onesdkcore.jalnovel.JalnoVelLifecycleAPI;
import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelParam;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;
import com.brimemex.jalnovel.onesdkcore.param.BaseLoginParams;
import com.brimemex.jalnovel.onesdkcore.param.Param;

import java.util.HashMap;

/**
 * 该类是渠道对接需要继承的基类
 */
public abstract class JalnoVelChannelBase extends JalnoVelLifecycleAPI implements IProguard, IChannel, IJalnoVelDev {

    /**
     * 获取OneSDK核心对象
     */
    @Override
    public JalnoVelDevFacade initJalnoVelDevFacade() {
        // Every channel gets the same enum constant, so all of them share one facade.
        return JalnoVelDevFacade.INSTANCE;
    }

    // <editor-fold desc="一站式SDK返回的接口">

    // <editor-fold desc="登出返回接口">

    /**
     * 通知渠道登出成功
     */
    protected void jalnovelChannelLogoutSuccess() {
        // A success is reported through the core's forceLogout, not through a separate success
        // notice like the failure path below.
        JalnoVelCore.getInstance().forceLogout();
    }

    /**
     * 通知渠道登出失败
     */
    protected void jalnovelChannelLogoutFailed(String msg) {
        // The message goes to the core unchanged.
        JalnoVelCore.getInstance().notifyLogoutFailed(msg);
    }

    // </editor-fold>

    // </editor-fold>

    // <editor-fold desc="onesdk初始化">

    /**
     * 判断OneSDK是否已经初始化
     */
    public boolean jalnovelIsHasInit() {
        // Login and init state live only in the core; this class caches nothing.
        return JalnoVelCore.getInstance().isInitialized();
    }

    /**
     * 获取OneSDK初始化参数
     */
    protected HashMap<String, Param> getInitConfig() {
        return JalnoVelCore.getInstance().getInitConfig();
    }

    // </editor-fold>

    // <editor-fold desc="onesdk登录">

    /**
     * 判断OneSDK是否登录
     */
    public boolean jalnovelIsHasLogin() {
        return JalnoVelCore.getInstance().isLoggedIn();
    }

    // </editor-fold>

    // <editor-fold desc="onesdk支付">

    protected String getPaySchemeVersion() {
        // An empty string is the default; a channel that has a pay scheme version overrides this.
        return "";
    }

    // </editor-fold>

    // <editor-fold desc="Userinfo信息上传">

    /**
     * 供一站式SDK保存进入服务器角色数据信息
     *
     * @param jalnovelUserInfo
     * @param iCompleteCallback
     */

    protected void submitEnterServerUserinfo(JalnoVelUserInfo jalnovelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        // This default stores nothing and calls onComplete at once, so the caller goes on straight
        // away. An override should call onComplete itself, as this does. A null callback throws
        // NullPointerException here.
        iCompleteCallback.onComplete();
    }

    /**
     * 供一站式SDK保存创建角色数据信息
     *
     * @param jalnovelUserInfo
     * @param iCompleteCallback
     */

    protected void submitCreateRoleUserinfo(JalnoVelUserInfo jalnovelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        // Same default as for entering a server: complete at once and keep nothing.
        iCompleteCallback.onComplete();
    }

    /**
     * 供一站式SDK保存角色升级数据信息
     *
     * @param jalnovelUserInfo
     * @param iCompleteCallback
     */

    protected void submitLevelUpUserinfo(JalnoVelUserInfo jalnovelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        // Same default: complete at once and keep nothing.
        iCompleteCallback.onComplete();
    }

    /**
     * 供一站式SDK保存退出服务器角色数据信息
     *
     * @param jalnovelUserInfo
     * @param iCompleteCallback
     */

    protected void submitExitServerUserinfo(JalnoVelUserInfo jalnovelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        // Same default: complete at once and keep nothing.
        iCompleteCallback.onComplete();
    }

    // </editor-fold>

    // <editor-fold desc="供一站式SDK调用的接口">

    /**
     * 供一站式SDK调用的Account函数
     */
    public JalnoVelAccount getAccount() {
        return JalnoVelCore.getInstance().getAccount();
    }

    protected String getJalnoVelOrderId() {
        // This chains through getOrderInfo, so a null order info from the core throws
        // NullPointerException here.
        return JalnoVelCore.getInstance().getOrderInfo().getOrderId();
    }

    // </editor-fold>

    // <editor-fold desc="悬浮按钮处理">

    protected void showFloatViewImpl() {
    }

    /**
     * No-op default; a channel with a float view overrides this.
     */
    protected void dismissFloatViewImpl() {
    }

    /**
     * No-op default, paired with the show and dismiss hooks.
     */
    protected void destroyFloatViewImpl() {
    }

    /**
     * Returns false by default; a channel overrides this to answer true.
     */
    public boolean closeCrashHandler(){
        return false;
    }

    // </editor-fold>

    // <editor-fold desc="通用方法">

    public void loginJalnoVel(Activity activity, BaseLoginParams loginParams, IJalnoVelChannelLogin listener) {
        // Same path as JalnoVelDevFacade.loginCommonSDK; both start login in the core.
        JalnoVelCore.getInstance().startLogin(activity, loginParams, listener);
    }

    /**
     * Deprecated no-op: the name and param are ignored and no listener is ever invoked.
     */
    @Override
    @Deprecated
    public void commonCallFunction(String name, JalnoVelParam jalnoVelParam, IJalnoVelListener... jalnoVelListeners) {

    }

    @Override
    @Deprecated
    public boolean commonIsSupportFunction(String name) {
        // Reports every function as unsupported, which matches commonCallFunction doing nothing.
        return false;
    }

    // </editor-fold>

    protected String getLoginSchemeVersion() {
        // An empty string is the default, like getPaySchemeVersion.
        return "";
    }

    /**
     * 交由OneSDK内部处理requestPermission事件
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        // The lifecycle base handles the result first, then the core; both get the same callback
        // object.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, iCompleteCallBack);
        JalnoVelCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, iCompleteCallBack);
    }

    public boolean isDebug() {
        // Reads the core's flag; JalnoVelDevFacade.isDebug reads the Log flag instead.
        return JalnoVelCore.getInstance().isDebug();
    }

    protected HashMap<String, Param> getLoginConfig() {
        // Returns the core's login config map, just as getInitConfig returns its init map.
        return JalnoVelCore.getInstance().getLoginConfig();
    }

    protected HashMap<String, Param> getPayConfig() {
        // Returns the core's pay config map.
        return JalnoVelCore.getInstance().getPayConfig();
    }

    protected Activity getActivity() {
        // Taken from JalnoVelContext, not from the core.
        return JalnoVelContext.getGameActivity();
    }

}
