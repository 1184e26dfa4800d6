/*
 * Relays Android activity lifecycle and input events to the JalnoVel API, one method per event,
 * and keeps no state of its own. Every method fetches the API through
 * JalnoVelManagerAPI.INSTANCE.getOneSDKAPI() at call time, the API that SDKBase.getInstance sets
 * up with initOneSDKAPI. Each method wraps the caller's SDKInterface callback in an
 * IOneSDKAPICallback listener that forwards the result.
 */
package com.tortatix.sdk.core.open;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.JalnoVelManagerAPI;

/**
 * SDKFoundation类：
 * 基础功能：生命周期处理
 * @deprecated
 */
@Deprecated
public class SDKFoundation {

    /**
     * Each lifecycle method forwards its arguments unchanged to the JalnoVel API and relays
     * completion to the given callback. The callback must be non-null, since it is only called
     * when the API reports completion.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, final SDKInterface.CompleteCallBack completeCallBack) {
        // Nothing here waits for onComplete; whether the callback fires before or after this
        // method returns depends on the API.
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onActivityResult(requestCode, resultCode, data, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * No window arguments are passed; only the event itself is signalled.
     */
    public void onAttachedToWindow(final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onAttachedToWindow(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * The Configuration reference is passed on as received, so the API sees the same object the
     * activity got.
     */
    public void onConfigurationChanged(Configuration newConfig, final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onConfigurationChanged(newConfig, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * No Bundle is forwarded on create; within this class, saved state reaches the API only
     * through onRestoreInstanceState.
     */
    public void onCreate(final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onCreate(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * This method does not call onRelease, which is forwarded separately, so a host that needs
     * both must call both.
     */
    public void onDestroy(final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onDestroy(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * The key event is forwarded whatever its keyCode, and the API chooses which of the two exit
     * callbacks to fire, if any.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, final SDKInterface.ExitCallBack exitCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onKeyDown(keyCode, event, new IOneSDKAPICallback.IExitCallback() {

            @Override
            public void onChannelHasExitView() {
                exitCallBack.onChannelHasExitView();
            }

            @Override
            public void onGameHasExitView() {
                exitCallBack.onGameHasExitView();
            }
        });
        // Returns false whatever the API does with the key, so a caller that returns this value
        // from Activity.onKeyDown reports the event as not consumed.
        return false;
    }

    /**
     * The Intent reference is passed as received; the activity's own stored intent is not touched
     * here.
     */
    public void onNewIntent(Intent intent, final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onNewIntent(intent, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * Forwards the pause event; onResume below is the matching call when the activity returns to
     * the foreground.
     */
    public void onPause(final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onPause(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * Separate from onDestroy and not triggered by it; the host decides when to release.
     */
    public void onRelease(final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onRelease(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, final SDKInterface.CompleteCallBack completeCallBack) {
        // The two arrays are passed as the same references, index-aligned as Android delivers
        // them, so grantResults[i] is the result for permissions[i].
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onRequestPermissionsResult(requestCode, permissions, grantResults, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * Forwards only the restart event; onStart is not called from here and must still be relayed
     * by the host.
     */
    public void onRestart(final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onRestart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, final SDKInterface.CompleteCallBack completeCallBack) {
        // The restored Bundle is the one Android hands back after onSaveInstanceState, passed on
        // unchanged.
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onRestoreInstanceState(savedInstanceState, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * Forwards the resume event without arguments; pairing it with onPause is left to the host's
     * lifecycle calls.
     */
    public void onResume(final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onResume(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    public void onSaveInstanceState(Bundle outState, final SDKInterface.CompleteCallBack completeCallBack) {
        // outState is passed by reference, so anything the API writes into it before the activity
        // returns is saved with it.
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onSaveInstanceState(outState, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * Forwards the start event; onStop is its counterpart.
     */
    public void onStart(final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onStart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }

    /**
     * Forwards the stop event; as with the other methods, the callback must be non-null when the
     * API completes.
     */
    public void onStop(final SDKInterface.CompleteCallBack completeCallBack) {
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().onStop(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                completeCallBack.onComplete();
            }
        });
    }
}
