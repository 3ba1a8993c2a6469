/*
 * Pairs AMap marker options with domain-shaped station info. The getter narrows the base return
 * type by casting, so the info held by the base must implement IDomainClusterStationInfo, which
 * this constructor's parameter type ensures.
 */
package com.altania.wapp.ui.common.cluster;

import com.amap.api.maps.model.MarkerOptions;

/**
 * 域形状聚合点的站点信息
 * 
 * 
 */
public class DomainClusterMarkerInfo extends ClusterMarkerInfo
{
    /**
     * 构造函数
     * 
     * @param markerOptions 高德地图Marker属性
     * @param stationInfo 站点信息
     */
    public DomainClusterMarkerInfo(MarkerOptions markerOptions, IDomainClusterStationInfo stationInfo)
    {
        super(markerOptions, stationInfo);
    }

    /**
     * 获取站点信息
     * 
     * @return 站点信息
     */
    @Override
    public IDomainClusterStationInfo getStationInfo()
    {
        return (IDomainClusterStationInfo) super.getStationInfo();
    }
}
