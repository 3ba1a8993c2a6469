/*
 * Read-only station data a marker needs: capacity, household flag, name, type and state.
 */
package com.altania.wapp.ui.common.cluster;

import com.altania.wapp.business.group.StationStateEnum;

public interface IClusterStationInfo {
    double getCapacity();


    boolean isHouseHold();


    String getStationName();


    int getStationType();

    StationStateEnum getStationState();
}
