/*
 * Pairs the options of one map marker with the station bean it represents; both are set once in
 * the constructor and only read afterwards.
 */
package com.altania.wapp.ui.operate.center;

import com.amap.api.maps.model.MarkerOptions;
import com.altania.wapp.business.operation.StationInfoList;

/**
 * 地图点信息
 * 
 */
public class CenterMarkerInfo {
    private MarkerOptions markerOptions;
    
    /**
     * 构造函数
     * 
     * @param markerOptions 地图上的点对象
     * @param station 点对应的电站信息
     */
    public CenterMarkerInfo(MarkerOptions markerOptions, StationInfoList.StationBean station){
        // Both references are stored as given; CenterMarkerCluster reads the position, title, icon
        // and snippet from these options.
        this.markerOptions = markerOptions;
        this.stationInfo = station;
    }

    /**
     * getMarkerOptions
     * 
     * @return MarkerOptions
     */
    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }
    
    /**
     * getStationInfo
     * 
     * @return 点对应的电站信息
     */
    public StationInfoList.StationBean getStationInfo() {
        return stationInfo;
    }

    private StationInfoList.StationBean  stationInfo;
}
