/*
 * Adapts Volley's Request to send an object as a Gson-serialized body and turn the reply into an
 * instance of responseClass. A RequestBuilder collects method, URL, body, listeners and classes,
 * and build copies them into an immutable request. Volley calls getBody and getBodyContentType
 * when sending and parseNetworkResponse on its worker thread, then calls either deliverResponse
 * with the parsed object or the error listener with a ParseError.
 */
package com.brimemex.jalnovel.onesdkcore.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * Volley请求：请求体为对象的JSON，返回的JSON解析为responseClass
 */
public class VolleyRequest<T> extends Request<T> {
    /**
     * Gson instances are thread-safe, so one shared instance serves all requests on Volley's
     * worker threads.
     */
    private static final Gson GSON = new Gson();
    private final Object body;
    private final Class<?> bodyClass;
    private final boolean json;
    private final Class<T> responseClass;
    private final Response.Listener<T> listener;

    private VolleyRequest(RequestBuilder<T> builder) {
        super(builder.method, builder.url, builder.errorListener);
        body = builder.body;
        bodyClass = builder.bodyClass;
        json = builder.json;
        responseClass = builder.responseClass;
        listener = builder.listener;
    }

    @Override
    public String getBodyContentType() {
        // The body is JSON either way; the json flag only controls whether the header says so, and
        // otherwise Volley's default form content type is sent.
        return json ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        // No body object means no request body is written.
        if (body == null) {
            return null;
        }
        try {
            return GSON.toJson(body, bodyClass).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8 when the header
            // names none.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(GSON.fromJson(text, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A malformed or mismatched JSON reply becomes a ParseError, which Volley hands to the
            // error listener instead of deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    public static class RequestBuilder<T> {
        /**
         * Defaults to POST, so setMethod is needed only for other verbs.
         */
        private int method = Method.POST;
        private String url;
        private boolean json;
        private Object body;
        private Class<?> bodyClass;
        private Response.Listener<T> listener;
        private Response.ErrorListener errorListener;
        private Class<T> responseClass;

        public RequestBuilder<T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder<T> setJson(boolean json) {
            this.json = json;
            return this;
        }

        public RequestBuilder<T> setBody(Object body) {
            this.body = body;
            return this;
        }

        public RequestBuilder<T> setBodyClass(Class<?> bodyClass) {
            this.bodyClass = bodyClass;
            return this;
        }

        public RequestBuilder<T> setListener(Response.Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public RequestBuilder<T> setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public RequestBuilder<T> setResponseClass(Class<T> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public VolleyRequest<T> build() {
            return new VolleyRequest<T>(this);
        }
    }
}
