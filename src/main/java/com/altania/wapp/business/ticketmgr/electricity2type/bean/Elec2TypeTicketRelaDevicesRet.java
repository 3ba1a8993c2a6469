/*
 * Reads the names of devices related to a ticket as one string, which Elec2TypeTicketObjUtil takes
 * from the reply once the base TicketRet parse succeeds.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.TicketRet;
import com.altania.wapp.business.ticketmgr.electricity2type.util.Elec2TypeTicketObjUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 二种票设备关联信息解析类<br />
 */
public class Elec2TypeTicketRelaDevicesRet extends TicketRet {

    /**
     * 设备名称集合
     */
    private String deviceNameList = null;

    /**
     * Leaves the name string null until it is parsed or filled.
     */
    public Elec2TypeTicketRelaDevicesRet() {
    }

    public Elec2TypeTicketRelaDevicesRet(String deviceNameList) {
        this.deviceNameList = deviceNameList;
    }

    /**
     * 获取设备名称集合
     *
     * @return 返回设备名称集合
     */
    public String getDeviceNameList() {
        return deviceNameList;
    }

    @Override
    public boolean parseJson(JSONObject rootJsonObject) throws JSONException {
        if (!super.parseJson(rootJsonObject)) {
            return false;
        }

        deviceNameList = Elec2TypeTicketObjUtil.parseRelaDevices(rootJsonObject);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object dataBuffer) {
        // The demo value holds two device names joined by a comma in one string rather than a
        // list, matching the type of the parsed value.
        deviceNameList = "1#1号逆变器,1#2号逆变器";
        setServerRet(ServerRet.OK);
        return true;
    }

}
