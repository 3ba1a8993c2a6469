// Stand-in for com.zhy.http.okhttp.builder.OtherRequestBuilder (okhttputils): PUT (and other methods) with a given body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    /**
     * Unlike okhttputils, this stub has no requestBody(String) overload.
     */
    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(requestBuilder().method(method, requestBody).build(), id);
    }
}
