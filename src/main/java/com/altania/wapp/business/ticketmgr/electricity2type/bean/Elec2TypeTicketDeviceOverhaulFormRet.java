/*
 * Result of fetching one overhaul form. Once the base TicketRet parse accepts the JSON, the whole
 * object is handed to Elec2TypeTicketObjUtil to build the form. The simulation path instead takes
 * the form from DemoDataBuider and marks the result OK. The form stays null until one of these
 * runs or the constructor supplies it.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.TicketRet;
import com.altania.wapp.business.ticketmgr.electricity2type.util.DemoDataBuider;
import com.altania.wapp.business.ticketmgr.electricity2type.util.Elec2TypeTicketObjUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Elec2TypeTicketDeviceOverhaulFormRet extends TicketRet {

    /**
     * tickDeviceOverhaulForm
     */
    protected Elec2TypeTicketDeviceOverhaulFormObj tickDeviceOverhaulForm = null;

    /**
     * @param tickDeviceOverhaulForm
     */
    public Elec2TypeTicketDeviceOverhaulFormRet(Elec2TypeTicketDeviceOverhaulFormObj tickDeviceOverhaulForm) {
        super();
        this.tickDeviceOverhaulForm = tickDeviceOverhaulForm;
    }

    public Elec2TypeTicketDeviceOverhaulFormRet() {
        super();
    }

    /**
     * tickDeviceOverhaulForm
     * @return the tickDeviceOverhaulForm
     */
    public Elec2TypeTicketDeviceOverhaulFormObj getTickDeviceOverhaulForm() {
        return tickDeviceOverhaulForm;
    }

 @Override
    public boolean parseJson(JSONObject jsonTicket) throws JSONException {
        
        // When the base parse rejects the JSON, this returns false before the form is read, so
        // tickDeviceOverhaulForm keeps its earlier value.
        if (!super.parseJson(jsonTicket)) {
            return false;
        }
        
        // The top-level response object itself, not a nested member, is passed to the parser.
        tickDeviceOverhaulForm = Elec2TypeTicketObjUtil.parseDeviceOverhaulFromJSON(jsonTicket);
        
        return true;
    }

@Override
    public boolean fillSimulationData(Object object) {

    tickDeviceOverhaulForm = DemoDataBuider.createDeviceOverhaulForDemo();
    setServerRet(ServerRet.OK);

    return true;
 }
}
