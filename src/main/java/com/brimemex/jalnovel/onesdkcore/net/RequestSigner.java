/*
 * Signs and sends parameter maps for the SDK's HTTP calls. send wraps the caller's parameters and
 * the core's appId in a RequestParams and returns the executor's response string. sign builds a
 * hash over the key-sorted values, optionally followed by the app key.
 */
package com.brimemex.jalnovel.onesdkcore.net;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.jalnovel.onesdkcore.framework.JalnoVelCore;
import com.brimemex.jalnovel.onesdkcore.util.HashUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class RequestSigner {
  private RequestExecutor executor;

  private Context context;

  public RequestSigner(Context context) {
    this.context = context.getApplicationContext();
    executor = new RequestExecutor();
  }

  public String send(String url, HashMap<String, String> params, short method) {
    RequestParams requestParams = new RequestParams(context, url, method, null);
    requestParams.addParams(params);
    HashMap<String, String> appIdParam = new HashMap<String, String>();
    // Concatenating with "" turns the app id into its string form, whatever its type.
    appIdParam.put("appId", JalnoVelCore.getInstance().getAppId() + "");
    requestParams.addParams(appIdParam);
    return executor.execute(requestParams);
  }

  public String sign(Map<String, String> params, boolean appendAppKey) {
    StringBuilder keyBuffer = new StringBuilder();
    // TreeMap orders entries by key, so the result does not depend on the caller's map order. A
    // null key would throw here.
    TreeMap<String, String> map = new TreeMap<String, String>();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      if (!TextUtils.isEmpty(value)) {
        map.put(key, value);
      } else {
        map.put(key, "");
      }
    }
    // Only values are concatenated, not keys. For example, {b="2", a="1", c=null} yields "12",
    // then the app key if requested, and that string is hashed.
    for (Map.Entry<String, String> entry : map.entrySet()) {
      keyBuffer.append(entry.getValue());
    }

    if (appendAppKey) {
      keyBuffer.append(JalnoVelCore.getInstance().getAppKey());
    }

    return HashUtil.hash(keyBuffer.toString());
  }

}
