package com.altania.wapp.business.household;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HouseholdUserDataBuilder implements IUserDatabuilder
{
    private static final String TAG = "HouseholdUserDataBuilder";

    /**
     * build entry
     * 
     * @param json json object
     * @throws Exception the exception information
     */
    @Override
    public void preParse(JSONObject json) throws Exception
    {
        // A null response sets an illegal-state result and skips parsing.
        if (null == json)
        {
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return;
        }
        if (!parseSuccess(json))
        {
            return;
        }
        JSONReader jsonReader = new JSONReader(json);

        // The catch covers only reading the data object. Exceptions thrown by parseJson itself
        // reach the caller.
        JSONObject data;
        try
        {
            data = jsonReader.getJSONObject("data");
        }
        catch (Exception e)
        {
            // not root node
            Log.e(TAG, "mapping doesn't exist or is not a JSONObject, pass original json to subclass.", e);
            parseJson(json);
            return;
        }
        parseJson(data);
    }

    /**
     * whether parse success
     * 
     * @param json json object
     * @return true or false
     * @throws JSONException the exception information
     */
    private boolean parseSuccess(JSONObject json) throws JSONException
    {
        return null != json;
    }

}
