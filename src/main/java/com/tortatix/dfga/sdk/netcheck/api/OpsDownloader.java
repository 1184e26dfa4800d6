/*
 * Client for the ops server: each public query builds a URL under BASE_URL, fetches it with the
 * shared request helper and parses the text through JsonUtils into an ApiResponse of the matching
 * type. Simple lookups concatenate numeric parameters into the URL. queryGameServer and
 * gameUpdateCompare instead pass a parameter map, which encode turns into a URL-encoded query
 * string or form body. Any non-200 status or exception yields null bytes, which toText turns into
 * a null string before parsing.
 */
package com.tortatix.dfga.sdk.netcheck.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.netcheck.bean.ApiResponse;
import com.tortatix.dfga.sdk.netcheck.bean.GameConfigBean;
import com.tortatix.dfga.sdk.netcheck.bean.GamePingBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameServerBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameUpdateCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.SdkCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;
import com.tortatix.dfga.sdk.util.JsonUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运维服务器接口，返回 {"code":0,"msg":"","data":...}，出错时返回null
 */
public class OpsDownloader {
    private static final String TAG = "NetOpsDownloader";
    private static final String BASE_URL = "http://ops.upload.example/";
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * 获取服务器域名与IP的对应表
     */
    public ApiResponse<List<ServerIpBean>> getNewCfgServerIps() {
        String content = get(BASE_URL + "serverips");
        return JsonUtils.fromJson(content, new TypeToken<ApiResponse<List<ServerIpBean>>>() {});
    }

    /**
     * 获取SDK服务器配置
     */
    public ApiResponse<SdkCfgBean> getSdkCfg(int taskId) {
        String content = get(BASE_URL + "sdkcfg?taskId=" + taskId);
        return JsonUtils.fromJson(content, new TypeToken<ApiResponse<SdkCfgBean>>() {});
    }

    /**
     * 获取appId在ops上对应的游戏
     */
    public ApiResponse<GameConfigBean> getNewCfgGame(int appId, int taskId) {
        String content = get(BASE_URL + "game?appId=" + appId + "&taskId=" + taskId);
        return JsonUtils.fromJson(content, new TypeToken<ApiResponse<GameConfigBean>>() {});
    }

    /**
     * 查询游戏服务器列表
     */
    public ApiResponse<List<GameServerBean>> queryGameServer(String gameCode, int gameId, String type) {
        // Values go through encode, so a gameCode containing spaces or '&' is escaped rather than
        // breaking the query.
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", gameCode);
        params.put("gameId", String.valueOf(gameId));
        params.put("type", type);
        String content = toText(requestGet(BASE_URL + "gameservers", params));
        return JsonUtils.fromJson(content, new TypeToken<ApiResponse<List<GameServerBean>>>() {});
    }

    /**
     * 获取游戏服务器ping检测配置
     */
    public ApiResponse<GamePingBean> getGamePing(int gameId) {
        String content = get(BASE_URL + "gameping?gameId=" + gameId);
        return JsonUtils.fromJson(content, new TypeToken<ApiResponse<GamePingBean>>() {});
    }

    /**
     * 获取热更新检测配置
     */
    public ApiResponse<GameUpdateCfgBean> getGameUpdateCfg(int gameId) {
        String content = get(BASE_URL + "gameupdate?gameId=" + gameId);
        return JsonUtils.fromJson(content, new TypeToken<ApiResponse<GameUpdateCfgBean>>() {});
    }

    /**
     * 由服务端比对配置文件的MD5（按xml、cfg、json的顺序，以逗号分隔），code为0表示一致
     */
    public ApiResponse<Object> gameUpdateCompare(int gameId, List<String> md5List) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(gameId));
        // For the list [a, b, c] the value is "a,b,c", which URLEncoder sends as a%2Cb%2Cc in the
        // form body.
        params.put("md5", TextUtils.join(",", md5List));
        String content = toText(requestPost(BASE_URL + "gameupdate/compare", params));
        return JsonUtils.fromJson(content, new TypeToken<ApiResponse<Object>>() {});
    }

    /**
     * GET请求，参数拼在地址后；返回200时的响应内容，否则为null
     */
    public byte[] requestGet(String url, Map<String, String> params) {
        String query = encode(params);
        // An empty map produces no query, so the URL is used unchanged, without a trailing '?'.
        return request("GET", query.isEmpty() ? url : url + "?" + query, null);
    }

    /**
     * POST表单请求；返回200时的响应内容，否则为null
     */
    public byte[] requestPost(String url, Map<String, String> params) {
        return request("POST", url, encode(params));
    }

    private static String toText(byte[] body) {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    /**
     * Joins entries as key=value with '&', URL-encoding only the values. Parameter order follows
     * HashMap iteration and is not fixed. A null value becomes the text "null" through
     * String.valueOf, and a null map gives an empty string.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                try {
                    // The separator is added only after the first entry, so {gameId=5} yields
                    // gameId=5 with no leading '&'.
                    sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * The single place that performs HTTP. A null body means no output stream is opened. Any
     * status other than 200 and any exception both return null, and the connection is always
     * disconnected in finally.
     */
    private static byte[] request(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                // A body is always sent as a UTF-8 form, matching what encode produces.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and waits for the status, so the body must already
            // be written above. A 201 or 204 counts as failure here too.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                // Copies in 4096-byte chunks until read signals the end of the stream.
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                return buf.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Errors are logged with the method and the full URL, then reported to callers only as
            // null.
            Logger.logErrorMessage(TAG, method + " " + url + " error: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String get(String url) {
        return toText(request("GET", url, null));
    }
}
