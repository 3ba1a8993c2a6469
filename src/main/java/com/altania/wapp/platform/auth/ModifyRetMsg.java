/*
 * Reply builder for a user-info change. It records the return code and, on success, stores the new
 * token both in the object and in AuthMgr, so later requests use it.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyRetMsg extends AuthUserDataBuilder
{
    public final static String KEY_SSOTOKEN = "token";
    
    public final static String TAG = "ModifyRetMsg";
    
    ServerRet mRetCode;
    
    String mSSOToken = null;
    
    public ModifyRetMsg()
    {
        
    }
    
    public ModifyRetMsg(ServerRet mRetCode, String mSSOToken)
    {
        this.mRetCode = mRetCode;
        this.mSSOToken = mSSOToken;
    }
    
    /**
     * retCode is read by its literal key and is required. Any non-OK code returns true without
     * reading the token, so AuthMgr keeps the token it already had.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException
    {
        
        if (jsonObj == null)
        {
            Log.e(TAG, " Invalid jsonObj");
            return false;
        }
        
        mRetCode = ServerRet.parseString(jsonObj.getLong("retCode"));
        if (mRetCode != ServerRet.OK)
        {
            
            return true;
        }
        // Required on success; if it is missing, JSONException is thrown before AuthMgr is
        // updated.
        mSSOToken = jsonObj.getString(KEY_SSOTOKEN);
        AuthMgr.getInstance().setSSOToken(mSSOToken);
        return true;
    }
    
    /**
     * Sets a fixed token and pushes it into AuthMgr. It leaves mRetCode unchanged, so on a
     * default-built instance getRetCode returns null.
     */
    @Override
    public boolean fillSimulationData(Object data)
    {
        mSSOToken = "RV102BCDV";
        AuthMgr.getInstance().setSSOToken(mSSOToken);
        return true;
    }
    
    @Override
    public void setServerRet(ServerRet ret)
    {
        this.mRetCode = ret;
    }
    
    public ServerRet getRetCode()
    {
        return mRetCode;
    }
    
    @Override
    public String toString()
    {
        return "ModifyRetMsg [mRetCode=" + mRetCode + ", mSSOToken=" + mSSOToken + "]";
    }
    
}
