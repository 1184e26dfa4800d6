/*
 * Adds two things to the core API: calls to extra functions by type and name, and setters that
 * change the login and logout callbacks after init. Each method forwards straight to JalnoVelCore.
 * The eagerly built instance is the one JalnoVelManagerAPI wraps for AdvancedAPI.
 */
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
     * Building this instance runs the OneSDKAPI constructor first, so the channel base is loaded
     * for this object as well.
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
    public void jalnovelCallFunction(String functionType, String functionName, Class[] argClass, JalnoVelParam jalnoVelParam, IJalnoVelListener... iJalnoVelListener) {
        // The function type, name, argument classes, parameters and listeners pass through
        // unchanged, and lookup and invocation happen in the core. The common variant below goes
        // to the core's separate commonCallFunction path.
        mJalnoVelCore.callFunction(functionType, functionName, argClass, jalnoVelParam, iJalnoVelListener);
    }

    @Override
    public void jalnovelCommonCallFunction(String functionType, String functionName, Class[] argClass, JalnoVelParam jalnoVelParam, IJalnoVelListener... iJalnoVelListener) {
        mJalnoVelCore.commonCallFunction(functionType, functionName, argClass, jalnoVelParam, iJalnoVelListener);
    }

    @Override
    public boolean jalnovelCommonIsSupportFunction(String functionType, String functionName) {
        return mJalnoVelCore.commonIsSupportFunction(functionType, functionName);
    }

    @Override
    public boolean jalnovelIsSupportFunction(String functionType, String functionName) {
        return mJalnoVelCore.isSupportFunction(functionType, functionName);
    }

    @Override
    public void jalnovelSetLoginCallback(IOneSDKAPICallback.ILoginCallback iLoginCallBack) {
        // Sets the login callback apart from jalnovelInit; the logout setter below does the same
        // for logout.
        mJalnoVelCore.setLoginCallback(iLoginCallBack);
    }

    @Override
    public void jalnovelSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback iLogoutCallBack) {
        mJalnoVelCore.setLogoutCallback(iLogoutCallBack);
    }
}
