/*
 * Creates an order on the OneSDK pay URL and reports back through IJalnoVelChannelPay. start fills
 * the user id and token from the core account, which LoginRequest sets on a successful login, adds
 * the pay scheme version, then posts through a fresh VolleyClient. A code 0 reply with data stores
 * the order id in the core's order info and hands extraOne and the order id to the listener.
 */
package com.brimemex.jalnovel.onesdkcore.task;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.jalnovel.onesdkcore.framework.IJalnoVelChannelPay;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.net.DownloadParams;
import com.brimemex.jalnovel.onesdkcore.net.VolleyClient;
import com.brimemex.jalnovel.onesdkcore.param.BaseOrderParams;
import com.brimemex.jalnovel.onesdkcore.util.VolleyErrorCodes;

/**
 * 在OneSDK服务器创建订单，成功后把订单号存入当前订单信息
 */
public class OrderRequest {
    private final Activity activity;
    private final BaseOrderParams orderParams;
    private final IJalnoVelChannelPay listener;

    public OrderRequest(Activity activity, BaseOrderParams orderParams, IJalnoVelChannelPay listener) {
        this.activity = activity;
        this.orderParams = orderParams;
        this.listener = listener;
    }

    public void start() {
        JalnoVelCore core = JalnoVelCore.getInstance();
        // These values are read when start runs, so a pay started before login sends whatever the
        // account holds at that moment.
        orderParams.setUserId(core.getAccount().getUserId());
        orderParams.setToken(core.getAccount().getToken());
        orderParams.setPaySchemeVersion(core.getPaySchemeVersion());
        // one queue per request, stopped once it is answered so its threads end
        final VolleyClient client = new VolleyClient(activity);
        client.post(DownloadParams.getPayUrl(), orderParams, OrderResponse.class,
                new Response.Listener<OrderResponse>() {
                    @Override
                    public void onResponse(OrderResponse response) {
                        client.stop();
                        // A null reply is reported with -1 and empty response; code 0 without data
                        // is reported with 0 and the server msg.
                        if (response == null || response.code != 0 || response.data == null) {
                            listener.onJalnoVelPayOrderFailed(response == null ? -1 : response.code, response == null ? "empty response" : response.msg);
                            return;
                        }
                        // The order id is stored before the listener runs, so the callback can
                        // read it from the order info.
                        JalnoVelCore.getInstance().getOrderInfo().setOrderId(response.data.orderId);
                        // The arguments go extraOne first, then orderId.
                        listener.onJalnoVelPayOrderSucceed(response.data.extraOne, response.data.orderId);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        client.stop();
                        listener.onJalnoVelPayOrderFailed(VolleyErrorCodes.toErrorCode(error), String.valueOf(error));
                    }
                });
    }

    static class OrderResponse {
        int code;
        String msg;
        Data data;

        static class Data {
            String orderId;
            String extraOne;
        }
    }
}
