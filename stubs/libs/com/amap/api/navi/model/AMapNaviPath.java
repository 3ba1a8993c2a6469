// Stand-in for com.amap.api.navi.model.AMapNaviPath (AMap navigation SDK): one calculated route.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {

    private final List<NaviLatLng> coordList;

    public AMapNaviPath(List<NaviLatLng> coordList) {
        this.coordList = coordList;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }
}
