/*
 * Reply builder for location upload that records nothing from the reply. Both parseJson and
 * fillSimulationData return false, and setServerRet has an empty body.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;

import org.json.JSONObject;

public class LocationUploadRetMsg extends AuthUserDataBuilder
{
    
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        return false;
    }
    
    @Override
    public boolean fillSimulationData(Object data)
    {
        return false;
    }
    
    @Override
    public void setServerRet(ServerRet ret)
    {
        
    }
    
}
