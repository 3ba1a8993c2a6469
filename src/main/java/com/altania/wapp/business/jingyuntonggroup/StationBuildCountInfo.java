/*
 * Holds station counts by build state, plus a total capacity, taken either from the object given
 * to parseJson or from random sample data. The server return code is stored by setServerRet and
 * read back through getRetCode.
 */
package com.altania.wapp.business.jingyuntonggroup;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class StationBuildCountInfo extends UniformRetMsg {

	private static final String TAG = "StationBuildCountInfo";

	private static final String KEY_GRID = "grid";
	private static final String KEY_BUILDING = "building";
	private static final String KEY_NOT_BUILDING = "notBuild";
	private static final String KEY_TOTAL_PLANT = "totalPlant";
	private static final String KEY_MERGE_BUILDING = "mergeBuild";
	private static final String KEY_SUM_CAPACITY = "sumCapacity";

	ServerRet mRetCode;
	int gird;
	int building;
	int notBuilding;
	/**
	 * totalPlant and totalCapacity have no setters, so only parseJson and fillSimulationData
	 * change them.
	 */
	int totalPlant;
	double totalCapacity;
	int mergeBuild;

	@Override
	public boolean parseJson(JSONObject jsonObject) throws Exception {
		// A null object returns false and leaves every field unchanged. Keys are read straight
		// from this object, not from a nested "data" object.
		if (null == jsonObject) {
			return false;
		}

		JSONReader jsonReader = new JSONReader(jsonObject);
		gird = jsonReader.getInt(KEY_GRID);
		building = jsonReader.getInt(KEY_BUILDING);
		notBuilding = jsonReader.getInt(KEY_NOT_BUILDING);
		mergeBuild = jsonReader.getInt(KEY_MERGE_BUILDING);
		totalPlant = jsonReader.getInt(KEY_TOTAL_PLANT);
		totalCapacity = jsonReader.getDouble(KEY_SUM_CAPACITY);
		return true;
	}

	@Override
	public boolean fillSimulationData(Object param) {
		SecureRandom random = new SecureRandom();
		// nextInt(4) gives 0 to 3, so gird ends up 5 to 8, and building and notBuilding are each 0
		// to 3, giving a totalPlant of 5 to 14. For example, draws of 2, 1 and 3 give 7 + 1 + 3 =
		// 11. mergeBuild is left as it was.
		gird = random.nextInt(4);
		gird += 5;
		building = random.nextInt(4);
		notBuilding = random.nextInt(4);
		totalPlant = gird + building + notBuilding;
		totalCapacity = 0.003;
		return true;
	}

	@Override
	public void setServerRet(ServerRet server) {
		this.mRetCode = server;
	}

	public int getGird() {
		return gird;
	}

	public int getBuilding() {
		return building;
	}

	public int getNotBuilding() {
		return notBuilding;
	}

	public int getTotalPlant() {
		return totalPlant;
	}

	public double getTotalCapacity() {
		return totalCapacity;
	}

	@Override
	public ServerRet getRetCode() {
		return mRetCode;
	}

	public void setGird(int gird) {
		this.gird = gird;
	}

	public void setBuilding(int building) {
		this.building = building;
	}

	public void setNotBuilding(int notBuilding) {
		this.notBuilding = notBuilding;
	}

	public void setMergeBuild(int mergeBuild) {
		this.mergeBuild = mergeBuild;
	}

	public int getMergeBuild() {
		return mergeBuild;
	}

	@Override
	public String toString() {
		return "StationBuildCountInfo{" + "gird=" + gird + ", building=" + building + ", notBuilding=" + notBuilding
				+ ", totalPlant=" + totalPlant + ", totalCapacity=" + totalCapacity + ", mRetCode=" + mRetCode + '}';
	}
}
