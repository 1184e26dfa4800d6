/*
 * Wraps another IOneSDKAPI and forwards its account, payment, role-report and query calls to it
 * unchanged, returning whatever the wrapped instance answers. The activity lifecycle, permission,
 * intent and window hooks have empty bodies here. They neither reach the wrapped instance nor
 * invoke the completion callback handed to them, so a caller waiting on that callback gets no
 * answer through this class. onKeyDown likewise answers false without consulting the wrapped
 * instance. The delegate is set once in the constructor and read by each forwarding method, so a
 * null one makes every forwarding call throw NullPointerException.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;

class DebugOneSDKAPI implements IOneSDKAPI {

    /**
     * Delegate for every forwarding method; DebugOneSDKAPIAdvanced passes its advanced instance
     * here, so inherited methods reach that same object.
     */
    private IOneSDKAPI mIOneSDKAPI;

    DebugOneSDKAPI(IOneSDKAPI oneSDKAPI) {
        mIOneSDKAPI = oneSDKAPI;
    }

    /**
     * The init, login and logout callbacks are passed straight through, so only the wrapped
     * instance decides when they fire; this wrapper adds no calls of its own.
     */
    @Override
    public void jalnovelInit(int appId, String appKey, IOneSDKAPICallback.IInitCallback iInitCallBack,
                    IOneSDKAPICallback.ILoginCallback iLoginCallBack, IOneSDKAPICallback.ILogoutCallback iLogoutCallBack) {
        mIOneSDKAPI.jalnovelInit(appId, appKey, iInitCallBack, iLoginCallBack, iLogoutCallBack);
    }

    @Override
    public boolean jalnovelIsHasLogin() {
        return mIOneSDKAPI.jalnovelIsHasLogin();
    }

    @Override
    public boolean jalnovelIsDebug() {
        return mIOneSDKAPI.jalnovelIsDebug();
    }

    @Override
    public void jalnovelSetDebug(boolean isDebug) {
        mIOneSDKAPI.jalnovelSetDebug(isDebug);
    }

    /**
     * The order parameters and pay callback go through unchanged; any payment result reaches the
     * caller only via the wrapped instance's use of iPayCallBack.
     */
    @Override
    public void jalnovelPay(JalnoVelOrderParams payParams, IOneSDKAPICallback.IPayCallback iPayCallBack) {
        mIOneSDKAPI.jalnovelPay(payParams, iPayCallBack);
    }

    @Override
    public void jalnovelLogout() {
        mIOneSDKAPI.jalnovelLogout();
    }

    /**
     * All four Submit*Userinfo methods forward the user info and completion callback as given,
     * without checking or copying them.
     */
    @Override
    public void jalnovelSubmitEnterServerUserinfo(JalnoVelUserInfo userInfo,
                    IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mIOneSDKAPI.jalnovelSubmitEnterServerUserinfo(userInfo, iCompleteCallBack);
    }

    @Override
    public void jalnovelSubmitExitServerUserinfo(JalnoVelUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback
                    iCompleteCallBack) {
        mIOneSDKAPI.jalnovelSubmitExitServerUserinfo(userInfo, iCompleteCallBack);
    }

    @Override
    public void jalnovelSubmitLevelUpUserinfo(JalnoVelUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback
                    iCompleteCallBack) {
        mIOneSDKAPI.jalnovelSubmitLevelUpUserinfo(userInfo, iCompleteCallBack);
    }

    @Override
    public void jalnovelSubmitCreateRoleUserinfo(JalnoVelUserInfo userInfo,
                    IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        mIOneSDKAPI.jalnovelSubmitCreateRoleUserinfo(userInfo, iCompleteCallBack);
    }

    /**
     * The channel, user, token, push and BI getters return the wrapped instance's values as is,
     * including null if it returns null.
     */
    @Override
    public String jalnovelGetChannelName() {
        return mIOneSDKAPI.jalnovelGetChannelName();
    }

    @Override
    public int jalnovelGetChannelId() {
        return mIOneSDKAPI.jalnovelGetChannelId();
    }

    @Override
    public String jalnovelGetUserId() {
        return mIOneSDKAPI.jalnovelGetUserId();
    }

    @Override
    public String jalnovelGetToken() {
        return mIOneSDKAPI.jalnovelGetToken();
    }

    @Override
    public String jalnovelGetPushDeviceId() {
        return mIOneSDKAPI.jalnovelGetPushDeviceId();
    }

    @Override
    public String jalnovelGetBIName() {
        return mIOneSDKAPI.jalnovelGetBIName();
    }

    @Override
    public void jalnovelLogin() {
        mIOneSDKAPI.jalnovelLogin();
    }

    /**
     * Empty body: the permission result is dropped here and iCompleteCallBack is never called, so
     * the wrapped instance sees no permission results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                    String[] permissions,
                    int[] grantResults,
                    IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    /**
     * Each hook from here to onActivityResult is empty too; none forwards its arguments or calls
     * its completion callback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onCreate(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onStart(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onRestart(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onPause(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onStop(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                    IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }

    /**
     * Returns false for every key and never calls iExitCallBack; under Android's key handling that
     * leaves the event unconsumed, so a back press is not turned into an exit prompt here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback iExitCallBack) {
        return false;
    }

    /**
     * Empty like the other hooks, so the wrapped instance receives no release call through this
     * wrapper.
     */
    @Override
    public void onRelease(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
    }
}
