/*
 * Orders StationInfo entries by state code ascending, then by installed capacity, ascending by
 * default and descending after setDesc(true); the flag never changes the state order. Both entries
 * need a non-null state. For example, equal states with capacities 50 and 80 give -1, or 1 when
 * descending.
 */
package com.altania.wapp.business.group;

import java.io.Serializable;
import java.util.Comparator;

public class StationInfoComparator implements Comparator<StationInfo>, Serializable {
    private static final long serialVersionUID = 1L;
    private boolean mIsDesc;

    @Override
    public int compare(StationInfo lhs, StationInfo rhs) {
        int stationState1 = lhs.getStationStateEnum().getState();
        int stationState2 = rhs.getStationStateEnum().getState();
        double last1 = lhs.getInstalledCapacity();
        double last2 = rhs.getInstalledCapacity();
        int stationStateCompareResult = stationState1 - stationState2;
        if (stationStateCompareResult != 0) {
            return stationStateCompareResult;
        } else {
            double lastCompareResult = last1 - last2;
            if (lastCompareResult > 0) {
                return (mIsDesc) ? -1 : 1;
            } else if (lastCompareResult < 0) {
                return (mIsDesc) ? 1 : -1;
            } else {
                return 0;
            }
        }
    }

    public boolean isDesc() {
        return mIsDesc;
    }

    public void setDesc(boolean mIsDesc) {
        this.mIsDesc = mIsDesc;
    }

}
