/*
 * Parses a reply that carries only an isSuccess string, and holds a server result code that is set
 * only through setServerRet. parseJson reads isSuccess from the top-level object and never touches
 * mRetCode; simulation sets it to "success". The class extends MtrUserDataBuilder rather than
 * HouseholdRetMsg, and no HouseholdReqType constant names it.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public class HouseholdLocaltionInfo extends MtrUserDataBuilder
{
    public static final String KEY_ISSUCCESS = "isSuccess";
    
    ServerRet mRetCode;
    
    private String isSuccess;

    public ServerRet getRetCode()
    {
        return this.mRetCode;
    }
    
    public void setRetCode(ServerRet retCode)
    {
        this.mRetCode = retCode;
    }

    public String getIsSuccess()
    {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess)
    {
        this.isSuccess = isSuccess;
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        if (jsonObj == null)
        {
            return false;
        }
        JSONReader reader = new JSONReader(jsonObj); 
        this.isSuccess = reader.getString(KEY_ISSUCCESS);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object o)
    {
        this.isSuccess = "success";
        return true;
    }

    @Override
    public void setServerRet(ServerRet serverRet)
    {
        this.mRetCode = serverRet;
    }
}
