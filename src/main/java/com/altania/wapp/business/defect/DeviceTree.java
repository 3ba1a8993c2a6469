/*
 * Turns a flat server array of device-tree nodes into a station name plus three per-level lists of
 * DeviceTreeBean, using levels 1 to 4 for station, region, subarray and inverter. parseJson
 * empties the lists, sorts each array element by its "level" value, and then records OK.
 * fillSimulationData adds a fixed chain with one node per level instead. The lists are created
 * once in the constructor and the getters hand out those same list objects, so callers see later
 * parses and clears.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.bean.DeviceTreeBean;
import com.altania.wapp.business.defect.manager.DefectUserDataBuider;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备树数据模型
 * 
 */
public class DeviceTree extends DefectUserDataBuider {

    public static final int LEVEL_STATION = 1;
    public static final int LEVEL_REGION = 2;// 分区
    public static final int LEVEL_SUBARRAY = 3;// 子阵
    public static final int LEVEL_INVERTER = 4;// 逆变器

    /**
     * Rewritten for each parsed element. After parseJson it holds the level of the last element in
     * the array, or is unchanged if the array is empty.
     */
    private int level;// 该JSONArray对象类型(电站、分区、子阵、逆变器)
    private String stationName;// 电站名称
    private List<DeviceTreeBean> regionList;// 分区区域列表
    private List<DeviceTreeBean> subArrayList; // 子阵列表
    private List<DeviceTreeBean> inverterList;// 逆变器列表
    private ServerRet serverRet;

    /**
     * The lists are created once here. parseJson clears them instead of replacing them, so
     * references obtained from the getters stay attached to current data.
     */
    public DeviceTree() {
        regionList = new ArrayList<DeviceTreeBean>();
        subArrayList = new ArrayList<DeviceTreeBean>();
        inverterList = new ArrayList<DeviceTreeBean>();
    }

    /**
     * 解析当前Json对象。
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // Clearing first means each parse reflects only the new reply, not earlier ones.
        regionList.clear();
        subArrayList.clear();
        inverterList.clear();
        JSONReader jsonReader = new JSONReader(jsonObject);
        JSONArray jsonArray = jsonReader.getJSONArray("data");
        DeviceTreeBean deviceTreeBean;
        JSONObject childObj;
        for (int i = 0; i < jsonArray.length(); i++) {
            childObj = jsonArray.getJSONObject(i);
            deviceTreeBean = new DeviceTreeBean();
            level = childObj.getInt("level");
            deviceTreeBean.setLevel(level);
            deviceTreeBean.setId(childObj.getString("id"));
            deviceTreeBean.setIsParent(childObj.getString("isParent"));
            deviceTreeBean.setPId(childObj.getString("pId"));
            deviceTreeBean.setName(childObj.getString("name"));
            // For example, an element with level 3 goes to subArrayList. Level 1 only sets
            // stationName, so with several level-1 elements the last one wins. Any level outside 1
            // to 4 builds a bean that is then dropped.
            switch (level) {
                case LEVEL_STATION:
                    setStationName(deviceTreeBean.getName());
                    break;
                case LEVEL_REGION:
                    regionList.add(deviceTreeBean);
                    break;
                case LEVEL_SUBARRAY:
                    subArrayList.add(deviceTreeBean);
                    break;
                case LEVEL_INVERTER:
                    inverterList.add(deviceTreeBean);
                    break;
                default:
                    break;
            }
        }
        // Set after the loop, so OK is recorded only if every element was read without an
        // exception.
        setServerRet(ServerRet.OK);

        return true;
    }

    /*
     * 填充模拟数据。
     */
    @Override
    public boolean fillSimulationData(Object data) {
        setStationName("电站A");
        DeviceTreeBean deviceTreeBean;
        // The loop runs i = 2, 3, 4 and builds a chain: region id "1", then subarray id "2" with
        // pId "1", then inverter id "3" with pId "2". The lists are not cleared first, so a second
        // call appends a second chain.
        for (int i = LEVEL_REGION; i <= LEVEL_INVERTER; i++) {
            deviceTreeBean = new DeviceTreeBean();
            deviceTreeBean.setLevel(i);
            switch (i) {
                case LEVEL_REGION:
                    deviceTreeBean.setName("分区A");
                    deviceTreeBean.setId("1");
                    deviceTreeBean.setHasNext(true);
                    regionList.add(deviceTreeBean);
                    break;
                case LEVEL_SUBARRAY:
                    deviceTreeBean.setName("子阵A");
                    deviceTreeBean.setHasNext(true);
                    deviceTreeBean.setPId("1");
                    deviceTreeBean.setId("2");
                    subArrayList.add(deviceTreeBean);
                    break;
                case LEVEL_INVERTER:
                    deviceTreeBean.setName("逆变器A");
                    deviceTreeBean.setId("3");
                    deviceTreeBean.setPId("2");
                    inverterList.add(deviceTreeBean);
                    break;
                default:
                    break;
            }
        }
        return true;

    }

    public List<DeviceTreeBean> getRegionList() {
        return regionList;
    }

    public List<DeviceTreeBean> getSubArrayList() {
        return subArrayList;
    }

    public List<DeviceTreeBean> getInverterList() {
        return inverterList;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationName() {
        return stationName;
    }

    @Override
    public void setServerRet(ServerRet ret) {
        this.serverRet = ret;
    }

    @Override
    public String toString() {
        return "deviceTree: \n stationName:" + stationName + " \n regionList:" + regionList.toString() + " \n subArrayList:"
                + subArrayList.toString() + " \n inverterList:" + inverterList.toString();
    }
}
