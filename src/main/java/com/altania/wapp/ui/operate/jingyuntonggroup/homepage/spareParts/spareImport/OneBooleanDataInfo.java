/*
 * Parses a server reply after the parent class's own parsing succeeds, reading "success" as a
 * boolean and "data" as either a boolean or text. When "data" is not a boolean, the data flag
 * keeps its prior value (false on a new object) and the raw text goes into dataString, so callers
 * can test it for specific values.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

import com.altania.wapp.business.group.UniformRetMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class OneBooleanDataInfo extends UniformRetMsg {
    private boolean data = false;
    private boolean success;
    private String dataString;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    @Override
    public boolean parseJson(JSONObject obj) throws Exception {
        if(!super.parseJson(obj)){
            return false;
        }

        // A missing or non-boolean "success" field throws out of this method, because only the
        // "data" read below is caught.
        success = obj.getBoolean("success");
        try {
            data = obj.getBoolean("data");
        }catch (JSONException e){
            e.printStackTrace();
            // "data" is not a boolean, keep it as text instead
            dataString = obj.getString("data");
        }
        return true;
    }

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }
}
