/*
 * Reads which workflow stage a ticket is at. After the base TicketRet parse succeeds, it takes the
 * reply's url string and maps it to a stage through the description lookup of
 * Elec2TypeTicketProcessTypeEnum.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.TicketRet;
import com.altania.wapp.business.ticketmgr.electricity2type.util.DemoDataBuider;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 电气工作票进展阶段时返回实体类<br />
 */
public class Elec2TypeTicketProcessTypeRet extends TicketRet {

    /**
     * <p/>
     * 电气工作票进展类型枚举类对象
     */
    private Elec2TypeTicketProcessTypeEnum ticketProcessTypeEnum =
            Elec2TypeTicketProcessTypeEnum.UNDEFINE;

    /**
     * The field starts as UNDEFINE, so a fresh object built this way reports UNDEFINE rather than
     * null.
     */
    public Elec2TypeTicketProcessTypeRet() {
    }

    public Elec2TypeTicketProcessTypeRet(
            Elec2TypeTicketProcessTypeEnum ticketProcessTypeEnum) {
        this.ticketProcessTypeEnum = ticketProcessTypeEnum;
    }

    public Elec2TypeTicketProcessTypeEnum getElec2TypeTicketProcessTypeEnum() {
        return ticketProcessTypeEnum;
    }

    @Override
    public boolean parseJson(JSONObject rootJsonObject) throws JSONException {
        if (!super.parseJson(rootJsonObject)) {
            return false;
        }
        JSONReader reader = new JSONReader(rootJsonObject);
        // A url that matches no stage description, such as an unknown task name, gives UNDEFINE
        // rather than an error.
        ticketProcessTypeEnum =
            Elec2TypeTicketProcessTypeEnum.getElec2TypeTicketProcessTypeEnum(reader
                .getString("url"));
        return true;
    }

    @Override
    public boolean fillSimulationData(Object dataBuffer) {
        ticketProcessTypeEnum = DemoDataBuider.createTicketPhaseForDemo();
        setServerRet(ServerRet.OK);
        return true;
    }
}
