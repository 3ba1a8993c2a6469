// Stand-in for com.zhy.http.okhttp.builder.OkHttpRequestBuilder (okhttputils): url, tag, headers and id of a request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected int id;

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /** A second header of the same name replaces the first. */
    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        if (headers == null) {
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, val);
        return (T) this;
    }

    /**
     * This stub has no headers(Map) setter, unlike okhttputils, so headers come only one by one
     * through addHeader.
     */
    public abstract RequestCall build();

    /** A Request.Builder with url, tag and headers set. */
    protected Request.Builder requestBuilder() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                headerBuilder.add(e.getKey(), e.getValue());
            }
        }
        builder.headers(headerBuilder.build());
        return builder;
    }
}
