package com.altania.wapp.ui.maintain.patrol.bean;

import java.util.ArrayList;

/**
 * One feature of a SuperMap area query result (GeorelationAreaDateBean): its geometry, whose
 * points outline the area (x is the longitude, y the latitude).
 */
public class AreaDateBeanResult {

    private GeometryAreaDate geometry;

    public GeometryAreaDate getGeometry() {
        return geometry;
    }

    public static class GeometryAreaDate {
        private ArrayList<PointsBean> points;

        public ArrayList<PointsBean> getPoints() {
            return points;
        }

        public static class PointsBean {
            private double x;
            private double y;

            public double getX() {
                return x;
            }

            public double getY() {
                return y;
            }
        }
    }
}
