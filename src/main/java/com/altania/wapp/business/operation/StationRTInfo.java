/*
 * Holds one real-time reading for a station: an id, a collection time, temperatures, wind speed
 * and direction, and two radiation values. parseJson first calls the parent's check. It then
 * parses the whole response text into a separate StationRTInfo through JsonParser and copies its
 * eight fields into this object. A null parse result sets ILLEGAL_STATE_EXCEPTION and returns
 * false. fillSimulationData fills the same fields with random values.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.json.JsonParser;

import java.util.Map;

import org.json.JSONObject;

public class StationRTInfo extends OptRetMsgHead{

	private String sId;
	private long collectTime;
	private double temperature;
	private double pvTemperature;
	private double windSpeed;
	private double windDirection;
	private double currentRadiant;// 当前辐射
	private double radiant;

	public StationRTInfo() {

	}

	public String getsId() {
		return sId;
	}

	public long getCollectTime() {
		return collectTime;
	}

	public double getTemperature() {
		return temperature;
	}

	public double getPvTemperature() {
		return pvTemperature;
	}

	public double getWindSpeed() {
		return windSpeed;
	}

	public double getWindDirection() {
		return windDirection;
	}

	public double getCurrentRadiant() {
		return currentRadiant;
	}

	public double getRadiant() {
		return radiant;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public void setCollectTime(long collectTime) {
		this.collectTime = collectTime;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public void setPvTemperature(double pvTemperature) {
		this.pvTemperature = pvTemperature;
	}

	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;
	}

	public void setWindDirection(double windDirection) {
		this.windDirection = windDirection;
	}

	public void setCurrentRadiant(double currentRadiant) {
		this.currentRadiant = currentRadiant;
	}

	public void setRadiant(double radiant) {
		this.radiant = radiant;
	}

	@Override
	public String toString() {
		return "StationRTInfo [sId=" + sId + ", collectTime=" + collectTime
				+ ", temperature=" + temperature + ", pvTemperature="
				+ pvTemperature + ", windSpeed=" + windSpeed
				+ ", windDirection=" + windDirection + ", currentRadiant="
				+ currentRadiant + ", radiant=" + radiant + ", mRetCode="
				+ mRetCode + ", mUpdataTime=" + mUpdataTime + ", mOptMsgHead="
				+ mOptMsgHead + "]";
	}

	@Override
	public boolean addRequestValues(Map<String, String> paramsPair) {

		// Sends no request parameters and always reports success.
		return true;
	}
	
	public boolean parseJson(JSONObject jsonObj) throws Exception {
		if(!super.parseJson(jsonObj)){
			return false;
		}
		// The full response object, not a nested member, is turned back into text and handed to
		// JsonParser.
		StationRTInfo stationRTInfo = JsonParser.fromJson(jsonObj.toString(), StationRTInfo.class);
		if(stationRTInfo == null){
			// Marks the failure on this object's server result so callers can see why parsing
			// returned false.
			setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
			return false;
		}
		// Fields are copied one by one because parsing produced a different instance than this
		// one.
		this.sId = stationRTInfo.sId;
		this.collectTime =stationRTInfo.collectTime;
		this.temperature = stationRTInfo.temperature;
		this.pvTemperature = stationRTInfo.pvTemperature;
		this.windSpeed = stationRTInfo.windSpeed;
		this.windDirection = stationRTInfo.windDirection;
		this.currentRadiant = stationRTInfo.currentRadiant;
		this.radiant = stationRTInfo.radiant;
		return true;
	}

	public boolean fillSimulationData(Object objJson) {
		if(!super.fillSimulationData(objJson)){
			return false;
		}
		java.security.SecureRandom secureRandom = new java.security.SecureRandom();
		this.sId = "158345";
		// Collection time is the current wall-clock time in milliseconds since the epoch.
		this.collectTime = System.currentTimeMillis();
		// Temperatures, wind speed and wind direction are drawn from [0, 100); both radiation
		// values come from [100, 1100).
		this.temperature = secureRandom.nextDouble()*100;
		this.pvTemperature = secureRandom.nextDouble()*100;
		this.windSpeed = secureRandom.nextDouble()*100;
		this.windDirection = secureRandom.nextDouble()*100;
		this.currentRadiant = secureRandom.nextDouble()*1000 + 100;
		this.radiant = secureRandom.nextDouble()*1000 + 100;
		return true;
	}
}
