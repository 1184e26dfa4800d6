/*
 * Stand-in: the sign-in and billing channel that the plug-in common.jar carries. Init succeeds,
 * login is a guest sign-in with the device id handed to loginJalnoVel, and billing answers unpaid
 * (cancelled); only a test sets payArmed (by reflection) to pay the next order. The channel-side
 * logout is reached through ("channel", "logout") and ("channel", "logoutFail").
 */
package com.brimemex.jalnovel.channel.plugin;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.jalnovel.onesdkcore.config.ConfigReader;
import com.brimemex.jalnovel.onesdkcore.framework.ChannelPay;
import com.brimemex.jalnovel.onesdkcore.framework.IChannelInit;
import com.brimemex.jalnovel.onesdkcore.framework.IChannelLogin;
import com.brimemex.jalnovel.onesdkcore.framework.IChannelLogout;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelChannelBase;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelDevEnv;
import com.brimemex.jalnovel.onesdkcore.net.DownloadParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.IJalnoVelListener;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelParam;
import com.brimemex.jalnovel.onesdkcore.param.BaseLoginParams;
import com.brimemex.jalnovel.onesdkcore.param.BaseOrderParams;

public class GuestChannel extends JalnoVelChannelBase {

    private boolean payArmed;

    @Override
    public int getChannelId() {
        return 7;
    }

    @Override
    public String getChannelName() {
        return "guest";
    }

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public JalnoVelDevEnv initJalnoVelDevEnv() {
        return new JalnoVelDevEnv(DownloadParams.NetMode.MAINLAND_ONLINE, null);
    }

    @Override
    public ConfigReader getConfigReader() {
        return new ConfigReader(getActivity());
    }

    @Override
    public void onInitImpl(IChannelInit iChannelInit) {
        iChannelInit.onChannelInitSucceed();
    }

    @Override
    public void onLoginImpl(IChannelLogin iChannelLogin) {
        GuestLoginParams params = new GuestLoginParams();
        params.guestId = DeviceUtils.getDeviceUUID(getActivity());
        iChannelLogin.onCommonChannelLoginSucceed();
        loginJalnoVel(getActivity(), params, iChannelLogin);
    }

    @Override
    public void onLogoutImpl(IChannelLogout iChannelLogout) {
        iChannelLogout.onChannelLogoutSucceed();
    }

    @Override
    public BaseOrderParams onPayInit(JalnoVelOrderParams orderParams) {
        return null;
    }

    @Override
    public void onPayImpl(JalnoVelOrderParams orderParams, String extraOne, ChannelPay channelPay) {
        if (payArmed) {
            payArmed = false;
            channelPay.onCommonChannelPaySucceed();
        } else {
            channelPay.onCommonChannelPayCancelled();
        }
    }

    @Override
    public boolean commonIsSupportFunction(String functionType, String functionName) {
        return "channel".equals(functionType) && ("logout".equals(functionName) || "logoutFail".equals(functionName));
    }

    @Override
    public void commonCallFunction(String functionType, String functionName, Class[] argClass, JalnoVelParam param, IJalnoVelListener... args) {
        if ("logout".equals(functionName)) {
            jalnovelChannelLogoutSuccess();
        } else {
            jalnovelChannelLogoutFailed(param == null ? null : String.valueOf(param.get("msg")));
        }
        if (args != null && args.length > 0) {
            args[0].onJalnoVelListenerCallBack(0, functionName);
        }
    }

    /** The guest credentials sent to the login server. */
    static class GuestLoginParams extends BaseLoginParams {
        String guestId;
    }
}
