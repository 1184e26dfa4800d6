/*
 * Single entry point a game uses to register its activity and get an API object. initOneSDKAPI
 * stores the activity in JalnoVelContext. getOneSDKAPI then wraps the shared OneSDKAPI or
 * OneSDKAPIAdvanced singleton in a dynamic proxy whose handler gets every call along with the
 * requested type.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import android.app.Activity;

import com.brimemex.jalnovel.onesdkcore.IProguard;
import com.brimemex.jalnovel.onesdkcore.util.exception.JalnoVelRuntimeException;

import java.lang.reflect.Proxy;

/**
 * 初始化OneSDK接入API，注册Activity
 */
public enum JalnoVelManagerAPI implements IProguard {

	/**
	 * Enum singleton that holds no state of its own; the shared state lives in JalnoVelContext and
	 * in the API singletons.
	 */
	INSTANCE;

    /** 获取默认的OneSDK接入API */
    public IOneSDKAPI getOneSDKAPI() {
        return getOneSDKAPI(null);
    }

    /** 获取指定类型的OneSDK接入API */
    public IOneSDKAPI getOneSDKAPI(OneSDKAPIType jalnovelAPIType) {
        // initOneSDKAPI must run first. Without a registered activity, every request throws
        // JalnoVelRuntimeException.
        if (!JalnoVelContext.isRegisterActivity()) {
            throw new JalnoVelRuntimeException("initOneSDKAPI's activity is null");
        }
        // A null type falls back to DefaultAPI, so getOneSDKAPI() and getOneSDKAPI(null) behave
        // the same.
        if (jalnovelAPIType == null) {
            jalnovelAPIType = OneSDKAPIType.DefaultAPI;
        }
        IOneSDKAPI iOneSDKAPI;
        switch (jalnovelAPIType) {
            case DefaultAPI:
                OneSDKAPI oneSDKAPI = OneSDKAPI.getInstance();
                // A new proxy is built on each call, but here it always wraps the same OneSDKAPI
                // singleton. The proxy implements the interfaces that the instance's own class
                // declares.
                iOneSDKAPI = (IOneSDKAPI) Proxy.newProxyInstance(oneSDKAPI.getClass().getClassLoader(), oneSDKAPI.getClass().getInterfaces(), new DefaultInvocationHandler(oneSDKAPI, jalnovelAPIType));
                break;
            case AdvancedAPI:
                OneSDKAPIAdvanced oneSDKAPIAdvanced = OneSDKAPIAdvanced.getInstance();
                iOneSDKAPI = (IOneSDKAPI) Proxy.newProxyInstance(oneSDKAPIAdvanced.getClass().getClassLoader(), oneSDKAPIAdvanced.getClass().getInterfaces(), new AdvancedInvocationHandler(oneSDKAPIAdvanced, jalnovelAPIType));
                break;
            default:
                oneSDKAPI = OneSDKAPI.getInstance();
                iOneSDKAPI = (IOneSDKAPI) Proxy.newProxyInstance(oneSDKAPI.getClass().getClassLoader(), oneSDKAPI.getClass().getInterfaces(), new DefaultInvocationHandler(oneSDKAPI, jalnovelAPIType));
                break;
        }
        return iOneSDKAPI;
    }

    /** 注册Activity */
    public void initOneSDKAPI(Activity activity) {
        JalnoVelContext.setGameActivity(activity);
    }

}
