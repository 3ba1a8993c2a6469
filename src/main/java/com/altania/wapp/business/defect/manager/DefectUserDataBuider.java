/*
 * Base for response builders. preParse checks the raw server JSON, sets a result status from its
 * success field, and then passes the most specific usable part of the response to the subclass's
 * parseJson.
 */
package com.altania.wapp.business.defect.manager;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DefectUserDataBuider implements IUserDatabuilder {
    private static final String TAG = "UserDataBuilder";

    @Override
    public void preParse(JSONObject json) throws Exception {
        // A null response sets ILLEGAL_STATE_EXCEPTION and skips parsing entirely.
        if(json == null){
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return;
        }
        
        if(!parseSuccess(json)) {
            return;
        }
        JSONReader jsonReader = new JSONReader(json);
        // The status is set before the body is parsed, so it is already in place while parseJson
        // runs.
        settingServerRet(json);
        try {
            // A non-empty data object is parsed directly. Otherwise data is read as an array and
            // wrapped as {"data":[...]}, so subclasses receive an object.
            if (jsonReader.getJSONObject("data").length() != 0) {
                JSONObject result = jsonReader.getJSONObject("data");
                parseJson(result);
            } else {
                JSONObject result = new JSONObject();
                JSONArray array = jsonReader.getJSONArray("data");
                result.put("data", array);
                parseJson(result);
            }
        } catch (Exception e) {
            // Any exception inside the try, including one thrown by the subclass's parseJson,
            // lands here, and parseJson runs again on the whole response; an exception from that
            // second call propagates.
            Log.e(TAG, "mapping doesn't exist or is not a JSONObject, pass original json to subclass.", e);
            // mapping doesn't exist or is not a JSONObject, pass original json to subclass
            parseJson(json);
        }
        
    }
    
    private void settingServerRet(JSONObject json) {
        String success = new JSONReader(json).getString("success");
        // Only the exact string true gives OK; any other value gives INVALID_RET.
        if ("true".equals(success)) {
            setServerRet(ServerRet.OK);
        } else {
            setServerRet(ServerRet.INVALID_RET);
        }
    }
    
    private boolean parseSuccess(JSONObject json) throws Exception {
        return json != null;
    }
}
