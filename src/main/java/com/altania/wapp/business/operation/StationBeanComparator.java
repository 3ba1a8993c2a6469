/*
 * Orders station beans by installed capacity, ascending by default and descending once
 * setDesc(true) is called; equal capacities compare as 0.
 */
package com.altania.wapp.business.operation;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 按照装机容量排序的 Comparator
 * 
 * 
 */
public class StationBeanComparator implements Comparator<StationInfoList.StationBean>, Serializable {

    private static final long serialVersionUID = 1L;
    private boolean mIsDesc;

    /**
     * Only the sign of the difference matters: with capacities 50 and 80, lhs minus rhs is
     * negative, which gives -1, or 1 when descending.
     */
    @Override
    public int compare(StationInfoList.StationBean lhs, StationInfoList.StationBean rhs) {
        if (lhs.getInstallCapacity() - rhs.getInstallCapacity() > 0) {
            return mIsDesc ? -1 : 1;
        }
        else if (lhs.getInstallCapacity() - rhs.getInstallCapacity() < 0) {
            return mIsDesc ? 1 : -1;
        }
        else {
            return 0;
        }
    }

    public boolean isDesc() {
        return mIsDesc;
    }

    public void setDesc(boolean desc) {
        this.mIsDesc = desc;
    }
}
