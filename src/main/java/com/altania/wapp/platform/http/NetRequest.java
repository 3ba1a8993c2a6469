/*
 * Sends the app's HTTP calls through OkHttp and reports each outcome to a caller-supplied Android
 * Handler as a Message whose what is the request's message type. Every request method first checks
 * its arguments, then in DEMO mode skips the network and posts simulated data through
 * dealDemoData. Otherwise it builds headers, either through configerHeader for OkHttpUtils
 * builders or inline for raw OkHttp requests, and enqueues the call. JSON replies normally pass
 * through dealSuccessData or dealErrorData, which set a ServerRet on the IUserDatabuilder, let it
 * parse the body and post it. The SuperMap variants parse replies straight into Gson beans
 * instead, and downloads go through dealFileResponse. The message type is also the call's tag,
 * which is what cancelRequest cancels by.
 */
package com.altania.wapp.platform.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthMode;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.patrol.bean.GeorelationAreaBean;
import com.altania.wapp.ui.maintain.patrol.bean.GeorelationAreaDateBean;
import com.altania.wapp.ui.maintain.patrol.bean.NavNetworkBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求类 HttpRequest wapper
 */
public class NetRequest {
    /**
     * Log tag shared by every log line in this class, including those written from network
     * callbacks.
     */
    public static final String TAG = "NetRequest";
    /**
     * Header name and value pair that marks each request built here as coming from the app client.
     */
    public static final String CLIENT_SOURCE = "source";
    public static final String CLIENT_NAME = "APP";
    /**
     * These two keys are sent both as separate headers and as name=value pairs inside the Cookie
     * header, carrying the configured language.
     */
    public static final String LANGUAGE_CODE = "language_code";
    public static final String PREFER_LANG = "Prefer_Lang";
    public static final String AUTH_ACCEPT = "application/json";
    public static final String AUTH_CONTENT_TYPE = "application/json";
    /**
     * Content type with a fixed multipart boundary; only uploadFile sets it explicitly, while the
     * other multipart uploads let OkHttp fill Content-Type from the body.
     */
    public static final String AUTH_CONTENT_TYPE2 = "multipart/form-data;boundary=----TD-TechFormDataBoundary";
    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    /**
     * Cookie values are built as key=value pairs; most methods join them with ";" into one header,
     * while getFile adds one Cookie header per pair.
     */
    public static final String COOKIE = "Cookie";

    /**
     * 用户登录类型
     */
    public static final String LOGIN_TYPE = "loginType";

    /**
     * 等号
     */
    public static final String EQUAL_MARK = "=";

    /**
     * 主控ip
     */
    public static final String MAJOR_SERVER_IP = "majorServerIp";

    /**
     * 组ip
     */
    public static final String GROUP_IP = "GroupIp";

    /**
     * Single shared instance created on first getInstance call; the class itself keeps no
     * per-request state, so every request's context travels in its parameters and callbacks.
     */
    private static NetRequest netRequest = null;

    String KEY_SUCCESS = "success";

    /**
     * Private so that callers go through getInstance.
     */
    private NetRequest() {
    }

    /**
     * Creates the instance lazily on first use and returns the same object on later calls.
     */
    public static NetRequest getInstance() {
        if (netRequest == null) {
            synchronized (NetRequest.class) {
                netRequest = new NetRequest();
            }
        }
        return netRequest;
    }

    /**
     * Posts json to url and routes the reply to databuilder, then to handler with what =
     * appMsgType. Null url, databuilder or handler logs and returns with no message at all, so the
     * caller gets no callback in that case.
     */
    public void asynPost(String url, String json,
                         final IUserDatabuilder databuilder, final Handler handler, final int appMsgType,AuthMode authMode) {
        if (url == null || databuilder == null || handler == null) {
            Log.e(TAG, "Invalid request args:(url,databuilder or msgHandler)");
            return;
        }
        //仅针对大屏延长响应超时限制
        long readTimeOut = 30 * 1000;
        if (url.contains("appKpi/getProductPowerKpi/bigScreen")) {
            readTimeOut = 60 * 1000;
        }
        // DEMO mode posts simulated data through the handler and sends nothing over the network;
        // this check sits after the argument check, so demo calls still need a non-null handler.
        if(authMode ==AuthMode.DEMO){
            dealDemoData(databuilder, handler, appMsgType);
            return;
        }
        PostStringBuilder requestBuilder = OkHttpUtils.postString();
        // Headers are added before the url and body; configerHeader reads the login type, token
        // and language at this moment, so a token changed later does not affect this request.
        configerHeader(requestBuilder);
        String rquestUrl = parseUrl(url);
        // id and tag are both appMsgType; the tag is what cancelRequest matches, and a null json
        // becomes an empty body.
        requestBuilder.url(rquestUrl)
                .id(appMsgType)
                .tag(appMsgType)
                .content(json == null ? "" : json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().readTimeOut(readTimeOut)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "response error appMsgType = " + id, e);
                        // An error whose message contains "Socket closed" is only logged, so the
                        // handler receives no message for that request; every other error reaches
                        // the handler as ILLEGAL_STATE_EXCEPTION.
                        if (e != null && e.getMessage() != null
                            && e.getMessage().contains("Socket closed")) {
                            Log.e(TAG, "OKhttp Socket closed");
                            return;
                        }
                        dealErrorData(databuilder, handler, appMsgType);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dealSuccessData(response, databuilder, handler, appMsgType);
                    }
                });
        Log.d("asynPost----->", "asynPost-----> rquestUrl is " + rquestUrl + " --- appMsgType = "
                + appMsgType);
    }

    /**
     * Same flow as asynPost but with GET and the default read timeout; the url is used as given,
     * without parseUrl, so it must already carry its scheme.
     */
    public void asynGet(String url, final IUserDatabuilder databuilder, final Handler handler, final int appMsgType,AuthMode authMode) {
        if (url == null || databuilder == null || handler == null) {
            Log.e(TAG, "Invalid request args:(url,databuilder or msgHandler)");
            return;
        }
        Log.d("asynGet----->", "asynGet-----> rquestUrl is " + url + " --- appMsgType = "
                + appMsgType);

        // The url is logged before the DEMO check, so demo calls log it too.
        if(authMode ==AuthMode.DEMO){
            dealDemoData(databuilder, handler, appMsgType);
            return;
        }
        GetBuilder getBuilder = OkHttpUtils.get();
        configerHeader(getBuilder);
        getBuilder.url(url).id(appMsgType)
                .tag(appMsgType)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every GET error, including one from a cancelled call, is turned into an
                        // error message for the handler.
                        Log.e(TAG, "response error", e);
                        dealErrorData(databuilder, handler, appMsgType);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        dealSuccessData(response, databuilder, handler, appMsgType);
                    }
                });
    }


    /**
     * Downloads url into saveDir/fileName. Unlike the other requests it takes no databuilder. In
     * DEMO mode it returns without posting anything, and a failed call is only logged, so the
     * handler hears only about a file that was written or found.
     */
    public void getFile(String url, final Handler handler, final int appMsgType,AuthMode authMode, final String fileName,
                        final File saveDir) {
        if (url == null || handler == null) {
            Log.e(TAG, "Invalid request args:(url or msgHandler)");
            return;
        }
        if(authMode ==AuthMode.DEMO){
            return;
        }
        // Headers are set by hand here because a raw OkHttp Request is used; language and token go
        // only into separate Cookie headers, not into standalone language headers.
        Request builder = new Request.Builder()
                .addHeader(HEADER_CONTENT_TYPE, AUTH_CONTENT_TYPE)
                .addHeader(HEADER_ACCEPT, AUTH_ACCEPT)
                .addHeader(CLIENT_SOURCE, CLIENT_NAME)
                .addHeader(COOKIE, LOGIN_TYPE + EQUAL_MARK + AuthMgr.getInstance().getLoginType())
                .addHeader(COOKIE, "token" + EQUAL_MARK + AuthMgr.getInstance().getSSOToken())
                .addHeader(COOKIE, LANGUAGE_CODE + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader(COOKIE, PREFER_LANG + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()))
                .url(url).tag(appMsgType).build();

        // OkHttp runs enqueue callbacks on its own worker threads, so results are passed to the UI
        // side only through the handler.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Get file failed", e);
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "get file response" + response.toString());
                // All checks on the reply and on the file happen in dealFileResponse, called on
                // the OkHttp worker thread.
                dealFileResponse(response, appMsgType, fileName, handler, saveDir);
            }
        });
    }

    /**
     * upload file by OkHttp library
     *
     * @param authMode 当前授权模式，如果是demo模式使用本地模拟数据
     */
    public void uploadFile(String url, String json,
                           final IUserDatabuilder ifc, File file, final Handler handler, final int handlerCode,AuthMode authMode) {
        if (url == null || ifc == null || handler == null) {
            Log.e(TAG, "Invalid request args:(url, databuilder or msgHandler)");
            return;
        }
        if(authMode ==AuthMode.DEMO){
            dealDemoData(ifc, handler, handlerCode);
            return;
        }
        // The file is sent as raw bytes under the generic binary media type; the part keeps the
        // file's own name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("info", json)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        // Language is sent both as standalone headers and inside the single ";"-joined Cookie
        // value, together with login type and token.
        Request builder = new Request.Builder()
                .addHeader(HEADER_CONTENT_TYPE, AUTH_CONTENT_TYPE2)
                .addHeader(HEADER_ACCEPT, AUTH_ACCEPT)
                .addHeader(CLIENT_SOURCE, CLIENT_NAME)
                .addHeader(LANGUAGE_CODE, Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader(PREFER_LANG, Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader(COOKIE, LOGIN_TYPE + EQUAL_MARK + AuthMgr.getInstance().getLoginType() + ";" + "token" + EQUAL_MARK + AuthMgr.getInstance().getSSOToken() + ";" + LANGUAGE_CODE + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()) + ";" + PREFER_LANG + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()))
                .url(url).post(requestBody).tag(handlerCode).build();
        Log.d(TAG, "uploadFile" + "--->\nurl:" + url + "\nargs:" + json
              + "\nfile:" + file.toString() + "\nappMsgType:" + handlerCode);
        // A transport failure posts ILLEGAL_STATE_EXCEPTION to the handler; a reply of any HTTP
        // status goes to onResponse.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.e(TAG, "upload failed", e);
                dealErrorData(ifc, handler, handlerCode);
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                String responseString = null;
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    Log.e(TAG, "parse upload response failed", e);
                }
                // If the body could not be read or is empty, the method returns without posting,
                // so the caller gets no message for that upload.
                if (!TextUtils.isEmpty(responseString)) {
                    Log.i("upload ret", responseString);
                    dealSuccessData(responseString, ifc, handler, handlerCode);
                } else {
                    return;
                }
                Log.i(TAG, "upload success");
            }
        });

    }

    /**
     * 巡检图片
     *
     * @param authMode 当前授权模式，如果是demo模式使用本地模拟数据
     */
    public void upLoadPatrolDevPic(String url, HashMap<String, String> json,
                                   String file, final IUserDatabuilder ifc, final Handler handler,
                                   final int handlerCode,AuthMode authMode, boolean isNeed) {
        if (url == null || ifc == null || handler == null) {
            Log.e(TAG, "Invalid request args:(url, databuilder or msgHandler)");
            return;
        }
        if(authMode ==AuthMode.DEMO){
            dealDemoData(ifc, handler, handlerCode);
            return;
        }
        // 创建File对象，file为文件路径
        File fileResult = new File(file);
        // The File object and its body are built even when isNeed is false; they are then not
        // added to the form.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), fileResult);
        MultipartBody.Builder requestbuilder = new MultipartBody.Builder();
        // With isNeed false the form carries only the "info" part.
        if (isNeed){
            requestbuilder.addFormDataPart("file", fileResult.getName(), fileBody);
        }
        requestbuilder.setType(MultipartBody.FORM);
        requestbuilder.addFormDataPart("info", Utils.createReqArgs(json));
        MultipartBody requestBody = requestbuilder.build();
        // No Content-Type header is set here; OkHttp takes it from the multipart body, including
        // its own boundary.
        Request builder = new Request.Builder()
                .addHeader(HEADER_ACCEPT, AUTH_ACCEPT)
                .addHeader(CLIENT_SOURCE, CLIENT_NAME)
                .addHeader(LANGUAGE_CODE, Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader(PREFER_LANG, Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader(COOKIE, LOGIN_TYPE + EQUAL_MARK + AuthMgr.getInstance().getLoginType() + ";" + "token" + EQUAL_MARK + AuthMgr.getInstance().getSSOToken() + ";" + LANGUAGE_CODE + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()) + ";" + PREFER_LANG + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()))
                .url(url).post(requestBody).tag(handlerCode).build();
        // createReqArgs runs a second time only to log the same arguments sent in the form.
        Log.d(TAG, "uploadFile" + "--->\nurl:" + url + "\nargs:" + Utils.createReqArgs(json)
              + "\nfile:" + fileResult.toString() + "\nappMsgType:" + handlerCode);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.e(TAG, "upload failed", e);
                dealErrorData(ifc, handler, handlerCode);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logged as soon as any HTTP reply arrives, before its body or status is checked.
                Log.i(TAG, "upload success");
                String responseString = null;
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    Log.e(TAG, "parse upload response failed", e);
                }
                if (!TextUtils.isEmpty(responseString)) {
                    Log.i("upload ret", responseString);
                    dealSuccessData(responseString, ifc, handler, handlerCode);
                } else {
                    return;
                }
            }
        });
    }

    /**
     * 上传缺陷附件
     *
     * @param authMode 当前授权模式，如果是demo模式使用本地模拟数据
     */
    public void upLoadDefectApx(String url, String json,
                                final IUserDatabuilder ifc, File file, final Handler handler,
                                final int handlerCode,AuthMode authMode, String businessId) {
        if (url == null || ifc == null || handler == null) {
            Log.e(TAG, "Invalid request args:(url, databuilder or msgHandler)");
            return;
        }
        if(authMode ==AuthMode.DEMO){
            dealDemoData(ifc, handler, handlerCode);
            return;
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Builder requestbuilder = new MultipartBody.Builder();
        requestbuilder.setType(MultipartBody.FORM);
        requestbuilder.addFormDataPart("info", json);
        requestbuilder.addFormDataPart("file", file.getName(), fileBody);
        // businessId is passed as a plain text form field next to the file.
        requestbuilder.addFormDataPart("businessId", businessId);
        MultipartBody requestBody = requestbuilder.build();
        // Same header set as upLoadPatrolDevPic: no explicit Content-Type, and language both as
        // headers and in the Cookie value.
        Request builder = new Request.Builder()
                .addHeader(HEADER_ACCEPT, AUTH_ACCEPT)
                .addHeader(CLIENT_SOURCE, CLIENT_NAME)
                .addHeader(LANGUAGE_CODE, Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader(PREFER_LANG, Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader(COOKIE, LOGIN_TYPE + EQUAL_MARK + AuthMgr.getInstance().getLoginType() + ";" + "token" + EQUAL_MARK + AuthMgr.getInstance().getSSOToken() + ";" + LANGUAGE_CODE + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()) + ";" + PREFER_LANG + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()))
                .url(url).post(requestBody).tag(handlerCode).build();
        Log.d(TAG, "uploadFile" + "--->\nurl:" + url + "\nargs:" + json
              + "\nfile:" + file.toString() + "\nappMsgType:" + handlerCode);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "upload failed", e);
                dealErrorData(ifc, handler, handlerCode);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "upload success");
                String responseString = null;
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    Log.e(TAG, "parse upload response failed", e);
                }
                // As in the other uploads, an empty or unreadable body ends here without any
                // message to the handler.
                if (!TextUtils.isEmpty(responseString)) {
                    Log.i("upload ret", responseString);
                    dealSuccessData(responseString, ifc, handler, handlerCode);
                } else {
                    return;
                }
            }
        });
    }

    /**
     * Sends json with PUT and reports through dealSuccessData or dealErrorData, as asynPost does;
     * the url is used without parseUrl and the default read timeout applies.
     */
    public void asynPut(String url, String json,
                        final IUserDatabuilder databuilder, final Handler handler, final int appMsgType, AuthMode authMode) {
        if (url == null || databuilder == null || handler == null) {
            Log.e(TAG, "Invalid request args:(url,databuilder or msgHandler)");
            return;
        }
        if(authMode ==AuthMode.DEMO){
            dealDemoData(databuilder, handler, appMsgType);
            return;
        }
        // Null or empty json becomes an empty string, because RequestBody.create needs a non-null
        // string.
        json = TextUtils.isEmpty(json) ? "" : json;
        Log.d("asynPut----->", "asynPut-----> rquestUrl is " + url + ":" + json + " --- appMsgType = "
                + appMsgType);
        OtherRequestBuilder requestBuilder = OkHttpUtils.put();
        configerHeader(requestBuilder);

        requestBuilder.url(url).id(appMsgType)
                .tag(appMsgType)
                .requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                json))
                .build()
                .execute(new StringCallback() {
                    // Errors are not logged here; they reach the handler only as
                    // ILLEGAL_STATE_EXCEPTION.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dealErrorData(databuilder, handler, appMsgType);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dealSuccessData(response, databuilder, handler, appMsgType);
                    }
                });
    }

    /**
     * Sets ServerRet.OK first, then lowers it to ILLEGAL_STATE_EXCEPTION if the body is not a JSON
     * object or if preParse throws. Either way the handler always gets the builder, so it must
     * check ServerRet before using any parsed data.
     */
    private void dealSuccessData(String response, IUserDatabuilder databuilder,
                                 Handler handler, int appMsgType) {
        // An empty body is only logged here; it still goes on to parsing, where it fails and ends
        // as ILLEGAL_STATE_EXCEPTION.
        if(TextUtils.isEmpty(response)){
            Log.d(TAG,"Response result is empty");
        }
        Log.d(TAG, "Response result is:" + response);
        databuilder.setServerRet(ServerRet.OK);
        JSONObject retJsonObject = null;
        try {
            // Only a top-level object is accepted; a body like [1,2] or plain text throws
            // JSONException and leaves retJsonObject null.
            retJsonObject = new JSONObject(response);
        } catch (JSONException e) {
            Log.e(TAG, "retJsonObject error:json 格式错误", e);
        }
        if (retJsonObject == null) {
            Log.e(TAG, "retJsonObject error");
            databuilder.setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
        } else {
            try {
                Log.d("NetRequest", "Request Response :" + retJsonObject);
                // preParse belongs to the builder; any exception it throws, not only JSON ones, is
                // caught so the handler still gets a message.
                databuilder.preParse(retJsonObject);
            } catch (Exception e) {
                databuilder.setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
                Log.e(TAG, "parse JsonObject error", e);
            }
        }
        //获得响应以后的处理回调
        Message msg = Message.obtain(handler, appMsgType, databuilder);
        // The handler sees what = appMsgType and obj = the same databuilder instance the caller
        // passed in.
        handler.sendMessage(msg);
    }

    /**
     * Marks the builder as failed without parsing anything; the builder keeps whatever data it
     * already held. The return value of sendMessage is only logged.
     */
    private void dealErrorData(IUserDatabuilder databuilder,
                               Handler handler, int appMsgType) {

        databuilder.setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
        boolean msgSend = handler
                .sendMessage(Message.obtain(handler, appMsgType, databuilder));
        if (msgSend) {
            Log.i(TAG, "response send success");
        } else {
            Log.i(TAG, "response send failed");
        }
    }

    /**
     * Used by asynPost, asynGet, asynPut and the SuperMap variants; adds the JSON Content-Type
     * after the shared headers.
     */
    public void configerHeader(OkHttpRequestBuilder requestBuilder) {
        configHeaderForLog(requestBuilder);
        requestBuilder.addHeader(HEADER_CONTENT_TYPE, AUTH_CONTENT_TYPE);
    }

    /**
     * Adds Accept, source, language headers and one ";"-joined Cookie; a null builder is skipped
     * silently.
     */
    private static void configHeaderForLog(OkHttpRequestBuilder requestBuilder) {
        if (requestBuilder == null) {
            return;
        }

        requestBuilder.addHeader(HEADER_ACCEPT, AUTH_ACCEPT);
        requestBuilder.addHeader(CLIENT_SOURCE, CLIENT_NAME);
        requestBuilder.addHeader(LANGUAGE_CODE, Utils.getConfigLanguge(WApplication.getContext()));
        requestBuilder.addHeader(PREFER_LANG, Utils.getConfigLanguge(WApplication.getContext()));

        // Only an "SSO" login with a stored group IP for WAPP_APP_OPREATION gets the extra
        // majorServerIp header and the majorServerIp and GroupIp cookie pairs; every other case
        // sends just login type, token and the two language pairs.
        if ("SSO".equals(AuthMgr.getInstance().getLoginType())
                && SvrVarietyLocalData.getInstance()
                .getIP(AuthRightType.WAPP_APP_OPREATION) != null) {

            // The value is the host part only, as trimmed by getMajorServerIp.
            requestBuilder.addHeader(MAJOR_SERVER_IP, getMajorServerIp() + "");
            requestBuilder.addHeader(COOKIE, LOGIN_TYPE
                    + EQUAL_MARK + AuthMgr.getInstance().getLoginType() + ";" + "token" + EQUAL_MARK + AuthMgr.getInstance().getSSOToken()
                    + ";" + LANGUAGE_CODE + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext())
                    + ";" + PREFER_LANG + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext())
                    + ";" + MAJOR_SERVER_IP + EQUAL_MARK + getMajorServerIp()
                    + ";" + GROUP_IP + EQUAL_MARK
                    + SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_OPREATION));

        } else {

            requestBuilder.addHeader(COOKIE, LOGIN_TYPE + EQUAL_MARK + AuthMgr.getInstance().getLoginType()
                    + ";" + "token" + EQUAL_MARK + AuthMgr.getInstance().getSSOToken()
                    + ";" + LANGUAGE_CODE + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext())
                    + ";" + PREFER_LANG + EQUAL_MARK + Utils.getConfigLanguge(WApplication.getContext()));
        }
    }

    private static String getMajorServerIp() {
        String mIp = LocalData.getInstance().getMaJorServerIp720() + "";
        try {
            if (mIp.contains("//")) {
                mIp = mIp.split("//")[1];
            }
            if (mIp.contains(":")) {
                mIp = mIp.split(":")[0];
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return mIp;
    }

    /**
     * @brief 站点地址解析
     */
    public static String parseUrl(String url) {
        String MAIN_URL = "";
        String URL_HEAD_HTTP = "http://";
        String URL_HEAD_HTTPS = "https://";
        if (TextUtils.isEmpty(url)) {
            return MAIN_URL;
        }
        if (!url.startsWith(URL_HEAD_HTTP) && !url.startsWith(URL_HEAD_HTTPS)) {
            url = URL_HEAD_HTTP + url;
        }
        return url;
    }



    /**
     * 填充模拟数据
     *
     * @param handler    the handler
     * @param handlerCode 请求对应的message.what
     */
    private void dealDemoData(IUserDatabuilder databuilder,
                              Handler handler,int handlerCode) {

        Log.i(TAG, databuilder.getClass().getName() + " demo data in");
        //获得响应以后的处理回调
        databuilder.fillSimulationData(databuilder);
        databuilder.setServerRet(ServerRet.OK);
        Message msg = Message.obtain(handler, handlerCode, databuilder);
        handler.sendMessage(msg);
    }

    /**
     * Writes the download to saveDir/fileName and posts the File with what = the message type. It
     * returns without any message when the name check fails, the HTTP status is not successful or
     * an IOException occurs.
     */
    private void dealFileResponse(Response response, int what, String fileName, Handler handler, File saveDir) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // 该请求需校验服务端返回的文件名
        if (what == 1521) {
            String responseFileName = response.header("Content-Disposition");
            if (responseFileName != null && responseFileName.contains(EQUAL_MARK)) {
                responseFileName = responseFileName.split(EQUAL_MARK)[1];
            }
            // A missing header, or one with nothing after "=", also stops the download.
            if (TextUtils.isEmpty(responseFileName)) {
                response.close();
                return;
            }
            if (!responseFileName.equals(fileName)) {
                Log.e(TAG, "File downloaded is unexpected" + "\nneed:" + fileName + "\nactually:" + responseFileName);
                response.close();
                return;
            }
        }
        try {
            // The body stream is taken before the status check, so the finally block closes it on
            // the unsuccessful path too.
            inputStream = response.body().byteStream();
            if (!response.isSuccessful()) {
                Log.e(TAG, "Download file failed, code = " + response.code());
                return;
            }

            File file = new File(saveDir, fileName);
            // An existing file is not overwritten, and the message still carries that existing
            // file.
            if (!file.exists()) {
                fileOutputStream = new FileOutputStream(file);
                // The body is copied in 4096-byte chunks until read returns -1.
                byte[] buf = new byte[4096];
                int len ;
                while ((len = inputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, len);
                }
            }
            // obj is a File here, not a databuilder, so the handler must tell download results
            // apart by what.
            Message msg = new Message();
            msg.what = what;
            msg.obj = file;
            handler.sendMessage(msg);
        } catch (IOException e) {
            Log.e(TAG, "Download file failed", e);
            // A half-written file is deleted only if its output stream had been opened; no message
            // is posted after an IOException.
            if (fileOutputStream != null) {
                new File(saveDir, fileName).delete();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Download file failed", e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Download file failed", e);
                }
            }
        }
    }

    /**
     * Sends the same POST as asynPost but parses the reply itself. Only message type 1007 is
     * turned into a GeorelationAreaBean and posted; other types post nothing. Errors are only
     * logged, so outside DEMO mode databuilder is used only for the null check.
     */
    public void asynPostSuperMap(String url, String json,
                                 final IUserDatabuilder databuilder, final Handler handler, final int appMsgType,AuthMode authMode) {
        if (url == null || databuilder == null || handler == null) {
            Log.e(TAG, "Invalid request args:(url,databuilder or msgHandler)");
            return;
        }
        //仅针对大屏延长响应超时限制
        long readTimeOut = 30 * 1000;
        // Same timeout rule as asynPost: 60000 ms for the big-screen KPI path, otherwise 30000 ms.
        if (url.contains("appKpi/getProductPowerKpi/bigScreen")) {
            readTimeOut = 60 * 1000;
        }
        if(authMode == AuthMode.DEMO){
            dealDemoData(databuilder, handler, appMsgType);
            return;
        }
        PostStringBuilder requestBuilder = OkHttpUtils.postString();
        configerHeader(requestBuilder);
        String rquestUrl = parseUrl(url);
        requestBuilder.url(rquestUrl)
                .id(appMsgType)
                .tag(appMsgType)
                .content(json == null ? "" : json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().readTimeOut(readTimeOut)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "response error appMsgType = "+ id,e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg ;
                        try {
                            switch (appMsgType){
                                case 1007:
                                    // response is already a String, so toString returns the same
                                    // text; Gson maps it onto the bean.
                                    GeorelationAreaBean georelationAreaBean = new Gson().fromJson(response.toString(),GeorelationAreaBean.class);
                                    if (georelationAreaBean != null){
                                        msg = Message.obtain(handler, appMsgType, georelationAreaBean);
                                        handler.sendMessage(msg);
                                    }
                                    break;
                            }
                        }catch (Exception e ){
                            android.util.Log.d(TAG, "onResponse: "+e);
                        }
                    }
                });

    }

    /**
     * GET twin of asynPostSuperMap. Type 1006 becomes a NavNetworkBean and type 1008 is read from
     * a JSON array; any other type, an error or a parse failure posts nothing.
     */
    public void asynGetSuperMap(String url, final IUserDatabuilder databuilder, final Handler handler, final int appMsgType,AuthMode authMode) {
        if (url == null || databuilder == null || handler == null) {
            Log.e(TAG, "Invalid request args:(url,databuilder or msgHandler)");
            return;
        }
        Log.d("asynGet----->", "asynGet-----> rquestUrl is " + url + " --- appMsgType = "
                + appMsgType);

        if(authMode ==AuthMode.DEMO){
            dealDemoData(databuilder, handler, appMsgType);
            return;
        }
        GetBuilder getBuilder = OkHttpUtils.get();
        configerHeader(getBuilder);
        getBuilder.url(url).id(appMsgType)
                .tag(appMsgType)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike asynGet, an error here does not notify the handler.
                        Log.e(TAG, "response error", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg ;
                        try {
                            switch (appMsgType){
                                case 1006:
                                    NavNetworkBean navNetworkBean = new Gson().fromJson(response.toString(),NavNetworkBean.class);
                                    if (navNetworkBean != null){
                                        msg = Message.obtain(handler, appMsgType, navNetworkBean);
                                        handler.sendMessage(msg);
                                    }
                                    break;
                                case 1008:
                                    // 由于数组套数组返回的string，需要做二次解析，数组变为对象，才能用gson转化
                                    JSONArray array = new JSONArray(response);
                                    if(array.length()==0) {
                                        break;
                                    }
                                    // Only element 0 of the outer array is converted; later
                                    // elements are ignored, and an empty array ends before this
                                    // line with no message.
                                    GeorelationAreaDateBean georelationAreaDateBean = new Gson().fromJson(array.get(0).toString(),GeorelationAreaDateBean.class);
                                    if (georelationAreaDateBean != null){
                                        msg = Message.obtain(handler, appMsgType, georelationAreaDateBean);
                                        handler.sendMessage(msg);
                                    }
                                    break;
                            }
                        }catch (Exception e ){
                            android.util.Log.d(TAG, "onResponse: "+e);
                        }
                    }
                });
    }

    /**
     * 终止请求
     *
     * @param appMsgType 当前请求的行为Id,也是http请求的tag。
     */
    public void cancelRequest(final int appMsgType) {
        // Every request in this class uses its message type as its OkHttp tag, so this cancels any
        // queued or running call sent with the same number.
        OkHttpUtils.getInstance().cancelTag(appMsgType);
    }
}
