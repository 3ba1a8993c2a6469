package com.altania.wapp.ui.maintain.patrol.bean;

import java.util.ArrayList;

/**
 * The route of a SuperMap navigation path (PathBeanNav): a line through points (x is the
 * longitude, y the latitude).
 */
public class RouteBean {

    private LineBean line;

    public LineBean getLine() {
        return line;
    }

    public static class LineBean {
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
