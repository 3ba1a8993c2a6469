// Stand-in for com.amap.api.navi.AMapNaviIndependentRouteListener (AMap navigation SDK).
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPathGroup;

public interface AMapNaviIndependentRouteListener {

    /**
     * The stub AMapNavi never calls this: independentCalculateRoute always posts
     * onIndependentCalculateFail, where the SDK reports a planned route here.
     */
    void onIndependentCalculateSuccess(AMapNaviPathGroup pathGroup);

    void onIndependentCalculateFail(AMapCalcRouteResult result);
}
