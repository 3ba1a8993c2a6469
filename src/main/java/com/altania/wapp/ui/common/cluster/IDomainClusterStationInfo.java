/*
 * Adds domain type, radius and install values for domain markers.
 */
package com.altania.wapp.ui.common.cluster;

public interface IDomainClusterStationInfo extends IClusterStationInfo {
	/**
     * 1-电站域,2-单电站
     */
    String getDomainType();
    
    double getRadius();
    
    double getInstall();
}
