/*
 * Runs one HTTP request on a worker thread and posts the filled IUserDatabuilder back to a Handler
 * as a Message whose what is the given message type. run first checks that the builder, handler
 * and request are set. In DEMO auth mode it fills simulation data instead of using the network;
 * otherwise it executes the request with a client from HttpClientProxy and hands the response to
 * handleResponse, which records a ServerRet and, on a 200, parses the JSON body into the builder.
 * Exceptions are mapped to a ServerRet, and once past the condition check the builder is always
 * posted back, success or not.
 */
package com.altania.wapp.platform.http;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.AuthMode;
import com.altania.wapp.platform.logmgr.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestRunnable implements Runnable {
    public static final String TAG = "HttpRequestRunnable";

    /**
     * Read by handleResponse with getBoolean, which throws JSONException if the key is missing;
     * run then reports JSON_EXCEPTION.
     */
    String KEY_SUCCESS = "success";

    // passed on when filling simulation data
    private Object mRequestObj = new Object();

    /**
     * Gets the ServerRet and parsed data, and is itself the obj of the Message posted back.
     */
    private final IUserDatabuilder mUserDatabuilder; // receive callback first

    // before send to user

    private final Handler mMsgHandler; // as exec thread post back msg handler

    /**
     * Becomes the what field of the posted Message.
     */
    private final int mAppMsgType; // msg type delivered from business

    /**
     * Executed by run and aborted by cancelCurrentRequest; isAborted lets run tell a cancel apart
     * from other failures.
     */
    private final HttpUriRequest mHttpUriRequest; // http request method and

    // parameters

    private final AuthMode mAuthMode; // auth mode delivered from task

    /**
     * Stores the arguments without checks; null builder, handler or request is caught later by
     * isConditionMet.
     */
    public HttpRequestRunnable(IUserDatabuilder userDatabuilder,
            Handler msgHandler, int appMsgType, HttpUriRequest httpUriRequest,
            AuthMode authMode) {
        super();
        mUserDatabuilder = userDatabuilder;
        mMsgHandler = msgHandler;
        mAppMsgType = appMsgType;
        mHttpUriRequest = httpUriRequest;
        mAuthMode = authMode;

    }

    /**
     * Same as the five-argument constructor, but replaces the default simulation request object.
     */
    public HttpRequestRunnable(IUserDatabuilder userDatabuilder,
                               Handler msgHandler, int appMsgType, HttpUriRequest httpUriRequest,
                               AuthMode authMode,Object requestObj) {

        this(userDatabuilder,msgHandler,appMsgType,httpUriRequest,authMode);

        mRequestObj = requestObj;

    }

    /**
     * mAuthMode is not checked, so a null auth mode takes the network path because it is not DEMO.
     */
    private boolean isConditionMet() {

        if (null == mUserDatabuilder) {
            return false;
        }
        if (null == mMsgHandler) {
            return false;
        }
        if (null == mHttpUriRequest) {
            return false;
        }
        return true;
    }

    /**
     * Only status 200 is success; 401 and 404 return early with their status set and every other
     * code throws, so preParse runs only after a 200 with a readable body.
     */
    private void handleResponse(IUserDatabuilder userDataBuilder,
                                HttpResponse response)  throws Exception{

        int code = response.getStatusLine().getStatusCode();

        switch (code) {
            case 200: // 2XX response good
                Log.d(TAG, "Response StatusCode:" + code);
                userDataBuilder.setServerRet(ServerRet.OK);
                break;
            case 400: // 4XX respone fail
                Log.e(TAG, "Response StatusCode:" + code);
                // A plain Exception falls through transformException to ILLEGAL_STATE_EXCEPTION.
                throw new Exception();
            case  401:
                Log.e(TAG, "Response StatusCode:" + code);
                userDataBuilder.setServerRet(ServerRet.UNAUTHORIZED);
                // Returns without parsing the body; run still posts the builder, carrying only
                // UNAUTHORIZED.
                return;
            case 404: // 4XX respone file not found
                Log.e(TAG, "Response StatusCode:" + code);
                userDataBuilder.setServerRet(ServerRet.NOTFOUND);
                return;
            case 500: // 5XX respone server issue
                Log.e(TAG, "Response StatusCode:" + code);
                throw new Exception();
            default:
                Log.e(TAG, "Response StatusCode:" + code);
                throw new Exception();
        }

        JSONObject responseJsonObject = HttpUtil.createJSONFromHttpEntity(response.getEntity());
        // A body that is not JSON yields null; the fallback JSON from createHttpJson is parsed
        // instead, and ServerRet OK is overwritten with ILLEGAL_STATE_EXCEPTION.
        if (null == responseJsonObject) {
            Log.e(TAG, "Create default Json data.");
            responseJsonObject = HttpUtil.createHttpJson(ServerRet.ILLEGAL_STATE_EXCEPTION);
            userDataBuilder.setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
        }

        Log.d(TAG, "Request Response :" + responseJsonObject);
        Log.d(TAG, "Request AlarmStatus :"
                + responseJsonObject.getBoolean(KEY_SUCCESS));

        // preParse user Data and then send message back to user
        userDataBuilder.preParse(responseJsonObject);

    }

    /**
     * ClientProtocolException is a subclass of IOException, so it must be tested first or it would
     * be reported as IO_EXCEPTION; for example, the bare Exception thrown for a 500 maps to
     * ILLEGAL_STATE_EXCEPTION.
     */
    private ServerRet transformException(Exception exeception) {
        ServerRet serverRet = ServerRet.ILLEGAL_STATE_EXCEPTION;
        if (exeception instanceof ClientProtocolException)
            serverRet = ServerRet.CLIENT_PROTOCOL_EXCEPTION;
        else if (exeception instanceof JSONException)
            serverRet = ServerRet.JSON_EXCEPTION;
        else if (exeception instanceof IOException)
            serverRet = ServerRet.IO_EXCEPTION;

        return serverRet;
    }

    @Override
    public void run() {
        // Stays null on the DEMO path, so the catch block only shuts down a client that was
        // actually created.
        HttpClient client = null;
        Log.d(TAG, "mHttpUriRequest uri:" + mHttpUriRequest.getURI()
                + ", Method Name:" + mHttpUriRequest.getMethod());

        if (!isConditionMet()) {
            Log.e(TAG, "Invalid RequestRunnable:" + this.toString());
            return;
        }
        try {
            Log.d(TAG, "mAuthMode:" + mAuthMode);
            // No network is used here; the result is always OK unless fillSimulationData throws.
            if (mAuthMode == AuthMode.DEMO) {
                // fill simulation data to mUserDatabuilder
                mUserDatabuilder.fillSimulationData(mRequestObj);

                mUserDatabuilder.setServerRet(ServerRet.OK);

            } else {
                client = HttpClientProxy.httpClientBuilder();
                HttpResponse httpResponse = client.execute(mHttpUriRequest);

                 /*
                 * 从HTTP响应报文中提取响应消息
                  */
                handleResponse(mUserDatabuilder, httpResponse);

                /*
                 * 释放连接
                 */
                client.getConnectionManager().shutdown();
            }

        } catch (Exception exeception) {

            // An abort from cancelCurrentRequest makes execute throw; checking isAborted first
            // reports it as CLIENT_ABORT_REQUEST, whatever the exception type.
            if (mHttpUriRequest.isAborted()) {
                mUserDatabuilder.setServerRet(ServerRet.CLIENT_ABORT_REQUEST);
            } else {
                mUserDatabuilder.setServerRet(transformException(exeception));
            }

            Log.e(TAG, "Exception", exeception);

            // The shutdown on the success path is skipped when an exception is thrown, so the
            // connections are released here.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }

        } finally {
            // Runs after both the success path and the catch, so the caller gets a reply even
            // after a failure.
            synchronized (mMsgHandler) {
                // post back message
                Message msg = Message.obtain(mMsgHandler, this.mAppMsgType,
                        mUserDatabuilder);
                Log.d(TAG, "send message back to user:"
                        + mUserDatabuilder.toString());
                if (!mMsgHandler.sendMessage(msg)) {
                    Log.e(TAG,
                            "send message back to user fail,usually because the looper processing the message queue is exiting");
                }
            }
        }

    }

    /**
     * Can be called from another thread while run is blocked in execute; anything abort throws is
     * logged and swallowed.
     */
    public void cancelCurrentRequest() {
        if (null == mHttpUriRequest) {
            return;
        }
        try {
            mHttpUriRequest.abort();
            Log.d(TAG, "cancelCurrentRequest");
        } catch (Exception exception) {
            Log.e(TAG, "Exception", exception);
        }
    }

    @Override
    public String toString() {
        return "RequestRunnable [mUniformRetMsg=" + mUserDatabuilder
                + ", mAppMsgType=" + mAppMsgType + ", mHttpUriRequest="
                + mHttpUriRequest.getURI() + "]";
    }

}
