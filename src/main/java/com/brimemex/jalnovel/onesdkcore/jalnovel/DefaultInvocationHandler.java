package com.brimemex.jalnovel.onesdkcore.jalnovel;

import com.brimemex.jalnovel.onesdkcore.IProguard;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 动态代理处理器，将所有调用转发给 {@link OneSDKAPI} 实例。
 */
class DefaultInvocationHandler implements IProguard, InvocationHandler {

    private OneSDKAPI mOneSDKAPI;
    private OneSDKAPIType mOneSDKAPIType;

    DefaultInvocationHandler(OneSDKAPI oneSDKAPI, OneSDKAPIType oneSDKAPIType) {
        mOneSDKAPI = oneSDKAPI;
        mOneSDKAPIType = oneSDKAPIType;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Calls run on the wrapped OneSDKAPI, never on the proxy. Its exceptions arrive wrapped in
        // InvocationTargetException and are rethrown unwrapped to the caller.
        try {
            return method.invoke(mOneSDKAPI, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
