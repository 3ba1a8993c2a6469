/*
 * Parses a reply whose "data" is an array of string arrays into a list of string lists, once the
 * UniformRetMsg base check passes, keeping both the outer and the inner order. fillSimulationData
 * builds five two-item sample rows instead.
 */
package com.altania.wapp.business.group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运维中心接口
 */
public class GroupMaintainCenterBean extends UniformRetMsg {
  //维中心名称和ip集合
    private List<List<String>> GroupMaintainCenterList;
   
	@Override
    public boolean parseJson(JSONObject json) throws Exception {
        if(!super.parseJson(json)) {
            return false;
        }
        
        // A new list is made on each successful parse, so results from an earlier parse are
        // replaced rather than appended to.
        this.GroupMaintainCenterList = new ArrayList<List<String>>();
        JSONArray jsonArray = json.getJSONArray("data");
        int size = jsonArray.length();
        for(int i = 0; i < size; i++) {
            // Each element of "data" must itself be an array; otherwise org.json throws a
            // JSONException, which aborts the whole parse.
            JSONArray nameIps = jsonArray.getJSONArray(i);
            int sizeNameIp = nameIps.length();
            List<String> listString  = new ArrayList<String>();
            for(int j = 0; j<sizeNameIp;j++){
            	listString.add(nameIps.getString(j));
            }
            this.GroupMaintainCenterList.add(listString);
        }
        return true;
    }
    
    @Override
    public boolean fillSimulationData(Object reqType) {
        if(!super.fillSimulationData(reqType)) {
            return false;
        }
        GroupMaintainCenterList = new ArrayList<List<String>>();
        for(int i=0;i<5;i++)
        {
        	List<String> nameIps = new ArrayList<String>();
        	// Each sample row is a name with its index 0 to 4 appended, followed by a fixed
        	// address string.
        	nameIps.add("MaintainCenterIp"+i);
        	nameIps.add("10.10.12.162");
        	GroupMaintainCenterList.add(nameIps);
        }
   
        return true;
    }
    
    
	public List<List<String>> getGroupMaintainCenterList() {
		return GroupMaintainCenterList;
	}

	public void setGroupMaintainCenterList(List<List<String>> groupMaintainCenterList) {
		GroupMaintainCenterList = groupMaintainCenterList;
	}

}
