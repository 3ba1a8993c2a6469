/*
 * Logout reply builder that records only the server return code, read from retCode. It can also be
 * built with a code given up front.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRetMsg extends AuthUserDataBuilder
{
    public final static String KEY_RET_CODE = "retCode";

    private final static String TAG = "LogoutRetMsg";

    ServerRet mRetCode;

    public LogoutRetMsg()
    {

    }

    public LogoutRetMsg(ServerRet mRetCode)
    {
        this.mRetCode = mRetCode;
    }

    /**
     * A missing retCode throws JSONException. Any present code, OK or not, returns true, so the
     * outcome is read from getRetCode.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException
    {
        if (jsonObj == null)
        {
            Log.e(TAG, " Invalid jsonObj");
            return false;
        }

        mRetCode = ServerRet.parseString(jsonObj.getLong(KEY_RET_CODE));

        return true;
    }

    /**
     * Reports a successful logout without any reply.
     */
    @Override
    public boolean fillSimulationData(Object data)
    {
        mRetCode = ServerRet.OK;
        return true;
    }

    public ServerRet getRetCode()
    {
        return mRetCode;
    }

    @Override
    public String toString()
    {
        return "UniformRetMsg [mRetCode=" + mRetCode + "]";
    }

    @Override
    public synchronized void setServerRet(ServerRet retCode)
    {
        this.mRetCode = retCode;
    }

}
