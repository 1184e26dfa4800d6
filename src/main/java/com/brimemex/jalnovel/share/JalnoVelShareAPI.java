/*
 * Entry point for social sharing that loads a share plugin jar at construction and obtains a
 * JalnoVelShareBase from it. Callers get the singleton, call init with the app key and secret, set
 * a listener, then call share. Each call is forwarded to the plugin object. If the plugin could
 * not be created, init only logs, and share reports failure to the listener.
 */
package com.brimemex.jalnovel.share;

import android.content.Context;
import android.util.Log;

import com.brimemex.jalnovel.onesdkcore.util.LogUtil;
import com.brimemex.jalnovel.onesdkcore.util.PluginLoader;

public class JalnoVelShareAPI {

    private static final String TAG = "JalnoVelShareAPI";
    private static volatile JalnoVelShareAPI INSTANCE = null;
    /**
     * Static, so it is set by the single constructor run and read by every instance method. It is
     * null when the plugin yielded no instance.
     */
    private static JalnoVelShareBase mJalnoVelShareBase;
    private Context mContext;
    private IShareCallback mShareListener;

    private JalnoVelShareAPI(Context context) {
        // A null context fails fast, before the plugin loader is touched.
        if (context == null) {
            throw new RuntimeException("Context is Empty");
        } else {
            LogUtil.d(TAG, "context!=null");
        }
        mContext = context;
        initShareBase(context);//load sharesdk.jar
    }

    /**
     * 静态双锁检测的单例模式获取 JalnoVelShareAPI;
     */
    public static JalnoVelShareAPI getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (JalnoVelShareAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JalnoVelShareAPI(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * load sharesdk.jar and create the JalnoVelShareBase implementation from it
     */
    private void initShareBase(Context context) {
        // The steps run in this order: load the jar, initialise the plugin, then create the
        // instance. Whether the result is null is logged.
        PluginLoader.getInstance().loadPlugin(context, "sharesdk.jar");
        PluginLoader.getInstance().initPlugin();
        mJalnoVelShareBase = PluginLoader.getInstance().createInstance(JalnoVelShareBase.class);
        LogUtil.d(TAG, "mJalnoVelShareBase is null?" + (mJalnoVelShareBase == null));
    }

    /**
     * init ShareSDK method
     */
    public void init(String mobAppKey, String mobAppSecret) {
        if (mJalnoVelShareBase != null) {
            LogUtil.d(TAG, "mJalnoVelShareBase != null");
            mJalnoVelShareBase.init(mContext, mobAppKey, mobAppSecret);
        } else {
            LogUtil.d(TAG, "mJalnoVelShareBase == null");
        }
    }
    public void setShareListener(IShareCallback listener) {
        mShareListener = listener;
    }

    public void share(ShareParams shareParams) {
        if (mJalnoVelShareBase != null) {
            LogUtil.d(TAG, "share mJalnoVelShareBase!=null");
            // The listener is read at each call, so setShareListener should come before share. If
            // init was skipped, the base reports "call init first!" instead of sharing.
            mJalnoVelShareBase.share(shareParams, mShareListener);
        } else {
            if (mShareListener != null) {
                mShareListener.onSharefailed("Not found ShareSDK resource");
            }
            Log.e(TAG, "Not found ShareSDK resource");
        }
    }

    public interface IShareCallback {
        void onShareSucceed(String platformName, String platformId);

        void onShareCancelled();

        void onSharefailed(String errInfo);
    }

}
