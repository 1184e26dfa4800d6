/*
 * Adapts the push library to IJalnoVelPush. init configures the agent and stores the application
 * context that openPush later uses, so init must run first. Library events, such as the open
 * result and notification clicks, go to whichever callback is set when they fire; if none is set
 * they are dropped.
 */
package com.brimemex.jalnovel.push;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.framework.utils.DeviceUtils;
import com.tortatix.push.Constants;
import com.tortatix.push.PushAccountManager;
import com.tortatix.push.PushAgent;
import com.tortatix.push.manager.PushConfigManager;
import com.tortatix.push.manager.PushManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 推送实现: 由PushImplLoader按类名加载, 把一键SDK的推送接口接到com.tortatix.push
 */
public class OnePushImplement implements IJalnoVelPush {

    private Context mContext;
    private IPushCallBack mCallBack;

    /**
     * 保存应用信息、调试开关、通知图标和点击监听, 不做网络请求
     */
    @Override
    public void init(Context context, String appId, String appKey, boolean debug) {
        // The application context is kept, so an Activity passed in is not held by this object.
        mContext = context.getApplicationContext();
        PushAgent agent = PushAgent.getInstance(mContext);
        agent.init(appId, appKey, debug);
        int iconId = Constants.getResId(mContext, "ic_push", "drawable");
        Constants.setPushNotifyIconDrawableID(iconId);
        PushConfigManager.getInstance().saveNotifyIconId(mContext, iconId);
        // A click passes its extras to onPushReceived as a JSON string, or "{}" when there are
        // none.
        agent.setPushSDKNotificationClickListener(new PushAgent.PushSDKNotificationClickListener() {
            @Override
            public void dealWithCustomAction(Context context, Map extra) {
                if (mCallBack != null) {
                    mCallBack.onPushReceived(extra == null ? "{}" : new JSONObject(extra).toString());
                }
            }
        });
    }

    /**
     * 注册时服务器分配的设备id, 还没有时为设备UUID
     */
    @Override
    public String getUniqueId(Context context) {
        String deviceId = PushAccountManager.getInstance().getAccount(context).getDeviceId();
        // A null or empty server id both count as not yet assigned and fall back to the device
        // UUID.
        return TextUtils.isEmpty(deviceId) ? DeviceUtils.getDeviceUUID(context) : deviceId;
    }

    @Override
    public void setListener(IPushCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void openPush() {
        PushManager.getInstance(mContext).openPush(new PushAgent.OnPushOpenCallBack() {
            @Override
            public void openSuccess() {
                if (mCallBack != null) {
                    // On success the message is the unique id, not a text description.
                    mCallBack.openSucceed(getUniqueId(mContext));
                }
            }

            @Override
            public void openFail(int errorCode) {
                if (mCallBack != null) {
                    mCallBack.openFail(errorCode, "open push fail");
                }
            }
        });
    }
}
