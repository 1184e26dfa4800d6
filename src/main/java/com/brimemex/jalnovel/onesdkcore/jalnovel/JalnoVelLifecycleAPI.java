/*
 * Supplies the default, channel-neutral handling for activity lifecycle events, where nearly every
 * callback just signals completion at once so the caller can carry on. Only three methods do real
 * work. onDestroy removes the floating view and unbinds the log router from the registered game
 * activity; onRequestPermissionsResult hands the permission outcome to analytics; onKeyDown turns
 * the back key into an exit request. The game activity used here is the one
 * JalnoVelManagerAPI.initOneSDKAPI stores in JalnoVelContext, so that registration has to happen
 * before these methods run.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.jalnovel.analytics.JalnoVelAnalyticsAPI;
import com.brimemex.jalnovel.onesdkcore.IProguard;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.log.remote.LogRouter;

/**
 * Android生命周期相关接口，扩展类
 */
public class JalnoVelLifecycleAPI implements IProguard, IJalnoVelLifecycleAPI {

    /**
     * Protected, so instances come only from subclasses or from classes in this package.
     */
    protected JalnoVelLifecycleAPI() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onCreate(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        // Teardown runs before onComplete, so the caller sees completion only after the float view
        // is gone and the log router is unbound from the activity.
        JalnoVelCore.getInstance().destroyFloatView();
        LogRouter.getInstance().unbind(JalnoVelContext.getGameActivity());
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback iExitCallBack) {
        // Only KEYCODE_BACK is consumed: the exit callback is told the game has an exit view and
        // true is returned. Every other key returns false without touching the callback.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                iExitCallBack.onGameHasExitView();
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onPause(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onRelease(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        // Analytics is looked up with the registered game activity, and the completion callback
        // runs only after the analytics call returns.
        JalnoVelAnalyticsAPI.getInstance(JalnoVelContext.getGameActivity()).getJalnoVelAnalytics().onRequestPermissionsResult(requestCode, permissions, grantResults);
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onRestart(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onStart(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

    @Override
    public void onStop(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        iCompleteCallBack.onComplete();
    }

}
