package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelParam;

/**
 * OneSDK接入高级API
 */
public interface IOneSDKAPIAdvanced extends IOneSDKAPI {

    void jalnovelCallFunction(String clazz, String function, Class[] clazzs, JalnoVelParam jalnoVelParam, IJalnoVelListener... iJalnoVelListener);

    boolean jalnovelIsSupportFunction(String clazz, String function);

    void jalnovelCommonCallFunction(String clazz, String function, Class[] clazzs, JalnoVelParam jalnoVelParam, IJalnoVelListener... iJalnoVelListener);

    boolean jalnovelCommonIsSupportFunction(String clazz, String function);

    void jalnovelSetLoginCallback(IOneSDKAPICallback.ILoginCallback iLoginCallBack);

    void jalnovelSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback iLogoutCallBack);
}
