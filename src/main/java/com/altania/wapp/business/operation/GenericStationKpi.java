/*
 * Keeps a station KPI reply as text: after the base header parses, each object in data.listValue
 * is rendered with JSONObject.toString and appended, and toString returns the result.
 */
package com.altania.wapp.business.operation;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenericStationKpi extends OptRetMsgHead{
    /**
     * Empty until a successful parseJson; it stays empty when listValue has no elements.
     */
    private String mString = "";
    
    
    @Override
    public boolean parseJson(JSONObject retJson) throws Exception {
        if (!super.parseJson(retJson)){
            return false;
        }
        // A missing "data" object or "listValue" array makes org.json throw before mString is
        // reset, so the previous text survives.
        JSONObject dataJson = retJson.getJSONObject("data");
        JSONArray listValue = dataJson.getJSONArray("listValue");
        mString = "";
        for (int j=0;j<listValue.length();j++){
            JSONObject listJson = listValue.getJSONObject(j);
            // The text is rebuilt from the current response on each parseJson call.
            // Each element is followed by "\r\n".
            mString = mString + listJson.toString() + "\r\n";
            
        }
        
        return true;
    }

    @Override
    public String toString() {
        return mString;
    }

    @Override
    public boolean addRequestValues(Map<String, String> map) {
        // Adds no request keys and always reports false.
        return false;
    }
    
}
