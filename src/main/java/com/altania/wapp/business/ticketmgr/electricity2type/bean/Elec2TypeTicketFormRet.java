/*
 * Holds the result of fetching a ticket form. After the base TicketRet parse succeeds, it hands
 * the whole JSON root to Elec2TypeTicketObjUtil and keeps the returned form; in demo mode it takes
 * a prebuilt form from DemoDataBuider.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.TicketRet;
import com.altania.wapp.business.ticketmgr.electricity2type.util.DemoDataBuider;
import com.altania.wapp.business.ticketmgr.electricity2type.util.Elec2TypeTicketObjUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 二种票静态表单实体类<br />
 */
public class Elec2TypeTicketFormRet extends TicketRet {

    /**
     * 定义静态表单对象，内容通过新建单据，或者全请求中获取的。
     */
    protected Elec2TypeTicketFormObj elec2TypeTicketFormObj = null;

    /**
     * Leaves the form null until parseJson, fillSimulationData or the setter supplies one.
     */
    public Elec2TypeTicketFormRet() {}

    public Elec2TypeTicketFormRet(Elec2TypeTicketFormObj elec2TypeTicketFormObj) {
        this.elec2TypeTicketFormObj = elec2TypeTicketFormObj;
    }

    /**
     * 获取静态表单内容
     *
     * @return 静态表单
     */
    public Elec2TypeTicketFormObj getElec2TypeTicketFormObj() {
        return elec2TypeTicketFormObj;
    }

    /**
     * 设置静态表单内容
     */
    public void setElec2TypeTicketFormObj(Elec2TypeTicketFormObj elec2TypeTicketFormObj) {
        this.elec2TypeTicketFormObj = elec2TypeTicketFormObj;
    }

    @Override
    public boolean parseJson(JSONObject rootJsonObject) throws JSONException {
        if (!super.parseJson(rootJsonObject)) {
            return false;
        }

        // Runs only after the base parse accepts the reply, and overwrites any form set earlier
        // through the constructor or the setter.
        elec2TypeTicketFormObj = Elec2TypeTicketObjUtil.parseTicketFormFromJSON(rootJsonObject);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object dataBuffer) {
        // Demo mode replaces the form with a built one and sets ServerRet.OK, ignoring dataBuffer.
        elec2TypeTicketFormObj = DemoDataBuider.createTicketFormForDemo();
        setServerRet(ServerRet.OK);
        return true;
    }

}
