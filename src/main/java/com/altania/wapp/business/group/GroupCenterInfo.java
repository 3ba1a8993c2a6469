/*
 * Reads a monitoring center's name, longitude and latitude from a response's "data" object, or
 * sets fixed sample values in simulation mode. Both paths require the superclass to accept first
 * and return false otherwise. toString also reports the inherited mRetCode and mUpdataTime.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.json.JsonParser;

import org.json.JSONObject;

/**
 * 集中监控中心实体类
 */

public class GroupCenterInfo extends UniformRetMsg
{
    // 集中监控中心名称
    private String groupCenterName;
    
    // 集中监控中心经度
    private double groupLongitude;
    
    // 集中监控中心纬度
    private double groupLatitude;
    
    @Override
    public boolean parseJson(JSONObject retJson) throws Exception
    {
        if(!super.parseJson(retJson))
        {
            return false;
        }
        JSONObject jsonObject = retJson.getJSONObject("data");
        
        // "data" is turned back into a string and mapped by JsonParser onto a temporary
        // GroupCenterInfo, of which only the three fields are copied here. A null result returns
        // false and leaves this object unchanged.
        GroupCenterInfo groupCenterInfo = JsonParser.fromJson(jsonObject.toString(), GroupCenterInfo.class);
        if (groupCenterInfo == null)
        {
            return false;
        }
        groupCenterName = groupCenterInfo.groupCenterName;
        groupLongitude = groupCenterInfo.groupLongitude;
        groupLatitude = groupCenterInfo.groupLatitude;
        return true;
    }

    @Override
    public boolean fillSimulationData(Object simulationData)
    {
        if (!super.fillSimulationData(simulationData))
        {
            return false;
        }
        // Fixed sample values, set only after the superclass accepts the simulation input.
        groupCenterName = "集维中心";
        groupLatitude = 40.552;
        groupLongitude = 111.746;
        return true;
    }

    public String getGroupCenterName()
    {
        return groupCenterName;
    }

    public void setGroupCenterName(String groupCenterName)
    {
        this.groupCenterName = groupCenterName;
    }

    public double getGroupLongitude()
    {
        return groupLongitude;
    }

    public void setGroupLongitude(double groupLongitude)
    {
        this.groupLongitude = groupLongitude;
    }

    public double getGroupLatitude()
    {
        return groupLatitude;
    }

    public void setGroupLatitude(double groupLatitude)
    {
        this.groupLatitude = groupLatitude;
    }

    @Override
    public String toString()
    {
        return "GroupCenterInfo [groupCenterName=" + groupCenterName + ", groupLongitude=" + groupLongitude
                                   + ", groupLatitude=" + groupLatitude + ", mRetCode=" + mRetCode + ", mUpdataTime="
                                   + mUpdataTime + "]";
    }
    
}
