/*
 * Describes one HTTP request: URL, request type, parameters, timeouts, headers, body and an
 * optional proxy. The proxy is decided once in the constructor from the current network type and
 * API level. Parameters become a string through a pluggable `ParamEncoder`, which by default
 * form-encodes them. Code in the same package stores the response text with `setResult`, and
 * callers read it with `getResult`.
 */
package com.tortatix.push.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.tortatix.push.util.NetworkHelper;
import com.tortatix.push.util.StringUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    /**
     * Skips null or empty values and joins the rest as key=value pairs separated by '&', in the
     * map's iteration order. For example, {a:"1", b:"", c:"x y"} becomes "a=1&c=x+y". A null map
     * gives null, and a map with no non-empty values gives "".
     */
    private static ParamEncoder defaultEncoder = new ParamEncoder() {

        @Override
        public String encode(Map<String, String> params) {
            if (params == null) {
                return null;
            }

            StringBuilder result = new StringBuilder();
            String value;
            for (String key : params.keySet()) {
                value = params.get(key);
                if (!StringUtils.isEmpty(value)) {
                    result.append(key).append("=").append(URLEncoder.encode(value)).append("&");
                }
            }

            // Every appended pair ends with '&', so this drops the trailing separator from a
            // non-empty result.
            if (result.length() > 1) {
                result.deleteCharAt(result.length() - 1);
            }

            return result.toString();
        }
    };

    private String url;
    private short requestType;
    private String charset = "UTF-8";
    private int connectTimeout = 25 * 1000; // 连接超时为25秒
    private int readTimeout = 25 * 1000; // 读取超时为25秒
    /**
     * Built once at construction from the initial charset value, giving
     * "application/x-www-form-urlencoded;charset=UTF-8".
     */
    private String contentType = "application/x-www-form-urlencoded;charset="
            + charset;
    private String userAgent = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; .NET4.0C; .NET4.0E)";
    private Map<String, String> params;
    private String result;
    private Proxy proxy;
    /**
     * Starts as an empty string rather than null.
     */
    private String body = "";
    private HashMap<String, String> headers;
    /**
     * Stays false until `upgradeToHttps` actually rewrites the URL.
     */
    private boolean httpsUpgraded;
    /**
     * Each instance starts with the shared default encoder. `setParamEncoder` replaces it for this
     * request only.
     */
    private ParamEncoder paramEncoder = defaultEncoder;

    public HttpRequest(Context ctx, String url, short requestType, Map<String, String> params) {
        this.url = url;
        this.requestType = requestType;
        this.params = params;
        NetworkHelper networkHelper = NetworkHelper.getInstance(ctx);
        // A proxy is set only when the network is mobile, the API level is 16 or lower, and a
        // proxy address is known. Otherwise proxy is null and the connection is direct.
        if (networkHelper.getNetworkType() == ConnectivityManager.TYPE_MOBILE) {
            //API 17及以上版本不使用代理
            if (Build.VERSION.SDK_INT <= 16) {
                InetSocketAddress socketAddress = networkHelper.getProxyAddress();
                if (socketAddress != null) {
                    proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
                }
            } else {
                proxy = null;
            }
        } else {
            proxy = null;
        }

    }

    public String getResult() {
        return result;
    }

    void setResult(String result) {
        this.result = result;
    }

    String getCharset() {
        return charset;
    }

    String getContentType() {
        return contentType;
    }

    String getUserAgent() {
        return userAgent;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setParamEncoder(ParamEncoder encoder) {
        this.paramEncoder = encoder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public short getRequestType() {
        return requestType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public String getBody() {
        return body;
    }

    /**
     * The encoder receives the raw params map, which may be null.
     */
    public String encodeParams() {
        return paramEncoder.encode(params);
    }

    public boolean isHttpsUpgraded() {
        return httpsUpgraded;
    }

    public void upgradeToHttps() {
        if (!url.startsWith("https:") && url.startsWith("http:")) {
            url = url.replaceFirst("http:", "https:");
            httpsUpgraded = true;
        }
    }

    /**
     * Turns the request's parameter map, possibly null, into the string the request uses.
     */
    public interface ParamEncoder{

        String encode(Map<String, String> params);
    }

}
