/*
 * Starts parsing of a server reply: a null reply is marked ILLEGAL_STATE_EXCEPTION, otherwise the
 * subclass's parseJson gets the object under "data", falling back to the whole reply when that
 * throws; parseJson's boolean result is ignored.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public abstract class OptUserDataBuilder implements IUserDatabuilder {

    private static final String TAG = "UserDataBuilder";

    @Override
    public void preParse(JSONObject json) throws Exception {
        boolean isValidData = false;

        if (null == json) {
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return;
        }

        isValidData = parseSuccess(json);
        if (!isValidData) {
            return;
        }

        JSONReader reader = new JSONReader(json);
        JSONObject dataObj = null;
        // An exception thrown by parseJson(dataObj) also lands in the catch, so the subclass is
        // then called again with the whole reply.
        try {
            dataObj = reader.getJSONObject(OptRetMsgHead.KEY_DATA);
            parseJson(dataObj);
        } catch (Exception e) {
            Log.e(TAG, "mapping doesn't exist or is not a JSONObject, pass original json to subclass.", e);
            parseJson(json);
        }
    }

    /**
     * Only checks for null, which preParse has already ruled out, so it returns true there.
     */
    private boolean parseSuccess(JSONObject json) throws Exception {

        if (null == json) {
            return false;
        }
        return true;
    }

}
