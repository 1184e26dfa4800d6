/*
 * Forwards init, login, logout, payment, account and channel queries to the JalnoVel API and
 * facades, and turns their listener calls into SDKInterface callbacks. One SDKBaseImpl instance is
 * created when the class loads and returned by getInstance, which also stores the activity
 * statically. init registers the login and logout listeners once. Those listeners read the
 * callback fields that doLogin and setLogoutCallBack fill later, so each field must be set before
 * the matching result arrives.
 */
package com.tortatix.sdk.core.open;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brimemex.jalnovel.onesdkcore.config.ConfigReader;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelDevFacade;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;
import com.brimemex.jalnovel.onesdkcore.jalnovel.JalnoVelManagerAPI;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelChannel;
import com.tortatix.sdk.core.Proguard;
import com.tortatix.sdk.core.param.OrderParams;

/**
 * SDKBase抽象类：
 * 1、由SDKBaseImpl实现不同渠道的特性。
 * 2、单例实现
 * @deprecated
 */
@Deprecated
public abstract class SDKBase extends SDKImpl implements Proguard {

    private static Activity mActivity;
    /**
     * Created eagerly at class load, so every getInstance call returns this same object; channel
     * id and name then come from SDKBaseImpl's overrides.
     */
    private static SDKBase mSDKBase = new SDKBaseImpl();
    private ConfigReader mConfigReader;

    /**
     * The do and set methods assign these fields, and the anonymous listeners read them when
     * results come back; if a field is still null when its result arrives, the listener throws
     * NullPointerException.
     */
    protected SDKInterface.InitCallBack mInitCallBack;
    protected SDKInterface.LoginCallBack mLoginCallBack;
    protected SDKInterface.PayCallBack mPayCallBack;
    protected SDKInterface.LogoutCallBack mLogoutCallBack;

    protected SDKBase() {

    }

    /**
     * Each call runs initOneSDKAPI again with the given activity and replaces the static activity
     * used by the toast in doLogout and by jalnovelQueryIsAdult. Until the first call, getActivity()
     * returns null.
     */
    public static SDKBase getInstance(Activity activity) {
        JalnoVelManagerAPI.INSTANCE.initOneSDKAPI(activity);
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI();
        mActivity = activity;
        return mSDKBase;
    }

    /**
     * The callback is stored before login starts because the result comes through the login
     * listener registered in init, not through this call.
     */
    public void doLogin(SDKInterface.LoginCallBack loginCallBack) {
        mLoginCallBack = loginCallBack;
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelLogin();
    }

    /**
     * Logout starts only when a logout callback exists; otherwise a long toast is shown on the
     * stored activity and nothing else happens.
     */
    public void doLogout() {
        if (mLogoutCallBack == null) {
            Toast.makeText(mActivity, "未设置登出回调", Toast.LENGTH_LONG).show();
        } else {
            JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelLogout();
        }
    }

    /**
     * The listener reads the field at result time, so a second doPay before the first finishes
     * sends both results to the newer callback. Cancel and success pass an empty message, and an
     * unknown outcome is reported as ordered with the API's message.
     */
    public void doPay(OrderParams orderParams, SDKInterface.PayCallBack payCallBack) {
        mPayCallBack = payCallBack;
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelPay(orderParams, new IOneSDKAPICallback.IPayCallback() {
            @Override
            public void onPayCancelled(String orderId) {
                mPayCallBack.cancelled(orderId, "");
            }

            @Override
            public void onPayFailed(String orderId, String msg) {
                mPayCallBack.failed(orderId, msg);
            }

            @Override
            public void onPaySucceed(String orderId) {
                mPayCallBack.succeed(orderId, "");
            }

            @Override
            public void onPayUnkown(String orderId, String msg) {
                mPayCallBack.ordered(orderId, msg);
            }
        });
    }

    public String getUserId() {
        return JalnoVelDevFacade.INSTANCE.getAccount().getUserId();
    }

    public String getPassword() {
        return JalnoVelDevFacade.INSTANCE.getAccount().getPassword();
    }

    public String getBIName() {
        String biName;
        // If the channel config is null, the facade's channel name is used instead, so in that
        // case the result is a channel name rather than a BI name.
        JalnoVelChannel channelConfig = JalnoVelDevFacade.INSTANCE.getBIName();
        if (channelConfig == null) {
            Log.d("SDKBase", "activity is null");
            biName = JalnoVelDevFacade.INSTANCE.getChannelName();
        } else {
            biName = channelConfig.getBiName();
        }
        return biName;
    }

    public void getChannelConfig(int channelId, SDKInterface.ReadChannelCallBack readChannelCallBack) {
        // Nothing is built when the callback is null. The channel is filled from getBIName(),
        // which must not return null here, because there is no fallback as in getBIName.
        if (readChannelCallBack != null) {
            Channel channel = new Channel();
            JalnoVelChannel channelConfig = JalnoVelDevFacade.INSTANCE.getBIName();
            channel.setBiName(channelConfig.getBiName());
            channel.setChannelDesc(channelConfig.getChannelDesc());
            channel.setChannelName(channelConfig.getChannelName());
            readChannelCallBack.succeed(channel);
        }
    }

    public int getChannelId() {
        return JalnoVelDevFacade.INSTANCE.getChannelId();
    }

    public String getChannelName() {
        return JalnoVelDevFacade.INSTANCE.getChannelName();
    }

    /**
     * Registers three listener sets in one call. Only the init callback is stored here; the login
     * and logout listeners forward to whatever doLogin and setLogoutCallBack have stored when the
     * result arrives. Init and login success pass empty strings for the values the API does not
     * supply.
     */
    public void init(int appId, String appKey, SDKInterface.InitCallBack initCallBack) {
        mInitCallBack = initCallBack;
        JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelInit(appId, appKey, new IOneSDKAPICallback.IInitCallback() {
            @Override
            public void onInitFailed(String msg) {
                mInitCallBack.initFailed(msg);
            }

            @Override
            public void onInitSucceed() {
                mInitCallBack.initSucceed("");
            }
        }, new IOneSDKAPICallback.ILoginCallback() {

            @Override
            public void onLoginCancelled() {
                mLoginCallBack.cancelled();
            }

            @Override
            public void onLoginFailed(String msg) {
                mLoginCallBack.failed(msg);
            }

            @Override
            public void onLoginSucceed(String userID, String userToken) {
                mLoginCallBack.succeed(userID, userToken, "", "");
            }
        }, new IOneSDKAPICallback.ILogoutCallback() {
            @Override
            public void onLogoutFailed(String msg) {
                mLogoutCallBack.failed(msg);
            }

            @Override
            public void onLogoutSucceed() {
                mLogoutCallBack.succeed();
            }
        });
    }

    public boolean isHasLogin() {
        return JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelIsHasLogin();
    }

    /**
     * Needs getInstance to have run, since it posts to the stored activity's UI thread; it then
     * always reports failure code 1.
     */
    public void jalnovelQueryIsAdult(final SDKInterface.QueryIsAdultCallBack queryIsAdultCallBack) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //不支持该接口
                queryIsAdultCallBack.onFailed(1, "渠道不支持该接口");
            }
        });
    }

    public String getPushDeviceId() {
        return JalnoVelManagerAPI.INSTANCE.getOneSDKAPI().jalnovelGetPushDeviceId();
    }

    /**
     * Must be called before doLogout, which checks this field, and before any logout result
     * reaches the listener registered in init.
     */
    public void setLogoutCallBack(SDKInterface.LogoutCallBack logoutCallBack) {
        mLogoutCallBack = logoutCallBack;
    }

    public String getToken() {
        return JalnoVelDevFacade.INSTANCE.getAccount().getToken();
    }

    public void submitUserInfo(UserInfoType userInfoType, UserInfo userInfo, final SDKInterface.CompleteCallBack completeCallBack) {
        // userInfoType must not be null, because switching on a null enum throws
        // NullPointerException. Each of the three types maps to its own JalnoVelCore submit call.
        switch (userInfoType) {
            case CREATE_ROLE:
                JalnoVelCore.getInstance().submitCreateRole(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
                    @Override
                    public void onComplete() {
                        completeCallBack.onComplete();
                    }
                });
                break;
            case LOGIN:
                JalnoVelCore.getInstance().submitEnterServer(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
                    @Override
                    public void onComplete() {
                        completeCallBack.onComplete();
                    }
                });
                break;
            case ROLE_LEVEL_CHANGE:
                JalnoVelCore.getInstance().submitLevelUp(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
                    @Override
                    public void onComplete() {
                        completeCallBack.onComplete();
                    }
                });
                break;
        }
    }

    /**
     * Returns the activity from the latest getInstance call; because the field is static, every
     * instance shares it.
     */
    protected Activity getActivity() {
        return mActivity;
    }

    public enum UserInfoType {
        CREATE_ROLE,
        LOGIN,
        ROLE_LEVEL_CHANGE
    }
}
