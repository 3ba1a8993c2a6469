/*
 * Reads the reply to advancing a ticket's workflow; no extra fields are parsed, so the result is
 * only the base TicketRet outcome.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.TicketRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 电气工作票进展时返回实体类<br />
 */
public class Elec2TypeTicketProcessRet extends TicketRet {

    @Override
    public boolean parseJson(JSONObject rootJsonObject) throws JSONException {
        if (!super.parseJson(rootJsonObject)) {
            return false;
        }
        return true;
    }

    /**
     * Demo mode reports success and ignores dataBuffer.
     */
    @Override
    public boolean fillSimulationData(Object dataBuffer) {
        setServerRet(ServerRet.OK);
        return true;
    }
}
