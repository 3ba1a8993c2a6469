// Stand-in for com.amap.api.navi.enums.AMapNaviParallelRoadStatus (AMap navigation SDK): a type only.
package com.amap.api.navi.enums;

public class AMapNaviParallelRoadStatus {
}
