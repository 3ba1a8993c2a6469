package com.altania.wapp.ui.maintain.patrol.bean;

/**
 * One edge feature of a SuperMap navigation path (PathBeanNav). The app reads nothing from it.
 */
public class EdgeFeaturesBean {
}
