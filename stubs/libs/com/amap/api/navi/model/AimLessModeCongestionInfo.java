// Stand-in for com.amap.api.navi.model.AimLessModeCongestionInfo (AMap navigation SDK): a type only; the stand-in engine never sends one.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
