/*
 * Reads the single paramValue string from a server reply once the base parser accepts it, then
 * returns the result of running the base parser again on the same object.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public class DefectParamInfoBean extends DefectRetMsg{
	/**
	 * 服务器地址
	 */
	private String paramValue;

	@Override
	public boolean parseJson(JSONObject jobj) throws Exception {
		boolean isJsonTrue = super.parseJson(jobj);
			if (!isJsonTrue)return false;
		JSONReader reader = new JSONReader(jobj);
		setParamValue(reader.getString("paramValue"));
		return super.parseJson(jobj);
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
	

}
