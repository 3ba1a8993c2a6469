// Stand-in for com.amap.api.navi.model.AMapNaviTrafficFacilityInfo (AMap navigation SDK): a type only; the stand-in engine never sends one.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
