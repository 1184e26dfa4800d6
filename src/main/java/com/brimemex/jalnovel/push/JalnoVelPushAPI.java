/*
 * Front for push messaging that wraps an optional push implementation obtained from
 * PushImplLoader. The singleton initialises that implementation once, with the app id, key and
 * debug flag from JalnoVelDevFacade. It then forwards unique-id and push-open calls to it. When no
 * implementation loaded, it falls back to a device UUID or a failure callback instead.
 */
package com.brimemex.jalnovel.push;

import android.content.Context;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelDevFacade;
import com.tortatix.sdk.core.Proguard;

public class JalnoVelPushAPI implements Proguard {


    private static JalnoVelPushAPI INSTANCE = null;
    private Context mContext = null;

    /**
     * Field initializers, including the later mIJalnoVelPush = null, run before this body, so the
     * loaded implementation is not overwritten.
     */
    private JalnoVelPushAPI(Context context) {
        mContext = context;
        mIJalnoVelPush = PushImplLoader.INSTANCE.getImplementation();
        if (mIJalnoVelPush != null) {
            mIJalnoVelPush.init(context, JalnoVelDevFacade.INSTANCE.getAppId() + "", JalnoVelDevFacade.INSTANCE.getAppKey(), JalnoVelDevFacade.INSTANCE.isDebug());
        }
    }

    /**
     * The first caller's context is kept for the life of the singleton, and later contexts are
     * ignored.
     */
    public static synchronized JalnoVelPushAPI getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new JalnoVelPushAPI(context);
        }
        return INSTANCE;
    }

    private IJalnoVelPush mIJalnoVelPush = null;
    private IPushCallBack mIPushCallBack = null;

    /**
     * get unique device id
     */
    public String getUniqueId() {
        if (mIJalnoVelPush != null) {
            return mIJalnoVelPush.getUniqueId(mContext);
        } else {
            return DeviceUtils.getDeviceUUID(mContext);
        }
    }

    public void openPush() {
        if (mIJalnoVelPush != null) {
            // The listener is handed over only here, so setListener must be called before openPush
            // for the implementation to report to it.
            mIJalnoVelPush.setListener(mIPushCallBack);
            mIJalnoVelPush.openPush();
        } else if (mIPushCallBack != null) {
            mIPushCallBack.openFail(-1, "IJalnoVelPush is empty,Function not support!");
        }
    }

    public void setListener(IPushCallBack iPushCallBack) {
        mIPushCallBack = iPushCallBack;
    }
}
