/*
 * Orders cluster stations by ascending state code, then by capacity, ascending by default or
 * descending after setDesc(true).
 */
package com.altania.wapp.business.xiexingroup;

import com.altania.wapp.ui.common.cluster.IClusterStationInfo;

import java.io.Serializable;
import java.util.Comparator;

/**
 *          状态从小到大<br>
 *              状态相同按容量排序，mIsDesc为true时从大到小，否则从小到大<br>
 *
 * @param <T> 站的某些属性（类型，容量，状态...）
 */
public class StationInfoComparator<T extends IClusterStationInfo> implements Comparator<T>, Serializable {

    private static final long serialVersionUID = 1L;
	/**
	 * Defaults to false, so ties on state sort by ascending capacity unless setDesc(true) is
	 * called.
	 */
	private boolean mIsDesc;
	@Override
	public int compare(T obj1, T obj2) {
		int state1 = obj1.getStationState().getState();
		int state2 = obj2.getStationState().getState();
		double capactiy1 = obj1.getCapacity();
		double capactiy2 = obj2.getCapacity();
		// States are subtracted as ints: 1 against 3 gives -2, so obj1 comes first. Capacities are
		// compared by sign only, so a 0.4 difference is not truncated to 0.
		if (state1 - state2 != 0) {
			return state1 - state2;
		}
		if (capactiy1 - capactiy2 > 0) { // if returns 1 represent that obj1 is ranked after obj2
			return mIsDesc? -1 : 1;
		} else if (capactiy1 - capactiy2 < 0) {
			return mIsDesc? 1 : -1;
		} else {
			return 0;
		}
	}
	public boolean isDesc() {
		return mIsDesc;
	}
	public void setDesc(boolean isDesc) {
		mIsDesc = isDesc;
	}

}
