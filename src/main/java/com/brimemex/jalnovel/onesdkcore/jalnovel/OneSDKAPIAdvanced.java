package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelParam;

/**
 * OneSDK接入高级API类
 *
 */
public class OneSDKAPIAdvanced extends OneSDKAPI implements IOneSDKAPIAdvanced {

    /**
     * Initialising this class first initialises OneSDKAPI, so OneSDKAPI.INSTANCE also exists. This
     * object is a separate instance built through the same constructor.
     */
    private static OneSDKAPIAdvanced INSTANCE = new OneSDKAPIAdvanced();

    /**
     * Hides the superclass's private field of the same name. It is set by its own
     * JalnoVelCore.getInstance() call, and only this class's methods use it.
     */
    private JalnoVelCore mJalnoVelCore = JalnoVelCore.getInstance();

    static OneSDKAPIAdvanced getInstance() {
        return INSTANCE;
    }

    @Override
    public void jalnovelCallFunction(String clazz, String function, Class[] clazzs, JalnoVelParam jalnoVelParam, IJalnoVelListener... iJalnoVelListener) {
        mJalnoVelCore.callFunction(clazz, function, clazzs, jalnoVelParam, iJalnoVelListener);
    }

    @Override
    public void jalnovelCommonCallFunction(String clazz, String function, Class[] clazzs, JalnoVelParam jalnoVelParam, IJalnoVelListener... iJalnoVelListener) {
        mJalnoVelCore.commonCallFunction(clazz, function, clazzs, jalnoVelParam, iJalnoVelListener);
    }

    @Override
    public boolean jalnovelCommonIsSupportFunction(String clazz, String function) {
        return mJalnoVelCore.commonIsSupportFunction(clazz, function);
    }

    @Override
    public boolean jalnovelIsSupportFunction(String clazz, String function) {
        return mJalnoVelCore.isSupportFunction(clazz, function);
    }

    @Override
    public void jalnovelSetLoginCallback(IOneSDKAPICallback.ILoginCallback iLoginCallBack) {
        mJalnoVelCore.setLoginCallback(iLoginCallBack);
    }

    @Override
    public void jalnovelSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback iLogoutCallBack) {
        mJalnoVelCore.setLogoutCallback(iLogoutCallBack);
    }
}
