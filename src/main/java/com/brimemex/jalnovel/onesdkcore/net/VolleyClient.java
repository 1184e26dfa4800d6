/*
 * Sends JSON POST requests through one Volley queue per instance. Each post first stamps the
 * common fields (app, channel, platform and device id) into the caller's body. It then queues a
 * VolleyRequest that parses the reply into responseClass and reports to the given listeners. stop
 * halts the queue.
 */
package com.brimemex.jalnovel.onesdkcore.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.jalnovel.onesdkcore.bean.RequestCommon;
import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.util.LogUtil;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class VolleyClient {

  private RequestQueue queue;

  private Context context;

  public VolleyClient(Context context) {
    this.context = context.getApplicationContext();
    // Volley.newRequestQueue starts the queue at once. The HurlStack uses the platform's default
    // SSL socket factory and no URL rewriter.
    queue = Volley.newRequestQueue(this.context,
        new HurlStack(null, (SSLSocketFactory) SSLSocketFactory.getDefault()));
  }

  /**
   * Changes the passed body in place and returns the same object. platformId is always set to 1.
   */
  private RequestCommon fillCommon(RequestCommon body) {
    body.setAppId(JalnoVelCore.getInstance().getAppId());
    body.setChannelId(JalnoVelCore.getInstance().getChannelId());
    body.setPlatformId(1);
    HashMap<String, String> deviceInfo = new HashMap<String, String>();
    deviceInfo.put("deviceId", DeviceUtils.getDeviceUUID(context));
    body.setDevice(deviceInfo);
    return body;
  }

  public void stop() {
    queue.stop();
  }
  /**
   * 向服务器发送POST请求
   *
   * @param url
   *            请求的url地址
   * @param body
   *            请求的实体对象
   * @param responseClass
   *            请求的返回的Json的实体
   * @param listener
   *            请求成功回调
   * @param errorListener
   *            请求失败回调
   */
  public <T> void post(String url, RequestCommon body, Class<T> responseClass,
      Response.Listener<T> listener, Response.ErrorListener errorListener) {
    LogUtil.d("Request", "POST: " + url);
    // This call changes the caller's body object, so a reused body keeps these fields.
    fillCommon(body);
    VolleyRequest<T> request = new VolleyRequest.RequestBuilder<T>().setMethod(Request.Method.POST).setUrl(url)
        .setJson(true).setBody(body).setBodyClass(body.getClass()).setListener(listener)
        .setErrorListener(errorListener).setResponseClass(responseClass).build();
    // A 5000 ms timeout, zero retries and a backoff multiplier of 1 mean a single attempt, which
    // fails if no reply arrives within five seconds.
    request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));
    queue.add(request);
  }
}
