package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.IProguard;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 动态代理处理器，将所有调用转发给 {@link OneSDKAPIAdvanced} 实例。
 */
class AdvancedInvocationHandler implements IProguard, InvocationHandler {

    private OneSDKAPIAdvanced mOneSDKAPIAdvanced;
    private OneSDKAPIType mOneSDKAPIType;

    AdvancedInvocationHandler(OneSDKAPIAdvanced oneSDKAPIAdvanced, OneSDKAPIType oneSDKAPIType) {
        mOneSDKAPIAdvanced = oneSDKAPIAdvanced;
        mOneSDKAPIType = oneSDKAPIType;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Calls run on the wrapped instance, never on the proxy. An exception thrown there arrives
        // wrapped in InvocationTargetException and is rethrown unwrapped to the caller.
        try {
            return method.invoke(mOneSDKAPIAdvanced, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
