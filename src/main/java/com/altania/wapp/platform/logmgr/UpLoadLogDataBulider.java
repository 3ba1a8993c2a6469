/*
 * Gives log-upload reply types a common preParse. A null reply sets an error code on the subclass;
 * otherwise the reply's data object is passed to the subclass's parseJson, or the whole reply is
 * passed when reading data throws.
 */
package com.altania.wapp.platform.logmgr;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供了preParse方法进行数据解析
 */
public abstract class UpLoadLogDataBulider implements IUserDatabuilder
{
    private static final String TAG = "UserDataBuilder";
    
    @Override
    public void preParse(JSONObject unparsedData) throws Exception
    {
        // 未成功，结束逻辑
        if (null == unparsedData)
        {
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return;
        }
        if (!parseSuccess(unparsedData))
        {
            return;
        }
        
        JSONReader reader = new JSONReader(unparsedData);
        try
        {
            // If reading data throws, or if this parseJson call throws, the catch hands the full
            // reply to parseJson. A subclass can therefore see a second parseJson call after its
            // first one failed.
            parseJson(reader.getJSONObject("data"));
        }
        catch (Exception exp)
        {
            Log.e(TAG, "mapping doesn't exist or is not a JSONObject, pass original json to subclass.", exp);
            parseJson(unparsedData);
        }
    }
    
    /**
     * Returns false only for a null object.
     */
    private boolean parseSuccess(JSONObject jsonObj) throws JSONException
    {
        if (null == jsonObj)
        {
            return false;
        }
        
        return true;
    }
    
}
