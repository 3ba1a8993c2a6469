/*
 * A reply message that runs the parent's checks first, returns false if they fail, and otherwise
 * stores the "data" field as a string, which JSONObject.getString throws on if it is missing.
 */
package com.altania.wapp.ui.common.picker;

import com.altania.wapp.business.group.UniformRetMsg;

import org.json.JSONObject;

public class AcceIdInfo extends UniformRetMsg {
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (!super.parseJson(json)) {
            return false;
        }
        data = json.getString("data");
        return true;
    }

}
