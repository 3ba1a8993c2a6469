// Stand-in for com.amap.api.navi.model.AMapNaviLocation (AMap navigation SDK): a position fix of the navigation engine.
package com.amap.api.navi.model;

public class AMapNaviLocation {

    private final NaviLatLng coord;

    public AMapNaviLocation(NaviLatLng coord) {
        this.coord = coord;
    }

    public NaviLatLng getCoord() {
        return coord;
    }
}
