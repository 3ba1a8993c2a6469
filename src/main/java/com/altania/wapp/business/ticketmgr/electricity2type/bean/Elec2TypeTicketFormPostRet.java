/*
 * Reads the reply to a form submission; it adds no fields of its own, so success depends only on
 * the base TicketRet parse.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.TicketRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 二种票表单提交返回实体类<br />
 */
public class Elec2TypeTicketFormPostRet extends TicketRet {

    @Override
    public boolean parseJson(JSONObject rootJsonObject) throws JSONException {
        if (!super.parseJson(rootJsonObject)) {
            return false;
        }

        return true;
    }

    /**
     * Demo mode reports success without any data.
     */
    @Override
    public boolean fillSimulationData(Object dataBuffer) {
        setServerRet(ServerRet.OK);
        return true;
    }
}
