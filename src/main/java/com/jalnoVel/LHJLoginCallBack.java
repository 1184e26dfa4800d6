/*
 * Keeps the logged-in user ID and token on the JalnoVel singleton, where the logout handler later
 * clears them.
 */
package com.jalnoVel;

import android.util.Log;

import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;
import com.unity3d.player.UnityPlayer;

public class LHJLoginCallBack implements IOneSDKAPICallback.ILoginCallback{
    @Override
    public void onLoginSucceed(String userId, String token) {
        // 登录的账号与之前不同时，先通知 Unity 登出
        if (!userId.equals(JalnoVel.getInstance().m_userIdentity)&&JalnoVel.getInstance().m_userIdentity!=null) {
            // For example, with A stored, a login as B sends logout before storing B; a first
            // login with nothing stored, or A logging in again, sends nothing.
            UnityPlayer.UnitySendMessage("Client", "SDKCallBack", "logout");
        }
        JalnoVel.getInstance().m_userIdentity=userId;
        JalnoVel.getInstance().m_accountToken=token;
        Log.d("LHJ","login succeed!");
    }

    @Override
    public void onLoginFailed(String msg) {
        Log.d("LHJ", "login failed:" + msg);
    }

    @Override
    public void onLoginCancelled() {
        Log.d("LHJ", "login cancelled");
    }
}
