/*
 * Enum singleton that gives channel code read access to core data and a way to start login. App id
 * and key, channel, account, order info and login state all come from the JalnoVelCore instance
 * held in a static field. Only the debug flag goes elsewhere: it is read and written through Log.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.framework.utils.Log;
import com.brimemex.jalnovel.onesdkcore.IProguard;
import com.brimemex.jalnovel.onesdkcore.bean.JalnoVelAccount;
import com.brimemex.jalnovel.onesdkcore.bean.JalnoVelOrderInfo;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelChannel;
import com.brimemex.jalnovel.onesdkcore.param.BaseLoginParams;

public enum JalnoVelDevFacade implements IProguard {
    INSTANCE;

    /**
     * This is set once when the enum class initializes, and every method reuses it.
     */
    private static JalnoVelCore mJalnoVelCore = JalnoVelCore.getInstance();

    public int getAppId() {
        return mJalnoVelCore.getAppId();
    }

    public String getAppKey() {
        return mJalnoVelCore.getAppKey();
    }

    public int getChannelId() {
        return mJalnoVelCore.getChannelId();
    }

    public String getChannelName() {
        return mJalnoVelCore.getChannelName();
    }

    public JalnoVelAccount getAccount() {
        return mJalnoVelCore.getAccount();
    }

    @Deprecated
    public JalnoVelOrderInfo getCommonOrderInfo() {
        return mJalnoVelCore.getOrderInfo();
    }

    /**
     * Returns the core's channel object.
     */
    public JalnoVelChannel getBIName() {
        return mJalnoVelCore.getChannel();
    }

    public boolean jalnovelIsHasLogin() {
        return mJalnoVelCore.isLoggedIn();
    }

    public void loginCommonSDK(Activity activity, BaseLoginParams loginParams, IJalnoVelChannelLogin listener) {
        // Same core call as JalnoVelChannelBase.loginJalnoVel.
        mJalnoVelCore.startLogin(activity, loginParams, listener);
    }

    public boolean isDebug() {
        // Reads the Log flag, not the core's flag, so it can differ from
        // JalnoVelChannelBase.isDebug.
        return Log.isDebug();
    }


    public void setDebug(boolean isDebugMode) {
        // Changes only Log's flag; the core's debug flag stays as it was.
        Log.setDebug(isDebugMode);
    }

}
