/*
 * Mirrors Activity lifecycle and window callbacks one to one; each method takes the Activity
 * method's arguments plus an ICompleteCallback. onKeyDown differs: like Activity.onKeyDown it
 * returns a boolean, and it takes an IExitCallback instead. onRelease has no Activity counterpart.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Android生命周期相关接口
 */
public interface IJalnoVelLifecycleAPI {

    /**
     * Takes the request code, result code and data as Activity.onActivityResult receives them.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onConfigurationChanged(Configuration newConfig, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onCreate(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onDestroy(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    /**
     * The only method here returning a value, so the host can know whether the key was consumed.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback iExitCallBack);

    void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onPause(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onRelease(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    /**
     * Permissions and grant results are parallel arrays, as in
     * Activity.onRequestPermissionsResult.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onRestart(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onRestoreInstanceState(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onResume(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onStart(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);

    void onStop(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack);
}
