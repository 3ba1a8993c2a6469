/*
 * Requests the server's web version through AuthMgr and handles the reply. requestServerVersion()
 * normalizes the stored server address and sends it with the app version, giving AuthMgr the
 * MessageHandler to report through. parseSvrVersionRetMsg() handles the returned SvrVersionRetMsg.
 * On an OK code it saves the version to SvrVarietyLocalData and calls requestSuccess(). On any
 * other code it clears the saved version to null and calls requestFail().
 */
package com.altania.wapp.ui.common;

import android.content.Context;

import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.SvrVersionReqMsg;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

public class SvrVersionHelper {
    protected static final String TAG = "SvrVersionHelper";
    private Context mContext;
    private LocalData mLocalData;
    private MessageHandler mHandler;
    private OnRequestListener requestListener;

    public SvrVersionHelper(Context context, LocalData localData, MessageHandler handler,
            OnRequestListener listener) {
        mContext = context;
        mLocalData = localData;
        mHandler = handler;
        requestListener = listener;
    }

    /**
     * 获取服务器Web版本
     */
    public void requestServerVersion() {
        String serverAdd = Utils.parseUrl(mLocalData.getServerAddress());
        String wappIVersion = com.altania.wapp.platform.util.Utils.getWappIVersion();
        SvrVersionReqMsg svrVersionReqMsg = new SvrVersionReqMsg(serverAdd, wappIVersion);
        // A false return is only logged. The listener is not told, so neither callback fires for a
        // request that was never sent.
        if (!AuthMgr.getInstance().requestServerVersion(mHandler, svrVersionReqMsg)) {
            Log.i(TAG, "requestServerVersion failed");
        }
    }

    /**
     * 获取当前版本返回
     */
    public void parseSvrVersionRetMsg(SvrVersionRetMsg resp) {
        Log.i(TAG, "SvrVersionRetMsg is: " + resp);
        switch (resp.getRetCode()) {
            case OK:
                String serverVersion = resp.getServerVersion();
                //本地版本为IES3.0.0
                String currentVersion = "IES3.0.0";
                Log.i(TAG, "The serverIVersion is " + serverVersion);
                Log.i(TAG, "The local SERVER_VERSION_1 is " + currentVersion);
                // 保存服务器版本
                SvrVarietyLocalData.getInstance().setSrvVersion(serverVersion);
                if (requestListener != null) {
                    requestListener.requestSuccess();
                }
                break;
            default:
                // 服务器版本获取失败
                SvrVarietyLocalData.getInstance().setSrvVersion(null);
                if (requestListener != null) {
                    requestListener.requestFail();
                }
                break;
        }
    }

    /**
     * Optional; when the listener is null, the result is still saved but nobody is notified.
     */
    public interface OnRequestListener {
        void requestSuccess();

        void requestFail();
    }

}
