/*
 * Base class for the auth reply builders. preParse sends a null reply to setServerRet with
 * ILLEGAL_STATE_EXCEPTION. For any other reply it hands the subclass's parseJson the object stored
 * under IAuthMgr.KEY_DATA. If that step throws, it falls back to the whole reply. Subclasses
 * supply parseJson and setServerRet.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthUserDataBuilder implements IUserDatabuilder
{
    private static final String TAG = "UserDataBuilder";
    
    @Override
    public void preParse(JSONObject jsonObj) throws Exception
    {
        if (jsonObj == null)
        {
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return;
        }
        
        if (!parseSuccess(jsonObj))
        {
            return;
        }
        
        JSONReader jsonReader = new JSONReader(jsonObj);
        JSONObject jsonCustomObj;
        
        // The catch also covers exceptions thrown by parseJson on the inner object, so a subclass
        // that fails there is called a second time with the outer object. An exception from that
        // second call leaves preParse.
        try
        {
            jsonCustomObj = jsonReader.getJSONObject(IAuthMgr.KEY_DATA);
            parseJson(jsonCustomObj);
        }
        catch (Exception e)
        {
            Log.e(TAG, "mapping doesn't exist or is not a JSONObject, pass original json to subclass.", e);
            parseJson(jsonObj);
        }
    }
    
    /**
     * Only tests for null, so any non-null reply is treated as successful and reaches the data
     * lookup.
     */
    private boolean parseSuccess(JSONObject jsonObj) throws JSONException
    {
        return (jsonObj == null) ? false : true;
    }
    
}
