package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelParam;

/**
 * DebugOneSDKAPIAdvanced 将 Advanced 接口的调用直接转发给被包装的实例
 */
final class DebugOneSDKAPIAdvanced extends DebugOneSDKAPI  implements IOneSDKAPIAdvanced {

    private IOneSDKAPIAdvanced mIOneSDKAPIAdvanced;

    /**
     * The same instance is held twice. The base class uses it for the IOneSDKAPI methods, and this
     * field for the Advanced ones, so both halves reach one object.
     */
    DebugOneSDKAPIAdvanced(IOneSDKAPIAdvanced oneSDKAPIAdvanced) {
        super(oneSDKAPIAdvanced);
        mIOneSDKAPIAdvanced = oneSDKAPIAdvanced;
    }

    @Override
    public void jalnovelCallFunction(String strConfClassName, String strConfFunctionName,
                                   Class[] cConfParamClass, JalnoVelParam functionParam,
                                   IJalnoVelListener... iJalnoVelListener) {
        // The listener array is passed on as a single array, so the callee receives the same
        // listeners. When the caller gave none, it receives an empty array.
        mIOneSDKAPIAdvanced.jalnovelCallFunction(strConfClassName, strConfFunctionName, cConfParamClass,
                functionParam, iJalnoVelListener);
    }

    @Override
    public boolean jalnovelIsSupportFunction(String strConfClassName, String strConfFunctionName) {
        return mIOneSDKAPIAdvanced.jalnovelIsSupportFunction(strConfClassName, strConfFunctionName);
    }

    @Override
    public boolean jalnovelCommonIsSupportFunction(String strConfClassName, String
            strConfFunctionName) {
        return mIOneSDKAPIAdvanced.jalnovelCommonIsSupportFunction(strConfClassName,
                strConfFunctionName);
    }

    @Override
    public void jalnovelCommonCallFunction(String strConfClassName, String strConfFunctionName,
                                         Class[] coConfParamClass, JalnoVelParam functionParam,
                                         IJalnoVelListener... iJalnoVelListener) {
        mIOneSDKAPIAdvanced.jalnovelCommonCallFunction(strConfClassName, strConfFunctionName,
                coConfParamClass, functionParam, iJalnoVelListener);
    }

    @Override
    public void jalnovelSetLoginCallback(IOneSDKAPICallback.ILoginCallback iLoginCallBack) {
        mIOneSDKAPIAdvanced.jalnovelSetLoginCallback(iLoginCallBack);
    }

    @Override
    public void jalnovelSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback iLogoutCallBack) {
        mIOneSDKAPIAdvanced.jalnovelSetLogoutCallback(iLogoutCallBack);
    }
}
