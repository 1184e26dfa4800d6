/*
 * Sends channel login parameters to the OneSDK login URL and reports back through
 * IJalnoVelChannelLogin. start stamps the login scheme version on the params and posts them
 * through a fresh VolleyClient. On a code 0 reply with data, it stores userId and token on the
 * core account before calling onJalnoVelLoginSucceed. Later order requests read these two values
 * from the account.
 */
package com.brimemex.jalnovel.onesdkcore.task;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.jalnovel.onesdkcore.bean.JalnoVelAccount;
import com.brimemex.jalnovel.onesdkcore.framework.IJalnoVelChannelLogin;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.net.DownloadParams;
import com.brimemex.jalnovel.onesdkcore.net.VolleyClient;
import com.brimemex.jalnovel.onesdkcore.param.BaseLoginParams;
import com.brimemex.jalnovel.onesdkcore.util.VolleyErrorCodes;

/**
 * 用渠道登录凭证登录OneSDK服务器，成功后把userId和token存入账号
 */
public class LoginRequest {
    private final Activity activity;
    private final BaseLoginParams loginParams;
    private final IJalnoVelChannelLogin listener;

    public LoginRequest(Activity activity, BaseLoginParams loginParams, IJalnoVelChannelLogin listener) {
        this.activity = activity;
        this.loginParams = loginParams;
        this.listener = listener;
    }

    public void start() {
        // This must come before the post, since loginParams is handed to the post as it stands.
        loginParams.setLoginSchemeVersion(JalnoVelCore.getInstance().getLoginSchemeVersion());
        // one queue per request, stopped once it is answered so its threads end
        final VolleyClient client = new VolleyClient(activity);
        client.post(DownloadParams.getLoginUrl(), loginParams, LoginResponse.class,
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        client.stop();
                        // Example: a reply with code 0 but no data still fails and is reported
                        // with code 0 and its msg; a null reply is reported with -1 and empty
                        // response.
                        if (response == null || response.code != 0 || response.data == null) {
                            listener.onJalnoVelLoginFail(response == null ? -1 : response.code, response == null ? "empty response" : response.msg);
                            return;
                        }
                        // Account fields are updated before the listener runs, so the success
                        // callback already sees the new userId and token.
                        JalnoVelAccount account = JalnoVelCore.getInstance().getAccount();
                        account.setUserId(response.data.userId);
                        account.setToken(response.data.token);
                        listener.onJalnoVelLoginSucceed();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        client.stop();
                        // String.valueOf gives a non-null message even when error is null.
                        listener.onJalnoVelLoginFail(VolleyErrorCodes.toErrorCode(error), String.valueOf(error));
                    }
                });
    }

    static class LoginResponse {
        int code;
        String msg;
        Data data;

        static class Data {
            String userId;
            String token;
        }
    }
}
