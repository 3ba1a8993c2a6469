/*
 * Implements MtrUserDataBuilder without holding any data: parseJson and fillSimulationData always
 * return false without reading their argument, and setServerRet discards the value it is given.
 */
package com.altania.wapp.business.plant;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;

import org.json.JSONObject;

/**
 * 
 * 电站基本信息封装类，包括基本信息、实时数据、趋势图数据
 * 
 * 
 */
public class PlantBaseInfo extends MtrUserDataBuilder {

    public PlantBaseInfo() {
    }

    public boolean fillSimulationData(Object simPara) {
        return false;
    }

    public boolean parseJson(JSONObject userData) throws Exception {
        return false;
    }

    public void setServerRet(ServerRet ret) {

    }

}
