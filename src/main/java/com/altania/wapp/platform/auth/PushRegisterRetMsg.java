/*
 * Push registration reply builder. It reads the return code, message, topic id, broker address and
 * credentials from the reply and exposes the last four through getters. It keeps the return code
 * as a raw string rather than a ServerRet, and setServerRet records nothing, so a null reply
 * passed to preParse leaves no trace here.
 */
package com.altania.wapp.platform.auth;

import android.util.Log;

import com.altania.wapp.business.common.ServerRet;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRegisterRetMsg extends AuthUserDataBuilder
{
    
    public final static String KEY_RETCODE = "retCode";
    
    public final static String KEY_MESSAGE = "message";
    
    public final static String KEY_TOPICID = "topicId";
    
    public final static String KEY_ADDRESS = "address";
    
    public final static String KEY_USERNAME = "userName";
    
    public final static String KEY_PASSWORD = "password";
    
    public final static String TAG = "PushRegisterRetMsg";
    
    private String mRetCode;
    
    private String mMessage;
    
    private String topicId;
    
    private String address;
    
    private String username;
    
    private String password;
    
    /**
     * All six keys are required. The first missing one logs the exception and returns false.
     * Fields read before that point keep their new values, and the rest keep their old ones.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj)
    {
        if (jsonObj == null)
        {
            return false;
        }
        else
        {
            try
            {
                mRetCode = jsonObj.getString(KEY_RETCODE);
                mMessage = jsonObj.getString(KEY_MESSAGE);
                topicId = jsonObj.getString(KEY_TOPICID);
                address = "tcp://"+jsonObj.getString(KEY_ADDRESS);
                username = jsonObj.getString(KEY_USERNAME);
                password = jsonObj.getString(KEY_PASSWORD);
            }
            catch (JSONException e)
            {
                Log.e(TAG, "error", e);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Sets only the return code and message. Topic id, address and credentials stay null, so the
     * getters return null after simulation.
     */
    @Override
    public boolean fillSimulationData(Object data)
    {
        mRetCode = "000";
        mMessage = "OK";
        
        return true;
    }
    
    public String getTopicId()
    {
        return topicId;
    }
    
    public String getAddress()
    {
        return address;
    }
    
    public String getUsername()
    {
        return username;
    }
    
    public String getPassword()
    {
        return password;
    }
    
    @Override
    public String toString()
    {
        return "PushRegisterRetMsg{" + "mRetCode='" + mRetCode + '\'' + ", mMessage='" + mMessage + '\'' + ", topicId='"
                + topicId + '\'' + ", address='" + address + '\'' + ", username='" + username + '\'' + ", password='"
                + password + '\'' + '}';
    }
    
    @Override
    public void setServerRet(ServerRet ret) {
        
    }
}
