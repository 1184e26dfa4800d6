/*
 * Groups the result callbacks a game implements for the OneSDK API: completion, init, login,
 * logout, pay and exit, each as its own nested interface so a caller supplies only the ones it
 * needs. Nested interfaces are implicitly public and static, so they are referenced as
 * IOneSDKAPICallback.ILoginCallback and so on.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.IProguard;

/**
 * OneSDK接入API的回调接口
 */
public interface IOneSDKAPICallback extends IProguard {

    /** 操作完成回调 */
    interface ICompleteCallback {
        void onComplete();
    }

    /** 初始化回调 */
    interface IInitCallback {
        void onInitSucceed();

        void onInitFailed(String reason);
    }

    /** 登录回调 */
    interface ILoginCallback {
        void onLoginSucceed(String userId, String token);

        void onLoginFailed(String msg);

        void onLoginCancelled();
    }

    /** 登出回调 */
    interface ILogoutCallback {
        void onLogoutSucceed();

        void onLogoutFailed(String msg);
    }

    /** 支付回调 */
    interface IPayCallback {
        void onPaySucceed(String orderId);

        void onPayFailed(String orderId, String msg);

        void onPayCancelled(String orderId);

        void onPayUnkown(String orderId, String msg);
    }

    /** 退出回调 */
    interface IExitCallback {
        void onGameHasExitView();

        void onChannelHasExitView();
    }
}
