/*
 * Reads a userName and a registSite string from the top level of a server reply, but only after
 * the base parser accepts the object; a null object leaves both fields unset and returns false.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public class BestSuitableAssianBean extends DefectRetMsg{
	private String userName;

	private String registSite;
	@Override
	public boolean parseJson(JSONObject jobj) throws Exception {
		boolean ret = super.parseJson(jobj);
		if (!ret) return false;
		JSONReader reader =  new JSONReader(jobj);
		setUserName(reader.getString("userName"));
		setRegistSite(reader.getString("registSite"));
		return true;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRegistSite() {
		return registSite;
	}
	public void setRegistSite(String registSite) {
		this.registSite = registSite;
	}
	

}
