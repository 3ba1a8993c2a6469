/*
 * Pairs a marker's type, one of the three constants, with the patrol object it shows;
 * GoogleMapFragment keeps one per added marker and finds it by station name.
 */
package com.altania.wapp.ui.maintain.patrol;

import com.altania.wapp.business.patrol.entity.PatrolObj;

public class MarkerInfo {

	public final static int MAP_INFO_WINDOW_TYPE_NO = 1;
	public final static int MAP_INFO_WINDOW_TYPE_SELECT = 2;
	public final static int MAP_INFO_WINDOW_TYPE_ALL = 3;

	private int mType;
	private PatrolObj mPatrolObj;

	public MarkerInfo(int type, PatrolObj patrolObj) {
		mType = type;
		mPatrolObj = patrolObj;
	}

	public int getType() {
		return mType;
	}

	public PatrolObj getPatrolObj() {
		return mPatrolObj;
	}

}
