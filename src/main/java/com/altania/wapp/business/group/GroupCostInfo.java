/*
 * Holds cost histories for one or more groups, each with a name, an id and a series of points.
 * Each point pairs a collection time with a per-kilowatt-hour cost and a per-watt cost. parseJson
 * builds a CostInfoBean array from the "data" array and a CostInfo array from each element's
 * "list", then calls setMaxValue so that maxCostValue reflects the new data. fillSimulationData
 * builds one sample group with five points and does the same, while setEmptyData leaves one group
 * with empty strings and no points.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupCostInfo extends UniformRetMsg {
	private static final String KEY_NAME = "name";
	private static final String KEY_ID = "id";
	private static final String KEY_LIST = "list";
	private static final String KEY_COLLECT_TIME = "collectTime";
	private static final String KEY_PER_KILOWATT_HOUR_COST = "perKilowattHourCost";
	private static final String KEY_PER_WATT_COST = "perWattCost";
	/**
	 * Assigned before its elements are filled, so if parsing throws midway the field holds an
	 * array whose later slots are still null.
	 */
	private CostInfoBean[] costInfoBeenList;
	// 度电成本与瓦成本中的最大值
	private double maxCostValue;

	public CostInfoBean[] getCostInfoBeenList() {
		return costInfoBeenList;
	}

	public void setCostInfoBeenList(CostInfoBean[] costInfoBeenList) {
		this.costInfoBeenList = costInfoBeenList;
	}

	@Override
	public boolean parseJson(JSONObject jsonObject) throws Exception {
		// A rejected response returns false and keeps the previous groups and maximum.
		if (!super.parseJson(jsonObject)) {
			return false;
		}
		final JSONArray dataArray = jsonObject.getJSONArray("data");
		final int length = dataArray.length();
		costInfoBeenList = new CostInfoBean[length];
		for (int i = 0; i < length; i++) {
			costInfoBeenList[i] = new CostInfoBean();
			final JSONReader dataObject = new JSONReader(
					dataArray.getJSONObject(i));
			// The enclosing class can assign the private fields of CostInfoBean directly because
			// Java lets an outer class reach the private members of its inner classes.
			costInfoBeenList[i].name = dataObject.getString(KEY_NAME);
			costInfoBeenList[i].id = dataObject.getString(KEY_ID);
			// Each group's "list" array supplies its points; an empty array leaves the group with
			// a zero-length point array.
			final JSONArray listArray = dataObject.getJSONArray(KEY_LIST);
			final int listLength = listArray.length();
			costInfoBeenList[i].list = new CostInfo[listLength];

			for (int j = 0; j < listLength; j++) {
				costInfoBeenList[i].list[j] = new CostInfo();
				final JSONReader listObject = new JSONReader(
						listArray.getJSONObject(j));
				costInfoBeenList[i].list[j].setCollectTime(listObject.getString(KEY_COLLECT_TIME));
				costInfoBeenList[i].list[j].setPerKilowattHourCost(listObject.getDouble(KEY_PER_KILOWATT_HOUR_COST));
				costInfoBeenList[i].list[j].setPerWattCost(listObject.getDouble(KEY_PER_WATT_COST));
			}
		}
		// Recomputed after every parse so the maximum matches the new arrays.
		setMaxValue();
		return true;
	}

	/**
	 * Takes the largest per-kilowatt-hour cost and the largest per-watt cost over the points of
	 * the first group only, then keeps the larger of the two; later groups do not affect the
	 * result.
	 */
	private void setMaxValue() {
		// With no groups the method returns early, and maxCostValue keeps whatever value it had
		// before.
		if (costInfoBeenList == null || costInfoBeenList.length == 0) {
			return;
		}
		// Both running maxima start at 0, so if the first group has no points or every cost is
		// negative, the result is 0.
		double perKilowattHourCost = 0;
		double perWattCost = 0;
		for (int j = 0; j < costInfoBeenList[0].list.length; j++) {
			CostInfo costInfo = costInfoBeenList[0].list[j];
			perKilowattHourCost = perKilowattHourCost>costInfo.getPerKilowattHourCost()? perKilowattHourCost:costInfo.getPerKilowattHourCost();
			perWattCost = perWattCost>costInfo.getPerWattCost()? perWattCost : costInfo.getPerWattCost();
		}
		// With the sample data below, the per-kilowatt-hour maximum is 8 and the per-watt maximum
		// is 5, so maxCostValue becomes 8.
		maxCostValue = perKilowattHourCost> perWattCost? perKilowattHourCost: perWattCost;
	}

	@Override
	public boolean fillSimulationData(Object context) {
		// Does not call the base class; one group with five points replaces any earlier data.
		costInfoBeenList = new CostInfoBean[1];
		costInfoBeenList[0] = new CostInfoBean();
		costInfoBeenList[0].name = "托管域";
		costInfoBeenList[0].id = "12";
		costInfoBeenList[0].list = new CostInfo[5];
		costInfoBeenList[0].list[0] = new CostInfo();
		costInfoBeenList[0].list[0].setCollectTime("201703");
		costInfoBeenList[0].list[0].setPerKilowattHourCost(8);
		costInfoBeenList[0].list[0].setPerWattCost(5);
		costInfoBeenList[0].list[1] = new CostInfo();
		costInfoBeenList[0].list[1].setCollectTime("201704");
		costInfoBeenList[0].list[1].setPerKilowattHourCost(5);
		costInfoBeenList[0].list[1].setPerWattCost(2);
		costInfoBeenList[0].list[2] = new CostInfo();
		costInfoBeenList[0].list[2].setCollectTime("201705");
		costInfoBeenList[0].list[2].setPerKilowattHourCost(4);
		costInfoBeenList[0].list[2].setPerWattCost(1);
		costInfoBeenList[0].list[3] = new CostInfo();
		costInfoBeenList[0].list[3].setCollectTime("201708");
		costInfoBeenList[0].list[3].setPerKilowattHourCost(1);
		costInfoBeenList[0].list[3].setPerWattCost(3);
		costInfoBeenList[0].list[4] = new CostInfo();
		costInfoBeenList[0].list[4].setCollectTime("201709");
		costInfoBeenList[0].list[4].setPerKilowattHourCost(8);
		costInfoBeenList[0].list[4].setPerWattCost(4);
		// Returns true unconditionally once the maximum is recomputed.
		setMaxValue();
		return true;
	}

	public double getMaxCostValue() {
		return maxCostValue;
	}

	public void setMaxCostValue(double maxCostValue) {
		this.maxCostValue = maxCostValue;
	}

	/**
	 * Leaves maxCostValue untouched, so the maximum from earlier data remains after the arrays are
	 * emptied.
	 */
	public void setEmptyData() {
		costInfoBeenList = new CostInfoBean[1];
		costInfoBeenList[0] = new CostInfoBean();
		costInfoBeenList[0].setId("");
		costInfoBeenList[0].setName("");
		costInfoBeenList[0].list = new CostInfo[0];
	}

	@Override
	public String toString() {
		// CostInfoBean has no toString of its own, so each group prints in the default Object form
		// rather than listing its points.
		return "GroupCostInfo{  " + Arrays.toString(costInfoBeenList) + " }";
	}

	/**
	 * Non-static inner class for one group of cost points, with list holding its series in the
	 * order received.
	 */
	public class CostInfoBean{
		private String name;
		private String id;
		private CostInfo[] list;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public CostInfo[] getList() {
			return list;
		}

		public void setList(CostInfo[] list) {
			this.list = list;
		}
	}
	public class CostInfo {
		private String collectTime;
		private double perKilowattHourCost;
		private double perWattCost;

		public String getCollectTime() {
			return collectTime;
		}

		public void setCollectTime(String collectTime) {
			this.collectTime = collectTime;
		}

		public double getPerKilowattHourCost() {
			return perKilowattHourCost;
		}

		public void setPerKilowattHourCost(double perKilowattHourCost) {
			this.perKilowattHourCost = perKilowattHourCost;
		}

		public double getPerWattCost() {
			return perWattCost;
		}

		public void setPerWattCost(double perWattCost) {
			this.perWattCost = perWattCost;
		}

		@Override
		public String toString() {
			return "costInfo{  collectTime=" + collectTime + 
					",perKilowattHourCost=" + perKilowattHourCost + 
					",perWattCost=" + perWattCost + "}";
		}		
	}
}
