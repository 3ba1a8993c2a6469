/*
 * Sends JSON POSTs, multipart uploads and file downloads to a ticket gateway through the
 * OkHttpUtils library, and turns each server reply into a success or failure call on the caller's
 * callback. Request URLs join a gateway base read from LocalData with a relative path. Requests
 * carry Accept, source, language and Cookie headers holding the login type and SSO token. Replies
 * are parsed with the shared Gson into BaseTicketBean or BaseDataBean, and the isSuccess flag
 * decides the branch, together with a "000" retCode for nested replies. BaseCallBack results are
 * posted through a main-looper Handler so they run on the UI thread, while FileCallBack results
 * are invoked directly from OkHttp's callback thread.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altania.wapp.business.common.CharacterType;
import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONStringer;

public class OkHttpManager {
    public static final String TAG = "OkHttpManager";

    /**
     * Inner retCode that marks success in nested replies; it is compared with equals, so a null
     * retCode counts as a failure.
     */
    private static final String OK_RETCODE = "000";
    /**
     * Read timeout in milliseconds (30 000), applied only to the JSON POSTs; uploads and downloads
     * use the shared client's own timeouts.
     */
    private static final int TIME_OUT = 30 * 1000;
    /**
     * Set by getInstance() on its first call.
     */
    private static OkHttpManager mOkHttpManager;

    private Gson mGson;
    /**
     * Bound to the main looper so that callBackSuccess and callBackFailure deliver results on the
     * UI thread, whatever thread the response arrived on.
     */
    private Handler handler;

    private OkHttpManager() {
        mGson = new Gson();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so all callers
     * share one Gson and one Handler.
     */
    public static OkHttpManager getInstance() {
        if (mOkHttpManager == null) {
            mOkHttpManager = new OkHttpManager();
        }
        return mOkHttpManager;
    }

    /**
     * Adds the shared headers and then declares a JSON body; used by the PostStringBuilder
     * requests in post and ticketPagePost.
     */
    private void configerHeader(OkHttpRequestBuilder builder) {
        configHeaderForLog(builder);
        builder.addHeader("Content-Type", "application/json");
    }

    /**
     * A null builder is ignored. The configured app language is sent both as two headers and again
     * inside the Cookie value.
     */
    private static void configHeaderForLog(OkHttpRequestBuilder builder) {
        if (builder == null) {
            return;
        }
        builder.addHeader("Accept", "application/json");
        builder.addHeader("source", "APP");
        builder.addHeader("language_code", Utils.getConfigLanguge(WApplication.getContext()));
        builder.addHeader("Prefer_Lang", Utils.getConfigLanguge(WApplication.getContext()));
        // Only SSO logins whose character type is GROUP_USER also get the major server host and
        // the group IP appended to the Cookie; every other login gets just the four base cookie
        // pairs.
        if ("SSO".equals(AuthMgr.getInstance().getLoginType()) && SvrVarietyLocalData.getInstance().getCharacterType() == CharacterType.GROUP_USER) {
            builder.addHeader("Cookie", "loginType=" + AuthMgr.getInstance().getLoginType() + ";" + "token=" + AuthMgr.getInstance().getSSOToken()
                    + ";" + "language_code=" + Utils.getConfigLanguge(WApplication.getContext()) + ";" + "Prefer_Lang=" + Utils.getConfigLanguge(WApplication.getContext())
                    + ";" + "majorServerIp=" + getMajorServerIp() + ";" + "GroupIp=" + SvrVarietyLocalData.getInstance().getGroupIP());
        } else {
            builder.addHeader("Cookie", "loginType=" + AuthMgr.getInstance().getLoginType() + ";" + "token=" + AuthMgr.getInstance().getSSOToken()
                    + ";" + "language_code=" + Utils.getConfigLanguge(WApplication.getContext()) + ";" + "Prefer_Lang=" + Utils.getConfigLanguge(WApplication.getContext()));
        }
    }

    // 从主节点地址中获取IP
    private static String getMajorServerIp() {
        // Appending to an empty string means ip is a non-null reference before contains() runs.
        String ip = "";
        ip += LocalData.getInstance().getMaJorServerIp720();
        try {
            if (ip.contains("//")) {
                ip = ip.split("//")[1];
            }
            if (ip.contains(":")) {
                ip = ip.split(":")[0];
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return ip;
    }


    public static String parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return "http://" + url;
            } else {
                return url;
            }
        }
    }

    /**
     * Resolves the relative url against the gateway base stored in LocalData, which is normalised
     * by the common Utils.parseUrl. It then hands off to post, which does the argument checks and
     * the reply handling.
     */
    public void ticketPost(String url, Map<String, String> reqMaps, final BaseCallBack msgHandler) {
        String xmppGw = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");

        xmppGw = com.altania.wapp.ui.common.Utils.parseUrl(xmppGw);

        String requestUrl = HttpUtil.urlCat(xmppGw, url);
        post(requestUrl, reqMaps, msgHandler);
    }
    // 上传数据
    public void post(String url, Map<String, String> reqMaps, final BaseCallBack msgHandler) {
        // A null url or reqMaps is only logged; the method returns without calling msgHandler, so
        // the caller never gets a result.
        if (url == null || reqMaps == null) {
            Log.e("post", "Invalid request args:(url,reqMaps)");
            return;
        }

        // The request body comes from Utils.createReqArgs; a null result is sent as an empty body
        // rather than aborting the request.
        String reqArgs = Utils.createReqArgs(reqMaps);
        Log.d("post----->", "post-----> rquestUrl is " + url + ":"
                + (reqArgs == null ? "" : reqArgs));

        PostStringBuilder builder = OkHttpUtils.postString();
        configerHeader(builder);
        // The read timeout is set on the built call; execute() runs the request asynchronously,
        // and the StringCallback below receives the outcome.
        builder.url(url).content(reqArgs == null ? "" : reqArgs)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().readTimeOut(TIME_OUT)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int msgType) {
                        Log.e(TAG, "response error appMsgType = " + msgType, e);
                        // Transport-level failures reach the caller with an empty retCode and the
                        // generic failure text.
                        DataBean mDataBean = new DataBean(null, "",
                                "网络请求失败");
                        callBackFailure(msgHandler, mDataBean);
                    }

                    @Override
                    public void onResponse(String result, int msgType) {
                        Log.d(TAG, "result = " + result);
                        try {
                            // Default failure bean with retCode "-2", reused by the branches below
                            // for an empty reply and for a reply with an unusable structure.
                            DataBean mDatabean = new DataBean(null, "-2",
                                    "网络请求失败");
                            if (!TextUtils.isEmpty(result)) {
                                // Counting occurrences of the substring "data" picks the reply
                                // shape. {..."data":{...}} splits into 2 pieces and is read as a
                                // flat BaseTicketBean, while {..."data":{..."data":[...]}} splits
                                // into 3 and is read as BaseDataBean. Any "data" text inside other
                                // keys or values counts as well.
                                String[] s = result.split("data");
                                if (s.length <= 2) {
                                    // Flat shape: on success the raw reply string is passed on
                                    // unchanged; otherwise the BaseTicketBean overload of
                                    // callBackFailure extracts the error message, and that
                                    // overload also handles a null bean.
                                    BaseTicketBean mFireStatBean = mGson.fromJson(result, BaseTicketBean.class);
                                    if (mFireStatBean != null && mFireStatBean.isSuccess()) {
                                        callBackSuccess(msgHandler, result);
                                    } else {
                                        callBackFailure(msgHandler, mFireStatBean);
                                    }
                                } else {
                                    // Nested shape: success needs a non-null outer data,
                                    // isSuccess() true and an inner retCode equal to "000".
                                    BaseDataBean mFireStatBean = mGson.fromJson(
                                            result, BaseDataBean.class);
                                    BaseDataBean.DataBeanX mXDataBean = null;

                                    if (mFireStatBean != null
                                            && mFireStatBean.getData() != null
                                            && mFireStatBean.isSuccess()) {
                                        mXDataBean = mFireStatBean.getData();

                                        if (mXDataBean != null) {

                                            // On "000" only the inner data is re-serialised and
                                            // passed on. When the inner data is absent,
                                            // onSuccess(null) is called, so callers must accept a
                                            // null string.
                                            if (OK_RETCODE.equals(mXDataBean.getRetCode())) {
                                                if (mXDataBean.getData() != null) {

                                                    callBackSuccess(msgHandler,
                                                            GsonUtil.gsonString(mXDataBean.getData()));
                                                } else {
                                                    callBackSuccess(msgHandler, null);
                                                }
                                                Log.d(TAG,
                                                        "Response result is:" + result);
                                            } else {
                                                // Other retCodes pass the server's own retCode and
                                                // message through the DataBeanX overload.
                                                callBackFailure(msgHandler, mXDataBean);
                                            }

                                        } else {
                                            Log.d(TAG, "Response data is empty");
                                            callBackFailure(msgHandler, mDatabean);
                                        }

                                    } else if (mFireStatBean != null
                                            && mFireStatBean.getData() != null
                                            && (!mFireStatBean.isSuccess())) {
                                        // Outer data is present but isSuccess() is false: the
                                        // server's details are dropped and the "-2" default is
                                        // reported.
                                        Log.d(TAG, "网络请求失败");
                                        callBackFailure(msgHandler, mDatabean);
                                    } else {
                                        // Reached when the bean is null or its outer data is
                                        // missing.
                                        Log.d(TAG, "Response result_data is empty");
                                        callBackFailure(msgHandler, mDatabean);
                                    }
                                }
                            } else {
                                Log.d(TAG, "Response result is empty");
                                callBackFailure(msgHandler, mDatabean);
                            }
                        } catch (JsonParseException e) {
                            // Gson's syntax errors extend JsonParseException, so malformed JSON
                            // ends here with an empty retCode and a format-error message.
                            Log.e(TAG, "JsonParseException error:json 格式错误",
                                    e);
                            DataBean mDatabean = new DataBean(null, "",
                                    "返回数据格式错误");
                            callBackFailure(msgHandler, mDatabean);
                        }
                    }
                });
    }

    /**
     * Same flow as ticketPost plus post, except that the reply is always parsed as the nested
     * BaseDataBean shape with no substring check, and transport errors carry retCode "-1" instead
     * of an empty one.
     */
    public void ticketPagePost(String url, Map<String, String> reqMaps, final BaseCallBack msgHandler) {
        if (url == null || reqMaps == null) {
            Log.e("post", "Invalid request args:(url,reqMaps)");
            return;
        }
        // The argument checks come first, so a null url or reqMaps returns before the gateway is
        // read, and no callback fires.
        String xmppGw = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");

        xmppGw = com.altania.wapp.ui.common.Utils.parseUrl(xmppGw);
        String requestUrl = HttpUtil.urlCat(xmppGw, url);
        String reqArgs = Utils.createReqArgs(reqMaps);
        Log.d("post----->", "post-----> rquestUrl is " + requestUrl + ":"
                + (reqArgs == null ? "" : reqArgs));

        PostStringBuilder builder = OkHttpUtils.postString();
        configerHeader(builder);
        builder.url(requestUrl).content(reqArgs == null ? "" : reqArgs)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().readTimeOut(TIME_OUT)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int msgType) {
                        Log.e(TAG, "response error appMsgType = " + msgType, e);
                        DataBean mDataBean = new DataBean(null, "-1",
                                "网络请求失败");
                        callBackFailure(msgHandler, mDataBean);
                    }

                    @Override
                    public void onResponse(String result, int msgType) {
                        Log.d(TAG, "result = " + result);
                        try {
                            DataBean mDatabean = new DataBean(null, "-2",
                                    "网络请求失败");
                            if (!TextUtils.isEmpty(result)) {
                                BaseDataBean mFireStatBean = mGson.fromJson(
                                        result, BaseDataBean.class);
                                BaseDataBean.DataBeanX mXDataBean = null;

                                if (mFireStatBean != null
                                        && mFireStatBean.getData() != null
                                        && mFireStatBean.isSuccess()) {
                                    mXDataBean = mFireStatBean.getData();

                                    if (mXDataBean != null) {

                                        if (OK_RETCODE.equals(mXDataBean.getRetCode())) {
                                            if (mXDataBean.getData() != null) {

                                                // Unlike post, this serialises the whole DataBeanX,
                                                // retCode and message included, not only its inner
                                                // data.
                                                callBackSuccess(msgHandler,
                                                        GsonUtil.gsonString(mFireStatBean.getData()));
                                            } else {
                                                callBackSuccess(msgHandler, null);
                                            }
                                            Log.d(TAG,
                                                    "Response result is:" + result);
                                        } else {
                                            callBackFailure(msgHandler, mXDataBean);
                                        }

                                    } else {
                                        Log.d(TAG, "Response data is empty");
                                        callBackFailure(msgHandler, mDatabean);
                                    }

                                } else if (mFireStatBean != null
                                        && mFireStatBean.getData() != null
                                        && (!mFireStatBean.isSuccess())) {
                                    // Outer data present with isSuccess() false reports "-1" here,
                                    // where post reports "-2".
                                    Log.d(TAG, "网络请求失败");
                                    DataBean mDatabeanTmp = new DataBean(null,
                                            "-1", "网络请求失败");
                                    callBackFailure(msgHandler, mDatabeanTmp);
                                } else {
                                    Log.d(TAG, "Response result_data is empty");
                                    callBackFailure(msgHandler, mDatabean);
                                }
                            } else {
                                Log.d(TAG, "Response result is empty");
                                callBackFailure(msgHandler, mDatabean);
                            }
                        } catch (JsonParseException e) {
                            Log.e(TAG, "JsonParseException error:json 格式错误", e);
                            DataBean mDatabean = new DataBean(null, "",
                                    "返回数据格式错误");
                            callBackFailure(msgHandler, mDatabean);
                        }

                    }
                });
    }


    /**
     * 上传附件
     */
    public boolean uploadAttachment(HashMap<String, String> reqMaps,
                                    String fileName, String longtag, BaseCallBack msgHandler) {
        // Returns false, without any callback, when fileName is null or the file is missing. True
        // only means the upload was handed to upLoadDefectApx; the real outcome reaches
        // msgHandler.
        if (fileName == null) {
            return false;
        }
        StringBuffer url = new StringBuffer();
        String xmppGw = LocalData.getInstance().getXmppAppKpiIp(
                "xmpp_kpi710_key");

        xmppGw = com.altania.wapp.ui.common.Utils.parseUrl(xmppGw);
        // The gateway base goes through Utils.generateUrlWithHttp before the fixed upload path is
        // joined to it.
        url.append(Utils.generateUrlWithHttp(xmppGw));

        String requestUrl = HttpUtil.urlCat(url.toString(),
                "appTicket/uploadAttachmentFile");

        final File file = new File(fileName);

        if (!file.exists()) {
            Log.e(TAG, "there is no image file!");
            return false;
        }

        String reqArgs = null;
        try {
            // Writes every reqMaps entry as a string field of one JSON object, so {id=7} becomes
            // {"id":"7"}. On JSONException, reqArgs stays null.
            JSONStringer stringer = new JSONStringer();
            stringer.object();

            for (Map.Entry<String, String> entry : reqMaps.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                stringer.key(key).value(value);
            }

            stringer.endObject();
            reqArgs = stringer.toString();
        } catch (JSONException e) {
            Log.e(TAG, "create Upload File args error", e);
        }

        // The "id" entry of reqMaps also becomes the businessId form part, and longtag becomes
        // taskId; 1515 is passed on as the request tag.
        upLoadDefectApx(requestUrl, reqArgs,
                DefectReqType.createRetMsgObj(DefectReqType.UPLOAD_PIC), file,
                msgHandler, 1515, reqMaps.get("id"), longtag);

        return true;
    }

    /**
     * @descr 上传文件
     * 上传文件时的请求头是 Content-Type : multipart/form-data
     * POST 上传
     */
    private void upLoadDefectApx(String url, String args, IUserDatabuilder databuilder, File file, final BaseCallBack callBack, int appMsgType, String id, String longtag) {
        // A null url, databuilder or callBack only logs and returns with no callback; the caller's
        // return value is not affected.
        if (url == null || databuilder == null || callBack == null) {
            Log.e(TAG, "Invalid request args:(url, databuilder or msgHandler)");
            return;
        }

        // The file is sent as raw bytes with the generic octet-stream type under the part name
        // "file". It sits beside the info JSON and the two id parts in one multipart/form-data
        // body.
        MediaType MEDIA_TYPE_WAV = MediaType.parse("application/octet-stream");
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_WAV, file);
        MultipartBody multipartBody = null;
        multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("info", args)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("businessId", id)
                .addFormDataPart("taskId", longtag)
                .build();
        // A plain OkHttp request is built here, so the shared headers are repeated by hand. It
        // uses the same base Cookie without the SSO group additions, and no JSON Content-Type,
        // because the multipart body supplies its own.
        Request request = new Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("source", "APP")
                .addHeader("language_code", Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader("Prefer_Lang", Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader("Cookie", "loginType=" + AuthMgr.getInstance().getLoginType() + ";" + "token=" + AuthMgr.getInstance().getSSOToken()
                        + ";" + "language_code=" + Utils.getConfigLanguge(WApplication.getContext()) + ";" + "Prefer_Lang=" + Utils.getConfigLanguge(WApplication.getContext()))
                .url(url)
                .post(multipartBody)
                .tag(appMsgType)
                .build();

        Log.d("OkHttpManager", "uploadFile--->\nurl:" + url + "\nargs:" + args + "\nfile:" + file.toString() + "\nappMsgType:" + appMsgType);
        // Enqueued on OkHttpUtils' shared client, so both callbacks run on an OkHttp worker
        // thread; results are forwarded through the main-thread handler.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "upload failed", e);
                DataBean mDataBean = new DataBean(null, "",
                        "网络请求失败");
                callBackFailure(callBack, mDataBean);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                Log.i(TAG, "upload success");
                try {
                    // A failed body read leaves result null, which is then reported as the generic
                    // failure.
                    result = response.body().string();
                } catch (IOException e) {
                    Log.e(TAG, "parse upload response failed", e);
                }
                if (!TextUtils.isEmpty(result)) {
                    Log.i("upload ret", result);
                    BaseDataBean resultBean = GsonUtil.gsonToBean(result, BaseDataBean.class);
                    // On success the complete raw reply is passed on, not an extracted inner data
                    // as in post.
                    if (resultBean != null && resultBean.isSuccess()) {
                        callBackSuccess(callBack, result);
                    } else if (resultBean != null && resultBean.getData() != null) {
                        callBackFailure(callBack, resultBean.getData());
                    } else {
                        callBackFailure(callBack, new DataBean(null, "", "网络请求失败"));
                    }
                } else {
                    callBackFailure(callBack, new DataBean(null, "", "网络请求失败"));
                }
            }
        });
    }

    /**
     * @param url 文件路径
     * @param msgHandler 回调
     * @descr 下载文件
     */
    public void getFile(final String url, final String mFileName,
                        final File directory, String ticketType, String id,
                        final FileCallBack msgHandler) {

        // A null url or msgHandler returns without any callback.
        if (null == url || msgHandler == null) {
            Log.e(TAG, "Invalid request args:(url or msgHandler)");
            return;
        }

        String xmppGw = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");

        xmppGw = com.altania.wapp.ui.common.Utils.parseUrl(xmppGw);
        String requestUrl = HttpUtil.urlCat(xmppGw, url);

        // id and ticketType are appended verbatim as a query string, so a null id is sent as the
        // text "null".
        requestUrl = requestUrl + "?id=" + id + "&ticketType=" + ticketType;

        // Each addHeader("Cookie", ...) adds a separate header line, so the four cookie pairs go
        // out as four Cookie headers rather than one joined value.
        final Request request = new Request.Builder().addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .addHeader("source", "APP")
                .addHeader("Cookie", "loginType=" + AuthMgr.getInstance().getLoginType())
                .addHeader("Cookie", "token=" + AuthMgr.getInstance().getSSOToken())
                //国际化项
                .addHeader("Cookie", "language_code=" + Utils.getConfigLanguge(WApplication.getContext()))
                .addHeader("Cookie", "Prefer_Lang=" + Utils.getConfigLanguge(WApplication.getContext()))
                .url(requestUrl)
                .build();

        // FileCallBack methods are called straight from the OkHttp worker thread, not through the
        // main-thread handler, so any UI work in them has to be posted by the callee.
        OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Get file failed", e);
                msgHandler.onFailure("", "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                Log.i(TAG, "get file response" + response.toString());
                dealFileResponse(response, mFileName, msgHandler, directory);
            }
        });
    }

    /**
     * Requires a Content-Disposition header; without one, the body is closed and a failure is
     * reported. The header only decides whether to continue; the file is saved under the caller's
     * mFileName in directory, not under the name taken from the header.
     */
    private void dealFileResponse(Response response, String mFileName,
                                  final FileCallBack msgHandler, File directory) {
        String disposition = response.header("Content-Disposition");
        InputStream is = null;
        byte[] buf = new byte[4096];
        FileOutputStream fos = null;
        String fileName = "";

        if (disposition != null && !TextUtils.isEmpty(disposition)) {
            if (disposition.contains("=")) {
                // Takes the text after the first "=" up to any second one, so "attachment;
                // filename=report.pdf" gives "report.pdf"; a header with no "=" is used whole.
                fileName = disposition.split("=")[1];
            } else {
                fileName = disposition;
            }
        } else {
            response.body().close();
            msgHandler.onFailure("", "网络请求失败");
            return;
        }

        if (fileName == null || TextUtils.isEmpty(fileName)) {
            return;
        }

        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();

            final File file = new File(directory, mFileName);

            if (file.exists()) {
                file.mkdirs();
            }

            // 文件已存在时不再重新写入
            if (!file.exists()) {
                // Copies the body in 4096-byte chunks until read() returns -1.
                int len = 0;
                fos = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            }
            // onSuccess receives the file whether it was just written or already existed.
            msgHandler.onSuccess(file);

        } catch (IOException e) {
            Log.e(TAG, "Download file failed", e);
            msgHandler.onFailure("", "网络请求失败");

        } finally {
            // Both streams are closed here on every path through the try, including after a failed
            // copy.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * @descr callback invoke function to sucess operation
     */
    private void callBackSuccess(final BaseCallBack callBack, final String result) {
        // Posts to the main looper, so onSuccess runs later on the UI thread even when this is
        // called from the UI thread; result may be null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });

    }

    /**
     * @descr callback invoke function to failed operation
     */
    private void callBackFailure(final BaseCallBack callBack, final DataBean mDataBean) {
        // The bean is read only when the posted task runs. An empty message is replaced by the
        // generic failure text, while the bean's retCode is passed through as it is.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String msg = mDataBean.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = "网络请求失败";
                }

                callBack.onFailure(mDataBean.getRetCode(), msg);

            }
        });
    }

    /**
     * @descr callback invoke function to failed operation
     */
    private void callBackFailure(final BaseCallBack callBack, final BaseDataBean.DataBeanX mDataBean) {
        // Same handling as the DataBean overload; the compiler picks it for DataBeanX arguments,
        // such as an inner reply whose retCode is not "000".
        handler.post(new Runnable() {
            @Override
            public void run() {
                String msg = mDataBean.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = "网络请求失败";
                }
                callBack.onFailure(mDataBean.getRetCode(), msg);
            }
        });
    }

    /**
     * Handles flat replies. A null bean reports "-1". Otherwise its data is re-serialised and read
     * back as BaseErrorBean, whose message is used, and any non-null exception field replaces the
     * message with a fixed operation-error text. The retCode still comes from the ticket bean.
     */
    private void callBackFailure(final BaseCallBack callBack, final BaseTicketBean mDataBean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mDataBean == null) {
                    callBack.onFailure("-1", "网络请求失败");
                } else {
                    BaseErrorBean baseErrorBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mDataBean.getData()), BaseErrorBean.class);
                    String msg = baseErrorBean.getMessage();
                    Object exception = baseErrorBean.getException();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "网络请求失败";
                    }
                    if (exception != null) {
                        msg = "操作异常";
                    }
                    callBack.onFailure(mDataBean.getRetCode(), msg);
                }
            }
        });
    }
}
