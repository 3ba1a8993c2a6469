/*
 * Holds an inefficiency alarm value reply as raw JSON text, stored only after the base header
 * parse succeeds and returned unchanged by toString.
 */
package com.altania.wapp.business.operation;

import java.util.Map;

import org.json.JSONObject;

/**
 * 低效告警值信息
 *
 */
public class InefficientAlarmNum extends OptRetMsgHead{
	private String mString;
	@Override
	public boolean addRequestValues(Map<String, String> map) {
		return false;
	}
	
	@Override
	public boolean parseJson(JSONObject json) throws Exception {
		boolean isValidData = super.parseJson(json);
		if (!isValidData) {
			return false;
		}
		// The whole object is stored as text; no field beyond the header is read into its own
		// member.
		this.mString = json.toString();
		return true;
	}

	@Override
	public String toString() {
		return mString;
	}
}
