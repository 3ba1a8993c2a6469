// Stand-in for com.zhy.http.okhttp.request.RequestCall (okhttputils): one built request, its timeouts and its okhttp3 Call.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {

    private final Request request;
    private final int id;
    private long readTimeOut;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /** Milliseconds. */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public int getId() {
        return id;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    private Call buildCall() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (readTimeOut > 0) {
            client = client.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        }
        call = client.newCall(request);
        return call;
    }

    /**
     * Unlike okhttputils, callback.onBefore is not called before the call is queued, because this
     * stub's Callback declares no such method.
     */
    public void execute(Callback callback) {
        buildCall();
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
