package com.altania.wapp.ui.maintain.patrol.bean;

/**
 * One guide item of a SuperMap navigation path (PathBeanNav): the bounds it covers, given by the
 * left-bottom and right-top corners (x is the longitude, y the latitude).
 */
public class PathGuideItemsBean {

    private Bounds bounds;

    public Bounds getBounds() {
        return bounds;
    }

    public static class Bounds {
        private LeftBottom leftBottom;
        private RightTop rightTop;

        public LeftBottom getLeftBottom() {
            return leftBottom;
        }

        public RightTop getRightTop() {
            return rightTop;
        }

        public static class LeftBottom {
            private double x;
            private double y;

            public double getX() {
                return x;
            }

            public double getY() {
                return y;
            }
        }

        public static class RightTop {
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
