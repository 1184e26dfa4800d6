/*
 * Groups the callback interfaces of the deprecated API, one per operation: init, login, logout,
 * pay, channel reading, adult query, completion and exit. Each interface declares only the
 * outcomes a caller must handle. For example, pay has succeeded, failed, cancelled and ordered
 * results, and each of them carries the order id.
 */
package com.tortatix.sdk.core.open;

/**
 * 旧版接口的回调定义
 * @deprecated
 */
@Deprecated
public interface SDKInterface {
    interface InitCallBack {
        void initSucceed(String msg);

        void initFailed(String msg);
    }

    interface LoginCallBack {
        void succeed(String userId, String token, String arg1, String arg2);

        void failed(String msg);

        void cancelled();
    }

    interface LogoutCallBack {
        void succeed();

        void failed(String msg);
    }

    interface PayCallBack {
        void succeed(String orderId, String msg);

        void failed(String orderId, String msg);

        void cancelled(String orderId, String msg);

        void ordered(String orderId, String msg);
    }

    interface ReadChannelCallBack {
        void succeed(Channel channel);
    }

    interface QueryIsAdultCallBack {
        void onFailed(int code, String msg);
    }

    interface CompleteCallBack {
        void onComplete();
    }

    interface ExitCallBack {
        void onChannelHasExitView();

        void onGameHasExitView();
    }
}
