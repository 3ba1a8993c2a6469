/*
 * Result of posting an overhaul form: parsing only applies the base TicketRet check and reads
 * nothing more, and simulation mode just marks the result ServerRet.OK.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.TicketRet;

import org.json.JSONException;
import org.json.JSONObject;

public class Elec2TypeTicketDeviceOverhaulFormPostRet extends TicketRet{

    @Override
    public boolean parseJson(JSONObject jsonTicket) throws JSONException {
        
        if (!super.parseJson(jsonTicket)) {
            return false;
        }
        
        return true;
    }

    @Override
    public boolean fillSimulationData(Object object) {
        setServerRet(ServerRet.OK);
        return true;
    }

}
