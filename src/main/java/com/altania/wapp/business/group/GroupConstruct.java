/*
 * Holds construction figures for four groups of power stations, each described by a display name,
 * a capacity value and a count of stations. parseJson lets the UniformRetMsg base check the
 * response and then reads all twelve values from the "data" object through one JSONReader.
 * fillSimulationData instead takes the four names from Android string resources and sets fixed
 * numbers. Getters and setters expose each value one to one.
 */
package com.altania.wapp.business.group;

import android.content.Context;

import com.altania.wapp.R;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public class GroupConstruct extends UniformRetMsg {
	// 电站建设信息
	public static final String TAG="GroupConstruct";
	/**
	 * Each group has a name key, a capacity key and a count key that share one prefix, and the
	 * other three groups follow the same pattern.
	 */
	public static final String KEY_INSTALLED_NAME="installedName";// 建成
	public static final String KEY_INSTALLED_CAPACITY="installedCapacity";
	public static final String KEY_INSTALLED_CAPACITYNUM="installedCapacityNum";
	public static final String KEY_PLAN_NAME="planName";// 在建
	public static final String KEY_PLAN_CAPACITY="planCapacity";
	public static final String KEY_PLAN_CAPACITYNUM="planCapacityNum";
	public static final String KEY_PLANING_NAME="planingName";// 待建
	public static final String KEY_PLANING_CAPACITY="planingCapacity";
	public static final String KEY_PLANING_CAPACITYNUM="planingCapacityNum";
	public static final String KEY_BUYING_NAME="buyingName";// 收购
	public static final String KEY_BUYING_CAPACITY="buyingCapacity";
	public static final String KEY_BUYING_CAPACITYNUM="buyingCapacityNum";
	// 电站建设对象
	String installedName;
	/**
	 * Fields have package access, so classes in the same package can change them directly without
	 * going through the setters.
	 */
	double installedCapacity;
	int installedCapacityNum;
	// 电站建设对象
	String planName;
	double planCapacity;
	int planCapacityNum;
	// 电站建设对象
	String planingName;
	double planingCapacity;
	int planingCapacityNum;
	// 电站建设对象
	String buyingName;
	double buyingCapacity;
	int buyingCapacityNum;


	@Override
	public boolean parseJson(JSONObject jsonObject) throws Exception {
		// A rejected response returns false before "data" is touched, leaving every field as it
		// was.
		if (!super.parseJson(jsonObject)) {
			return false;
		}
		// org.json's getJSONObject throws JSONException when "data" is absent or not an object,
		// and the exception propagates to the caller.
		JSONReader reader = new JSONReader(jsonObject.getJSONObject("data"));
		// Fields are assigned one by one, so if a later read throws, the earlier fields have
		// already been updated.
		installedName = reader.getString(KEY_INSTALLED_NAME);
		installedCapacity = reader.getDouble(KEY_INSTALLED_CAPACITY);
		installedCapacityNum = reader.getInt(KEY_INSTALLED_CAPACITYNUM);

		planName = reader.getString(KEY_PLAN_NAME);
		planCapacity = reader.getDouble(KEY_PLAN_CAPACITY);
		planCapacityNum = reader.getInt(KEY_PLAN_CAPACITYNUM);

		planingName = reader.getString(KEY_PLANING_NAME);
		planingCapacity = reader.getDouble(KEY_PLANING_CAPACITY);
		planingCapacityNum = reader.getInt(KEY_PLANING_CAPACITYNUM);

		buyingName = reader.getString(KEY_BUYING_NAME);
		buyingCapacity = reader.getDouble(KEY_BUYING_CAPACITY);
		buyingCapacityNum = reader.getInt(KEY_BUYING_CAPACITYNUM);


		// Returns true directly without consulting the base class again.
		return true;
	}

	@Override
	public boolean fillSimulationData(Object context) {

		// The Object argument is not used to look up resources; the application-wide context from
		// WApplication supplies the strings, and the argument is only forwarded to the base call
		// at the end.
		Context applicationContext = WApplication.getContext();
		installedName = applicationContext.getString(R.string.plant_both);
		// Fixed sample values: capacities 22.2, 2.2, 22.3 and 33.3 with counts 5, 3, 4 and 5 for
		// the four groups in order.
		installedCapacity = 22.2;
		installedCapacityNum = 5;

		planName = applicationContext.getString(R.string.plant_build);
		planCapacity = 2.2;
		planCapacityNum = 3;

		planingName = applicationContext.getString(R.string.plant_no_build);
		planingCapacity = 22.3;
		planingCapacityNum = 4;

		buyingName = applicationContext.getString(R.string.plant_merge);
		buyingCapacity = 33.3;
		buyingCapacityNum = 5;

		// Returns the base class result after all twelve fields are set, so the sample values are
		// in place even when the base returns false.
		return super.fillSimulationData(context);
	}

	public String getInstalledName() {
		return installedName;
	}

	public void setInstalledName(String installedName) {
		this.installedName = installedName;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getPlaningName() {
		return planingName;
	}

	public void setPlaningName(String planingName) {
		this.planingName = planingName;
	}

	public String getBuyingName() {
		return buyingName;
	}

	public void setBuyingName(String buyingName) {
		this.buyingName = buyingName;
	}

	public double getInstalledCapacity() {
		return installedCapacity;
	}

	public void setInstalledCapacity(double installedCapacity) {
		this.installedCapacity = installedCapacity;
	}

	public double getPlanCapacity() {
		return planCapacity;
	}

	public void setPlanCapacity(double planCapacity) {
		this.planCapacity = planCapacity;
	}

	public double getPlaningCapacity() {
		return planingCapacity;
	}

	public void setPlaningCapacity(double planingCapacity) {
		this.planingCapacity = planingCapacity;
	}

	public double getBuyingCapacity() {
		return buyingCapacity;
	}

	public void setBuyingCapacity(double buyingCapacity) {
		this.buyingCapacity = buyingCapacity;
	}

	public int getInstalledCapacityNum() {
		return installedCapacityNum;
	}

	public void setInstalledCapacityNum(int installedCapacityNum) {
		this.installedCapacityNum = installedCapacityNum;
	}

	public int getPlanCapacityNum() {
		return planCapacityNum;
	}

	public void setPlanCapacityNum(int planCapacityNum) {
		this.planCapacityNum = planCapacityNum;
	}

	public int getPlaningCapacityNum() {
		return planingCapacityNum;
	}

	public void setPlaningCapacityNum(int planingCapacityNum) {
		this.planingCapacityNum = planingCapacityNum;
	}

	public int getBuyingCapacityNum() {
		return buyingCapacityNum;
	}

	public void setBuyingCapacityNum(int buyingCapacityNum) {
		this.buyingCapacityNum = buyingCapacityNum;
	}
}
