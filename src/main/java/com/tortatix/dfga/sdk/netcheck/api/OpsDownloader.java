package com.tortatix.dfga.sdk.netcheck.api;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.netcheck.bean.ApiResponse;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;
import com.tortatix.dfga.sdk.util.IoUtils;
import com.tortatix.dfga.sdk.util.JsonUtils;
import com.tortatix.dfga.sdk.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 运维服务器接口，返回 {"code":0,"msg":"","data":...}，出错时返回null
 */
public class OpsDownloader {
    private static final String TAG = "NetOpsDownloader";
    private static final String BASE_URL = "http://ops.upload.example/";
    private static final int TIMEOUT = 15 * 1000;

    /**
     * 获取服务器域名与IP的对应表
     */
    public ApiResponse<List<ServerIpBean>> getNewCfgServerIps() {
        String content = get(BASE_URL + "serverips");
        return JsonUtils.fromJson(content, new TypeToken<ApiResponse<List<ServerIpBean>>>() {});
    }

    private static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return IoUtils.readToString(in, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.logErrorMessage(TAG, "get " + url + " error: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
