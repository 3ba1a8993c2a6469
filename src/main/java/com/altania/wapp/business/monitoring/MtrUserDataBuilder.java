package com.altania.wapp.business.monitoring;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MtrUserDataBuilder implements IUserDatabuilder {
    public static final String TAG = "MtrUserDataBuilder";

    public MtrUserDataBuilder() {

    }

    /**
     * Checks the response and passes its "data" object (or the whole json if absent) to parseJson.
     *
     * @param jsonObject
     *            jsonObject
     * @throws Exception
     *             Exception
     */
    @Override
    public void preParse(JSONObject jsonObject) throws Exception {
        if (null == jsonObject) {
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return;
        }
        // A missing "success" key throws out of here. When it is false, the server error is
        // recorded and parseJson is not called.
        if (!parseSuccess(jsonObject)) {
            return;
        }
        JSONReader jsonReader = new JSONReader(jsonObject);
        // The catch covers only reading "data". Exceptions thrown by parseJson itself propagate
        // to the caller.
        // The boolean returned by parseJson is ignored.
        JSONObject data;
        try {
            data = jsonReader.getJSONObject("data");
        } catch (Exception e) {
            Log.e(TAG, "mapping doesn't exist or is not a JSONObject, pass original json to subclass.", e);
            parseJson(jsonObject);
            return;
        }
        parseJson(data);
    }

    private boolean parseSuccess(JSONObject jsonObject) throws JSONException {
        boolean success = jsonObject.getBoolean("success");
        Log.d(TAG, "Request AlarmStatus :" + success);
        if (!success) {
            // A failed response must carry data.code, or JSONException is thrown. Codes that
            // ServerRet does not know map to INVALID_RET, which is logged and still stored.
            long errorCode = new JSONReader(jsonObject).getJSONObject("data")
                    .getLong("code");
            ServerRet serverRet = ServerRet.parseString(errorCode);
            if (serverRet == ServerRet.INVALID_RET) {
                Log.e(TAG, "errorCode:" + errorCode);
            }
            setServerRet(serverRet);
            return false;
        }
        return true;
    }
}
