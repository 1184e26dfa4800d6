/*
 * Runs one HttpRequest over HttpURLConnection and stores the decoded response body back into it.
 * GET sends the encoded parameters in the query string; any other type sends them as a POST body
 * in the request's charset. Only a 200 response yields a result. Other statuses and I/O errors are
 * logged and leave the result unset, which ApiClient reads as failure. The connection is always
 * disconnected in the finally block.
 */
package com.tortatix.push.http;

import com.tortatix.push.util.LogUtils;
import com.tortatix.push.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 执行HttpRequest, 把应答正文存入请求的result; 失败时result保持为null
 */
final class HttpExecutor {
    private static final String TAG = "HttpExecutor";

    private HttpExecutor() {
    }

    static void execute(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            String params = request.encodeParams();
            boolean get = request.getRequestType() == PushConstants.GET;
            String url = request.getUrl();
            // An empty encoding adds no '?', so a GET without parameters goes to the bare address.
            if (get && !StringUtils.isEmpty(params)) {
                url += "?" + params;
            }
            URL target = new URL(url);
            connection = (HttpURLConnection) (request.getProxy() == null ? target.openConnection()
                    : target.openConnection(request.getProxy()));
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setRequestProperty("User-Agent", request.getUserAgent());
            if (!get) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getContentType());
                OutputStream out = connection.getOutputStream();
                // A null encoding is sent as an empty body so the POST still completes.
                out.write((params == null ? "" : params).getBytes(request.getCharset()));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e(TAG, url + " answered " + connection.getResponseCode());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; the whole body is
            // buffered in memory before decoding.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            request.setResult(text.toString(request.getCharset()));
        } catch (IOException e) {
            LogUtils.e(TAG, request.getUrl() + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
