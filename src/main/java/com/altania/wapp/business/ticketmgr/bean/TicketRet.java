/*
 * Base response type for ticket requests. It keeps the server result code, which starts as OK, and
 * its parseJson only rejects a null object, so subclasses call it first and then read their own
 * fields.
 */
package com.altania.wapp.business.ticketmgr.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.OptUserDataBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketRet extends OptUserDataBuilder  {
    
    public static final String TAG = "TicketRet";

    protected ServerRet serverRet = ServerRet.OK;
    
    public TicketRet(){
        
    }
    
    public TicketRet(ServerRet serverRet){
        this.serverRet = serverRet;
    }

    public ServerRet getmServerRet() {
        return serverRet;
    }
    
    @Override
    public void setServerRet(ServerRet serverRet){
        this.serverRet = serverRet;
    }
    
    @Override
    public boolean fillSimulationData(Object objRet) {  
        this.serverRet = ServerRet.OK;
        return true;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if(null == json){
            return false;
        }
        return true;
    }

}
