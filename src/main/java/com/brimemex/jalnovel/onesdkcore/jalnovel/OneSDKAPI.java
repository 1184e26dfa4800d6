/*
 * Core API that turns game calls into calls on JalnoVelCore. Each lifecycle event is passed on
 * unchanged, together with its completion or exit callback, to whatever channel base the core
 * returns at call time. Account, payment, role-report and debug calls go to the matching core
 * methods, and the getters read the core's current state. One eagerly built instance is shared
 * through getInstance, and JalnoVelManagerAPI hands it out behind a proxy.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;

/**
 * OneSDK接入核心API
 *
 */
class OneSDKAPI implements IOneSDKAPI, IJalnoVelLifecycleAPI {

    /**
     * Built when the class is initialized, so the channel base is loaded the first time OneSDKAPI
     * is used, not on the first API call.
     */
    private static final OneSDKAPI INSTANCE = new OneSDKAPI();

    /**
     * Core singleton captured once in the constructor; every method below goes through it.
     */
    private JalnoVelCore mJalnoVelCore;

    OneSDKAPI() {
        // The channel base is loaded before the core instance is read. OneSDKAPIAdvanced's
        // constructor runs this constructor too, so building both singletons calls loadChannelBase
        // twice.
        JalnoVelCore.loadChannelBase();
        mJalnoVelCore = JalnoVelCore.getInstance();
    }

    static OneSDKAPI getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        // getChannelBase() is read on every call rather than cached, so each event reaches the
        // channel base the core holds at that moment. The callback is handed on as is, so the
        // channel base decides when completion happens.
        mJalnoVelCore.getChannelBase().onActivityResult(requestCode, resultCode, data, iCompleteCallBack);
    }

    @Override
    public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onAttachedToWindow(iCompleteCallBack);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onConfigurationChanged(newConfig, iCompleteCallBack);
    }

    @Override
    public void onCreate(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onCreate(iCompleteCallBack);
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onDestroy(iCompleteCallBack);
    }

    @Override
    public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onDetachedFromWindow(iCompleteCallBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback iExitCallBack) {
        // The key result is the channel base's own; no default is applied here.
        return mJalnoVelCore.getChannelBase().onKeyDown(keyCode, event, iExitCallBack);
    }

    @Override
    public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onNewIntent(intent, iCompleteCallBack);
    }

    @Override
    public void onPause(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onPause(iCompleteCallBack);
    }

    @Override
    public void onRelease(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onRelease(iCompleteCallBack);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onRequestPermissionsResult(requestCode, permissions, grantResults, iCompleteCallBack);
    }

    @Override
    public void onRestart(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onRestart(iCompleteCallBack);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onRestoreInstanceState(savedInstanceState, iCompleteCallBack);
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onResume(iCompleteCallBack);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onSaveInstanceState(outState, iCompleteCallBack);
    }

    @Override
    public void onStart(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onStart(iCompleteCallBack);
    }

    @Override
    public void onStop(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.getChannelBase().onStop(iCompleteCallBack);
    }

    /**
     * The BI name comes from getChannel(), not from the channel base used by the lifecycle
     * methods.
     */
    @Override
    public String jalnovelGetBIName() {
        return mJalnoVelCore.getChannel().getBiName();
    }

    @Override
    public int jalnovelGetChannelId() {
        // The channel id is the channel base's id, while the name comes from the separate
        // getChannelName lookup in the core.
        return mJalnoVelCore.getChannelBaseId();
    }

    @Override
    public String jalnovelGetChannelName() {
        return mJalnoVelCore.getChannelName();
    }

    @Override
    public String jalnovelGetPushDeviceId() {
        // The push device id is the core's unique id.
        return mJalnoVelCore.getUniqueId();
    }

    @Override
    public String jalnovelGetToken() {
        return mJalnoVelCore.getToken();
    }

    @Override
    public String jalnovelGetUserId() {
        return mJalnoVelCore.getUserId();
    }

    @Override
    public final void jalnovelInit(int appId, String appKey, IOneSDKAPICallback.IInitCallback iInitCallback, IOneSDKAPICallback.ILoginCallback iLoginCallBack, IOneSDKAPICallback.ILogoutCallback iLogoutCallBack) {
        // Declared final, like login, logout and pay. The callbacks are handed to the core here,
        // and OneSDKAPIAdvanced can later set the login and logout callbacks on their own.
        mJalnoVelCore.init(appId, appKey, iInitCallback, iLoginCallBack, iLogoutCallBack);
    }

    @Override
    public boolean jalnovelIsDebug() {
        return mJalnoVelCore.isDebug();
    }

    @Override
    public boolean jalnovelIsHasLogin() {
        return mJalnoVelCore.isLoggedIn();
    }

    /**
     * Starts login in the core. The result arrives through the login callback passed to
     * jalnovelInit.
     */
    @Override
    public final void jalnovelLogin() {
        mJalnoVelCore.login();
    }

    @Override
    public final void jalnovelLogout() {
        mJalnoVelCore.logout();
    }

    @Override
    public final void jalnovelPay(JalnoVelOrderParams jalnoVelOrderParams, IOneSDKAPICallback.IPayCallback iPayCallBack) {
        // The order parameters and the pay callback go to the core together; this method checks
        // neither.
        mJalnoVelCore.pay(jalnoVelOrderParams, iPayCallBack);
    }

    @Override
    public void jalnovelSetDebug(boolean isDebug) {
        mJalnoVelCore.setDebug(isDebug);
    }

    @Override
    public void jalnovelSubmitCreateRoleUserinfo(JalnoVelUserInfo jalnoVelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        // Each of the four submit methods passes the role info and completion callback to one core
        // report method: create role, enter server, exit server or level up.
        mJalnoVelCore.submitCreateRole(jalnoVelUserInfo, iCompleteCallBack);
    }

    @Override
    public void jalnovelSubmitEnterServerUserinfo(JalnoVelUserInfo jalnoVelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.submitEnterServer(jalnoVelUserInfo, iCompleteCallBack);
    }

    @Override
    public void jalnovelSubmitExitServerUserinfo(JalnoVelUserInfo jalnoVelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.submitExitServer(jalnoVelUserInfo, iCompleteCallBack);
    }

    @Override
    public void jalnovelSubmitLevelUpUserinfo(JalnoVelUserInfo jalnoVelUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mJalnoVelCore.submitLevelUp(jalnoVelUserInfo, iCompleteCallBack);
    }
}
