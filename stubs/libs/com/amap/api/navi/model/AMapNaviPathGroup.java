// Stand-in for com.amap.api.navi.model.AMapNaviPathGroup (AMap navigation SDK): the routes of one calculation and the chosen one.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPathGroup {

    private final List<AMapNaviPath> paths;
    private int selected;

    public AMapNaviPathGroup(List<AMapNaviPath> paths) {
        this.paths = paths;
    }

    public int getPathCount() {
        return paths.size();
    }

    public AMapNaviPath getPath(int index) {
        return paths.get(index);
    }

    public boolean selectRouteWithIndex(int index) {
        if (index < 0 || index >= paths.size()) {
            return false;
        }
        selected = index;
        return true;
    }
}
