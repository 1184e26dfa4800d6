/*
 * Adds calls to extra functions addressed by type and name, with argument classes, a parameter
 * object and listeners, in two families (plain and Common), each with its own support check. Two
 * setters replace the login and logout callbacks first given to jalnovelInit.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelParam;

/**
 * OneSDK接入高级API
 */
public interface IOneSDKAPIAdvanced extends IOneSDKAPI {

    /**
     * Paired with jalnovelIsSupportFunction, which takes the same type and name.
     */
    void jalnovelCallFunction(String functionType, String functionName, Class[] argClass, JalnoVelParam jalnoVelParam, IJalnoVelListener... iJalnoVelListener);

    boolean jalnovelIsSupportFunction(String functionType, String functionName);

    /**
     * Separate from jalnovelCallFunction, with its own check jalnovelCommonIsSupportFunction.
     */
    void jalnovelCommonCallFunction(String functionType, String functionName, Class[] argClass, JalnoVelParam jalnoVelParam, IJalnoVelListener... iJalnoVelListener);

    boolean jalnovelCommonIsSupportFunction(String functionType, String functionName);

    /**
     * Replaces the login callback registered through jalnovelInit.
     */
    void jalnovelSetLoginCallback(IOneSDKAPICallback.ILoginCallback iLoginCallBack);

    void jalnovelSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback iLogoutCallBack);
}
