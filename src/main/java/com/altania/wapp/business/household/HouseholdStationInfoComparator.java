package com.altania.wapp.business.household;

import java.io.Serializable;
import java.util.Comparator;

/**
 * @description 户用电站列表排序
 */
public class HouseholdStationInfoComparator implements Comparator<HouseholdStationInfo>, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * @param lhs are left, rhs are right parameter
     * @return 先按电站状态差值比较；状态相同时按装机容量比较，返回1或-1（降序时反转），相同返回0
     */
    @Override
    public int compare(HouseholdStationInfo lhs, HouseholdStationInfo rhs)
    {
        // Both stations need a non-null state, because getState is called without a check.
        int lhsState = lhs.getStationState().getState();
        int rhsState = rhs.getStationState().getState();

        double lhsCapacity = lhs.getInstallCapacity();
        double rhsCapacity = rhs.getInstallCapacity();
        // for priority station state is greater than the install capacity, here will compare the state firstly
        // CHECKSTYLE:OFF
        if ((lhsState - rhsState) != 0)
        {
            // Stations are always ordered by ascending state value; mIsDesc only reverses the
            // capacity order. Example: states 1 and 3 give -2, so lhs sorts first.
            return (lhsState - rhsState);
        }

        if ((lhsCapacity - rhsCapacity) > 0)
        {
            return mIsDesc ? -1 : 1;
        }
        else if ((lhsCapacity - rhsCapacity) < 0)
        {
            return mIsDesc ? 1 : -1;
        }
        return 0;
        // CHECKSTYLE:ON
    }

    /**
     * whether is desc order
     */
    private boolean mIsDesc;

    /**
     * @return whether is desc order
     */
    public boolean isDesc()
    {
        return mIsDesc;
    }

    /**
     * @param tIsDesc
     *            set whether is desc order
     */
    public void setDesc(boolean tIsDesc)
    {
        mIsDesc = tIsDesc;
    }

}
