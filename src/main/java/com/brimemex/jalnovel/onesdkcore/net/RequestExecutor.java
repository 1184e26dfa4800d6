/*
 * Sends one blocking HTTP request built from RequestParams and returns the body as text. Fields
 * are form-encoded in insertion order, sent as the POST body when method is 1 and appended as a
 * query string otherwise; any exception, including a connect or read timeout, is logged and turned
 * into an empty result.
 */
package com.brimemex.jalnovel.onesdkcore.net;

import com.brimemex.jalnovel.onesdkcore.util.LogUtil;
import com.tortatix.dfga.sdk.util.IoUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步发送表单请求，返回响应内容；失败时返回空字符串，从不返回null
 */
public class RequestExecutor {

    public String execute(RequestParams requestParams) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Example: fields a=1 and b=null encode to a=1&b=, since null values become empty
            // strings.
            for (Map.Entry<String, String> entry : requestParams.params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            boolean post = requestParams.method == 1;
            // A GET with no fields leaves the URL unchanged, so no trailing ? is added.
            String url = post || form.length() == 0 ? requestParams.url : requestParams.url + "?" + form;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // For HTTP error statuses getInputStream throws, so a 4xx or 5xx reply also ends in
            // the catch and returns an empty string.
            try (InputStream in = connection.getInputStream()) {
                return IoUtils.readToString(in, "UTF-8");
            }
        } catch (Exception e) {
            LogUtil.d("RequestExecutor", requestParams.url + " failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
