/*
 * Groups a double weight with a RouteBean and lists of PathGuideItemsBean and EdgeFeaturesBean.
 * The fields are public and also have plain getters and setters; Gson, which NavNetworkBean uses
 * to build entries of this type, fills them from JSON keys matching the field names.
 */
package com.altania.wapp.ui.maintain.patrol.bean;

import java.util.ArrayList;

public class PathBeanNav {

    /**
     * A missing key leaves weight at 0 and the route and list fields null, since nothing here
     * initialises them.
     */
    public double weight;
    public ArrayList<PathGuideItemsBean> pathGuideItems;
    public RouteBean route;
    public ArrayList<EdgeFeaturesBean> edgeFeatures;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public ArrayList<PathGuideItemsBean> getPathGuideItems() {
        return pathGuideItems;
    }

    public void setPathGuideItems(ArrayList<PathGuideItemsBean> pathGuideItems) {
        this.pathGuideItems = pathGuideItems;
    }

    public RouteBean getRoute() {
        return route;
    }

    public void setRoute(RouteBean route) {
        this.route = route;
    }

    public ArrayList<EdgeFeaturesBean> getEdgeFeatures() {
        return edgeFeatures;
    }

    public void setEdgeFeatures(ArrayList<EdgeFeaturesBean> edgeFeatures) {
        this.edgeFeatures = edgeFeatures;
    }
}
