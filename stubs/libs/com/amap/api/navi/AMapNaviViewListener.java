// Stand-in for com.amap.api.navi.AMapNaviViewListener (AMap navigation SDK): the navigation view's callbacks.
package com.amap.api.navi;

public interface AMapNaviViewListener {

    boolean onNaviBackClick();

    void onNaviSetting();

    void onNaviCancel();

    void onNaviMapMode(int i);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean b);

    void onNaviViewLoaded();

    void onMapTypeChanged(int i);

    void onNaviViewShowMode(int i);
}
