package com.tortatix.sdk.core.open;

import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.tortatix.sdk.core.param.OrderParams;

/**
 * @deprecated
 */
@Deprecated
public class SDKBaseImpl extends SDKBase {
    /**
     * Package-private, so that SDKBase can create the shared instance.
     */
    SDKBaseImpl() {
    }

    @Override
    protected void doLoginImpl() {
    }

    @Override
    protected void doLogoutImpl() {

    }

    @Override
    protected void doPayImpl(OrderParams orderParams) {

    }

    /**
     * Reads from JalnoVelCore, where the base class reads from JalnoVelDevFacade. getChannelName below
     * does the same.
     */
    @Override
    public int getChannelId() {
        return JalnoVelCore.getInstance().getChannelId();
    }

    @Override
    protected void initImpl() {
    }

    @Override
    public String getChannelName() {
        return JalnoVelCore.getInstance().getChannelName();
    }

}
