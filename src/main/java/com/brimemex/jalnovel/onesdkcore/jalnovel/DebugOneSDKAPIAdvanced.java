/*
 * Extends the forwarding wrapper to the advanced interface. The constructor hands one instance to
 * the superclass as a plain IOneSDKAPI and also keeps it typed as IOneSDKAPIAdvanced. Base calls
 * and the empty lifecycle hooks come from DebugOneSDKAPI, while dynamic function calls, support
 * checks and callback setters go through the typed field and return its answers unchanged.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelParam;

/**
 * DebugOneSDKAPIAdvanced 将 Advanced 接口的调用直接转发给被包装的实例
 */
final class DebugOneSDKAPIAdvanced extends DebugOneSDKAPI  implements IOneSDKAPIAdvanced {

    /**
     * Same object as the superclass delegate, held with the advanced type so the extra methods
     * need no cast.
     */
    private IOneSDKAPIAdvanced mIOneSDKAPIAdvanced;

    DebugOneSDKAPIAdvanced(IOneSDKAPIAdvanced oneSDKAPIAdvanced) {
        super(oneSDKAPIAdvanced);
        mIOneSDKAPIAdvanced = oneSDKAPIAdvanced;
    }

    /**
     * The listener varargs arrive as an array and are passed on as that same array, so the wrapped
     * instance sees the caller's listeners in order, or an empty array when none were given.
     */
    @Override
    public void jalnovelCallFunction(String functionType, String functionName,
                                   Class[] argClass, JalnoVelParam functionParam,
                                   IJalnoVelListener... iJalnoVelListener) {
        mIOneSDKAPIAdvanced.jalnovelCallFunction(functionType, functionName, argClass,
                functionParam, iJalnoVelListener);
    }

    @Override
    public boolean jalnovelIsSupportFunction(String functionType, String functionName) {
        return mIOneSDKAPIAdvanced.jalnovelIsSupportFunction(functionType, functionName);
    }

    @Override
    public boolean jalnovelCommonIsSupportFunction(String functionType, String
            functionName) {
        return mIOneSDKAPIAdvanced.jalnovelCommonIsSupportFunction(functionType,
                functionName);
    }

    @Override
    public void jalnovelCommonCallFunction(String functionType, String functionName,
                                         Class[] argClass, JalnoVelParam functionParam,
                                         IJalnoVelListener... iJalnoVelListener) {
        mIOneSDKAPIAdvanced.jalnovelCommonCallFunction(functionType, functionName,
                argClass, functionParam, iJalnoVelListener);
    }

    /**
     * Sets the callback on the wrapped instance, the same object jalnovelInit sent its login
     * callback to.
     */
    @Override
    public void jalnovelSetLoginCallback(IOneSDKAPICallback.ILoginCallback iLoginCallBack) {
        mIOneSDKAPIAdvanced.jalnovelSetLoginCallback(iLoginCallBack);
    }

    @Override
    public void jalnovelSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback iLogoutCallBack) {
        mIOneSDKAPIAdvanced.jalnovelSetLogoutCallback(iLogoutCallBack);
    }
}
