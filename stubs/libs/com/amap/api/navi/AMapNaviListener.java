// Stand-in for com.amap.api.navi.AMapNaviListener (AMap navigation SDK): the navigation engine's callbacks.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {

    /**
     * The stub AMapNavi never calls this: each listener it accepts hears onInitNaviSuccess, posted
     * to the main looper, where the SDK can report a failed start.
     */
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onStartNavi(int i);

    void onTrafficStatusUpdate();

    /**
     * Never called by the stub, which has no GPS; the SDK reports each navigation fix here.
     */
    void onLocationChange(AMapNaviLocation aMapNaviLocation);

    void onGetNavigationText(int i, String s);

    void onGetNavigationText(String s);

    void onEndEmulatorNavi();

    void onArriveDestination();

    void onCalculateRouteFailure(int i);

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void onArrivedWayPoint(int i);

    void onGpsOpenStatus(boolean b);

    void onGpsSignalWeak(boolean b);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos);

    void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos);

    void showCross(AMapNaviCross aMapNaviCross);

    void hideCross();

    void showModeCross(AMapModelCross aMapModelCross);

    void hideModeCross();

    void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1);

    void showLaneInfo(AMapLaneInfo aMapLaneInfo);

    void hideLaneInfo();

    void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult);

    void notifyParallelRoad(int i);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo);

    void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo);

    void onPlayRing(int i);

    void onCalculateRouteSuccess(int[] ints);

    void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult);

    void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData);
}
