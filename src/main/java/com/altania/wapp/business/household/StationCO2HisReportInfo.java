/*
 * Parses a station's CO2-reduction history reply into a station id and an array of values. The
 * base class HouseholdRetMsg checks the common part of the reply first. fillSimulationData can
 * fill the same fields with random values instead.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 个人运维电站总览 - 减排二氧化碳历史数据查询<br>
 */
public class StationCO2HisReportInfo extends HouseholdRetMsg {
	
	/** 电站SID */
	public static final String KEY_SID = "sId";
	
	private String sId;

	/** 减排二氧化碳 */
	public static final String KEY_CO2 = "reductionCO2";
	
	private double[] reductionCO2;
	
	@Override
	public boolean parseJson(JSONObject jsonObj) throws Exception {
		// If the base check fails, the method returns false before it reads "data", so sId and
		// reductionCO2 keep their earlier values.
		if (!super.parseJson(jsonObj)) {
			return false;
		}
		
		// org.json throws JSONException when "data" is missing or is not an object; the exception
		// leaves the method through its throws clause.
		JSONObject dataObject = jsonObj.getJSONObject("data");
		
		JSONReader data = new JSONReader(dataObject);
		
		sId = data.getString(KEY_SID);
		reductionCO2 = data.getDoubleValues(KEY_CO2);
		
		return true;
	}

	@Override
	public boolean fillSimulationData(Object params) {
		SecureRandom rand = new SecureRandom();
		sId = "station" + rand.nextInt(5);
		// Fills 31 random values, each in [0, 1000), with an id from station0 to station4.
		reductionCO2 = new double[31];
		for (int i = 0; i < reductionCO2.length; i++) {
			reductionCO2[i] = rand.nextDouble() * 1000;
		}
		return true;
	}
	
	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	/**
	 * Returns the internal array itself, so callers that write to it change this object.
	 */
	public double[] getReductionCO2() {
		return reductionCO2;
	}

	public void setReductionCO2(double[] reductionCO2) {
		this.reductionCO2 = reductionCO2;
	}

	@Override
	public String toString() {
		return "StationCO2HisReportInfo [sId=" + sId + ", reductionCO2="
				+ Arrays.toString(reductionCO2) + "]";
	}
}
