/*
 * Parses an inefficiency alarm reply by running the base header parse and, if that succeeds,
 * keeping the whole JSON text, which toString then returns.
 */
package com.altania.wapp.business.operation;

import java.util.Map;

import org.json.JSONObject;

/**
 * 低效告警名称和数值信息
 *
 */
public class InefficientAlarmInfo extends OptRetMsgHead {
	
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
		// Until a parse succeeds, mString stays null and toString returns null.
		this.mString = json.toString();
		return true;
	}

	@Override
	public String toString() {
		return mString;
	}

}
