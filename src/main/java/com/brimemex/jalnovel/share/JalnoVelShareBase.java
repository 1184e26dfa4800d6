/*
 * Base for a share plugin that delivers share results back to the caller on the main thread. init
 * creates a Handler bound to the context's main looper, then initialises the share SDK. share
 * stores the listener on that handler and hands the params to the one-argument share overload.
 * Subclasses report the outcome with shareSuccess, shareFailed or shareCancelled. Each posts a
 * message that ShareHandler turns into the matching IShareCallback call.
 */
package com.brimemex.jalnovel.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class JalnoVelShareBase implements ShareInterface {

    private static final String TAG = "JalnoVelShareBase";
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_FAILED = 2;
    private static final int SHARE_CANCELLED = 3;
    private ShareHandler mHandler = null;

    public void init(Context context, String mobAppKey, String mobAppSecret) {
        // Each call replaces the handler, so a listener stored on an earlier handler is dropped
        // until the next share.
        mHandler = new ShareHandler(context);
        initShareSDK(context, mobAppKey, mobAppSecret);
    }

    public void share(ShareParams shareParams, JalnoVelShareAPI.IShareCallback listener) {
        // Before init there is no handler, so the listener is told to call init first and nothing
        // is shared.
        if (mHandler == null) {
            if (listener != null) {
                listener.onSharefailed("call init first!");
            }
        } else {
            mHandler.setShareCallBack(listener);
            share(shareParams);
        }
    }

    public void shareCancelled() {
        Log.d(TAG, "shareCancelled");
        // Requires init to have run, since mHandler is used directly; the message carries only the
        // SHARE_CANCELLED code.
        Message msg = mHandler.obtainMessage();
        msg.what = SHARE_CANCELLED;
        mHandler.sendMessage(msg);
    }

    public void shareFailed(String errInfo) {
        Log.d(TAG, "shareFailed");
        Message msg = mHandler.obtainMessage();
        msg.what = SHARE_FAILED;
        Bundle bundle = new Bundle();
        bundle.putString("msg", errInfo);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    public void shareSuccess(String platformName, String platformId) {
        Log.d(TAG, "shareSuccess");
        Message msg = mHandler.obtainMessage();
        msg.what = SHARE_SUCCESS;
        Bundle bundle = new Bundle();
        //把要用的数据封存到Bundle里面，再打包到Message中
        bundle.putString("actionId", platformName);
        // The platform id goes under "msg", the same key shareFailed uses for its text.
        // handleMessage reads "actionId" and "msg" back as name and id.
        bundle.putString("msg", platformId);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private static class ShareHandler extends Handler {
        private final Context mContext;
        private JalnoVelShareAPI.IShareCallback mShareListener;

        public ShareHandler(Context context) {
            super(context.getMainLooper());
            mContext = context;
        }

        public void setShareCallBack(JalnoVelShareAPI.IShareCallback listener) {
            // A null listener is ignored, so the previous listener stays in effect.
            if (listener != null) {
                mShareListener = listener;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mContext == null) {
                Log.e(TAG, "mContext == null");
                return;
            }
            // Messages that arrive with no listener are logged and dropped, not kept for later.
            if (mShareListener == null) {
                Log.e(TAG, "mShareListener == null");
                return;
            }
            switch (msg.what) {
                case SHARE_SUCCESS:
                    Log.d(TAG, "SHARE_SUCCESS");
                    mShareListener.onShareSucceed(msg.getData().getString("actionId"), msg.getData().getString("msg"));
                    break;
                case SHARE_FAILED:
                    Log.d(TAG, "SHARE_FAILED");
                    mShareListener.onSharefailed(msg.getData().getString("msg"));
                    break;
                case SHARE_CANCELLED:
                    Log.d(TAG, "SHARE_CANCELLED");
                    mShareListener.onShareCancelled();
                    break;
            }
        }
    }
}
