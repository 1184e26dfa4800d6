/*
 * Declares the init, login, logout and pay hooks a subclass implements; pay receives the order
 * parameters.
 */
package com.tortatix.sdk.core.open;

import com.tortatix.sdk.core.param.OrderParams;

/**
 * 渠道实现的钩子
 * @deprecated
 */
@Deprecated
public abstract class SDKImpl {
    protected abstract void initImpl();

    protected abstract void doLoginImpl();

    protected abstract void doLogoutImpl();

    protected abstract void doPayImpl(OrderParams orderParams);
}
