/*
 * Immutable holder for one request's URL, its timeout in milliseconds and its body text; all three
 * are fixed at construction and only read through the getters.
 */
package com.tortatix.dfga.sdk.http;

/**
 * 一次HTTP请求的地址、连接超时和请求体
 */
public final class HttpRequest {
    private final String url;
    private final int timeout;
    private final String body;

    public HttpRequest(String url, int timeout, String body) {
        this.url = url;
        this.timeout = timeout;
        this.body = body;
    }

    public String getUrl() { return url; }
    public int getTimeout() { return timeout; }
    public String getBody() { return body; }
}
