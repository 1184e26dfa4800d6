/*
 * Carries a URL, a method code (1 is POST, anything else GET in RequestExecutor) and form fields
 * kept in insertion order.
 */
package com.brimemex.jalnovel.onesdkcore.net;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 表单请求参数：地址、方法（0为GET，1为POST）和表单字段
 */
public class RequestParams {
    final String url;
    final short method;
    final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams(Context context, String url, short method, HashMap<String, String> headers) {
        this.url = url;
        this.method = method;
    }

    public void addParams(HashMap<String, String> values) {
        // putAll overwrites existing keys but keeps their original position in the order.
        params.putAll(values);
    }
}
