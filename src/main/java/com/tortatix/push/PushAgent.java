/*
 * Public entry point of the push SDK, held as a single shared instance. getInstance stores the
 * application context statically, and init uses it to set up CommonUtils and persist the app id,
 * key and debug flag without any network call. init is reachable only through getInstance, so the
 * context is always set by then. The notification-click listener is simply held in memory for
 * other code to fetch.
 */
package com.tortatix.push;

import android.content.Context;

import com.tortatix.push.manager.PushConfigManager;
import com.tortatix.push.util.CommonUtils;

import java.util.Map;

/**
 * 推送SDK对外入口: 保存应用信息和调试开关, 持有通知点击的监听
 */
public final class PushAgent implements Proguard {
    private static final PushAgent sInstance = new PushAgent();
    private static Context mContext;
    /**
     * Kept only in this field, so it is not persisted and must be set again in a new process.
     */
    private PushSDKNotificationClickListener mClickListener;

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        // Each call overwrites the stored context with the latest caller's application context.
        mContext = context.getApplicationContext();
        return sInstance;
    }

    /**
     * 保存应用id、key和调试开关, 不做网络请求
     */
    public void init(String appId, String appKey, boolean debug) {
        CommonUtils.init(mContext);
        PushAccountManager.getInstance().saveApp(mContext, appId, appKey);
        PushConfigManager.getInstance().saveShowDebugLog(mContext, debug);
    }

    public void setPushSDKNotificationClickListener(PushSDKNotificationClickListener listener) {
        mClickListener = listener;
    }

    public PushSDKNotificationClickListener getPushSDKNotificationClickListener() {
        return mClickListener;
    }

    /**
     * 打开推送的结果回调
     */
    public interface OnPushOpenCallBack {
        void openSuccess();

        void openFail(int errorCode);
    }

    /**
     * 通知被点击时收到消息的userExtra
     */
    public interface PushSDKNotificationClickListener {
        void dealWithCustomAction(Context context, Map extra);
    }
}
