/*
 * On a successful channel logout, tells Unity to log out, clears the stored user ID and token, and
 * shows a toast confirming the account exit.
 */
package com.jalnoVel;

import android.util.Log;

import com.engine.sdk.AlertDialogUtil;
import com.brimemex.lhj.MainActivity;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;
import com.unity3d.player.UnityPlayer;
import com.tortatix.sdk.core.open.SDKBase;

public class LHJLogoutCallBack implements IOneSDKAPICallback.ILogoutCallback {

    @Override
    public void onLogoutSucceed() {
        SDKBase sdk = SDKBase.getInstance(MainActivity.getInstance());
        String  channel  = sdk.getChannelName();
        // kaopu 渠道不通知 Unity 登出，也不清空账号信息
        if (!channel.equals("kaopu")) {
            // For the one excluded channel nothing happens at all, not even this log line, so the
            // stored account stays in place.
            Log.d("LHJ", "LogoutCallBack succeed");
            UnityPlayer.UnitySendMessage("Client", "SDKCallBack", "logout");
            JalnoVel.getInstance().m_userIdentity = null;
            JalnoVel.getInstance().m_accountToken = null;
            AlertDialogUtil.showToast(MainActivity.getInstance(), "帳號退出成功");
        }
    }

    @Override
    public void onLogoutFailed(String msg) {
        // Logout failures are only logged.
        Log.d("LHJ","LogoutCallBack failed"+msg);
    }
}
