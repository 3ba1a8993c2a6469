/*
 * Parses a station's environmental figures, such as CO2 reduced, coal saved and trees, from a
 * server reply after HouseholdRetMsg checks its common part. It records separately whether the
 * reply carried the planting-trees value, because that value is read either way.
 * fillSimulationData supplies random figures in place of a reply.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * 个人类运维协议 - 电站环保数据查询<br>
 */
public class StationEnvironmentInfo extends HouseholdRetMsg {
	
	/** 电站SID */
	public static final String KEY_SID = "sId";
	
	private String sId;
	
	/** 日减排二氧化碳 */
	public static final String KEY_DAILYCO2 = "dailyReductionCO2";
	
	private double dailyReductionCO2;
	
	/** 累计减排二氧化碳 */
	public static final String KEY_CLTCO2 = "cumulativeReductionCO2";
	
	private double cumulativeReductionCO2;
	
	/** 累计节约标煤 */
	public static final String KEY_REDUCCOAL = "reductionCoal";
	
	private double reductionCoal;
	
	/** 累计减植树 */
	public static final String KEY_REDUCTREE = "reductionTree";
	
	private double reductionTree;
	
	/** 累计种树 */
	public static final String KEY_PLANTING_TREES = "plantingTrees";
	
	/**
	 * Has a getter but no setter, so only parseJson and fillSimulationData assign it.
	 */
	private double mPlantingTrees;
	
	/** 是否有种树数据 */
	private boolean havePlantingTree;
	
	/** 全部电站的累计装机容量 */
	public static final String KEY_ALLCAP = "allCap";
	
	
	/**
	 * Returns false without touching any field when the base check fails; otherwise it reads every
	 * value from the "data" object and returns true.
	 */
	@Override
	public boolean parseJson(JSONObject jsonObj) throws Exception {
		if (!super.parseJson(jsonObj)) {
			return false;
		}
		
		// Throws JSONException from org.json if the reply has no "data" object.
		JSONObject dataObject = jsonObj.getJSONObject("data");
		
		JSONReader data = new JSONReader(dataObject);
		
		sId = data.getString(KEY_SID);
		dailyReductionCO2 = data.getDouble(KEY_DAILYCO2);
		cumulativeReductionCO2 = data.getDouble(KEY_CLTCO2);
		reductionCoal = data.getDouble(KEY_REDUCCOAL);
		reductionTree = data.getDouble(KEY_REDUCTREE);
		mPlantingTrees = data.getDouble(KEY_PLANTING_TREES);
		// The flag tells whether "data", where mPlantingTrees was read from above, holds the key.
		if (dataObject.has(KEY_PLANTING_TREES)) {
		    havePlantingTree = true;
		}else {
		    havePlantingTree = false;
		}
		return true;
	}

	/**
	 * Leaves havePlantingTree unchanged, so on a fresh object it stays false even though
	 * mPlantingTrees gets a value.
	 */
	@Override
	public boolean fillSimulationData(Object params) {
		SecureRandom rand = new SecureRandom();
		sId = "Station" + rand.nextInt(5);
		// nextInt(1000) yields whole numbers 0 to 999, stored as doubles; mPlantingTrees instead
		// gets a fractional value in [0, 100000).
		dailyReductionCO2 = rand.nextInt(1000);
		cumulativeReductionCO2 = rand.nextInt(1000);
		reductionCoal = rand.nextInt(1000);
		reductionTree = rand.nextInt(1000);
		mPlantingTrees = rand.nextDouble() * 100000;
		return true;
	}
	
	/**
	 * <p>
	 * Description: 是否有种树数据<br>
	 * </p>
	 * 
	 * @return boolean
	 */
	public boolean isHavePlantingTree() {
	    // Returns false on a fresh object and after fillSimulationData alone; only parseJson sets
	    // it true.
	    return havePlantingTree;
	}
	
	

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public double getDailyReductionCO2() {
		return dailyReductionCO2;
	}

	public void setDailyReductionCO2(double dailyReductionCO2) {
		this.dailyReductionCO2 = dailyReductionCO2;
	}

	public double getCumulativeReductionCO2() {
		return cumulativeReductionCO2;
	}

	public void setCumulativeReductionCO2(double cumulativeReductionCO2) {
		this.cumulativeReductionCO2 = cumulativeReductionCO2;
	}

	public double getReductionCoal() {
		return reductionCoal;
	}

	public void setReductionCoal(double reductionCoal) {
		this.reductionCoal = reductionCoal;
	}

	public double getReductionTree() {
		return reductionTree;
	}

	public void setReductionTree(double reductionTree) {
		this.reductionTree = reductionTree;
	}

	
	/**
	 * Check isHavePlantingTree before use: parseJson assigns this value even when the reply lacks
	 * the key.
	 */
	public double getPlantingTrees() {
	    return mPlantingTrees;
	}

	/**
	 * Omits havePlantingTree, so the log line does not show whether mPlantingTrees came from the
	 * reply.
	 */
	@Override
	public String toString() {
		return "StationEnvironmentInfo{" +
				"sId='" + sId + '\'' +
				", dailyReductionCO2=" + dailyReductionCO2 +
				", cumulativeReductionCO2=" + cumulativeReductionCO2 +
				", reductionCoal=" + reductionCoal +
				", reductionTree=" + reductionTree +
				", mPlantingTrees=" + mPlantingTrees +
				'}';
	}
}
