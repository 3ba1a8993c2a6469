/*
 * Groups marker infos under one fixed center position and holds the map marker drawn for them.
 * Items are appended with addClusterItem, and the marker is attached later with setMarker.
 * getSingleStationInfo and isDomain only look at clusters of exactly one item. Most members are
 * package-private, so only this package builds and fills clusters.
 */
package com.altania.wapp.ui.common.clusteramap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.altania.wapp.ui.common.cluster.DomainClusterMarkerInfo;
import com.altania.wapp.ui.common.cluster.IDomainClusterStationInfo;

import java.util.ArrayList;
import java.util.List;

public class Cluster {

    private LatLng mLatLng;
    private List<DomainClusterMarkerInfo> mClusterItems;
    /**
     * This is null until setMarker is called.
     */
    private Marker mMarker;

    /**
     * The center is fixed at creation, and the item list starts empty.
     */
    Cluster(LatLng latLng) {

        mLatLng = latLng;
        mClusterItems = new ArrayList<DomainClusterMarkerInfo>();
    }

    /**
     * 获取这个聚合的电站数量
     */
    int getClusterCount() {
        return mClusterItems.size();
    }

    /**
     * 添加一个电站进这个聚合
     */
    void addClusterItem(DomainClusterMarkerInfo markerInfo) {
        mClusterItems.add(markerInfo);
    }

    /**
     * 获取该聚合的中心点位置
     */
    LatLng getCenterLatLng() {
        return mLatLng;
    }

    /**
     * 获取聚合基点Marker
     */
    Marker getMarker() {
        return mMarker;
    }

    /**
     * 获取电站列表
     */
    public List<DomainClusterMarkerInfo> getClusterItems() {
        // Returns the live list, so changes made by callers change this cluster.
        return mClusterItems;
    }

    /**
     * Returns null for empty or multi-item clusters. Example: with 3 items the result is null.
     */
    public IDomainClusterStationInfo getSingleStationInfo() {
        IDomainClusterStationInfo stationInfo = null;
        if (getClusterCount() == 1) {
            stationInfo = mClusterItems.get(0).getStationInfo();
        }
        return stationInfo;
    }

    /**
     * True only for a single item whose domain type is "1".
     */
    boolean isDomain(){
        return mClusterItems.size() == 1
                && "1".equals(mClusterItems.get(0).getStationInfo().getDomainType());
    }

    /**
     * 设置聚合基点
     */
    void setMarker(Marker marker) {
        mMarker = marker;
    }

}
