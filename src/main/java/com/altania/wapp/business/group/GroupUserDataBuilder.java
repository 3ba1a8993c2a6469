/*
 * Hands a server JSON reply to the subclass's parseJson. A null reply only sets
 * ServerRet.ILLEGAL_STATE_EXCEPTION and is not parsed. Any other reply is kept in preJsonObject,
 * and parseJson gets its "data" object, or the whole reply when reading "data" fails.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GroupUserDataBuilder implements IUserDatabuilder {
    private static final String TAG = "UserDataBuilder";

    protected JSONObject preJsonObject;

    @Override
    public void preParse(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            this.setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return;
        }

        if (!parseSuccess(jsonObject)) {
            return;
        }
        this.preJsonObject = jsonObject;
        final JSONReader reader = new JSONReader(jsonObject);
        // The catch also covers parseJson itself, so an exception thrown while parsing "data"
        // makes parseJson run a second time on the whole reply.
        try {
            parseJson(reader.getJSONObject("data"));
        } catch (Exception e) {
            Log.e(TAG, "mapping doesn't exist or is not a JSONObject, pass original json to subclass.", e);
            parseJson(jsonObject);
        }
    }

    /**
     * @param jsonObject json obj
     * @return 解析是否成功
     * @throws JSONException json exception
     */
    private boolean parseSuccess(final JSONObject jsonObject) throws JSONException {
        return jsonObject != null;
    }
}
