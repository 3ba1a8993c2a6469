/*
 * A reply message that reads the parent's preJsonObject "params" array and turns it into a list of
 * strings with Gson. It keeps the first string as person.
 */
package com.altania.wapp.ui.common.picker;

import com.google.gson.reflect.TypeToken;
import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckPersonInfo extends UniformRetMsg {

    private String person;

    public String getPerson() {
        return person;
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (!super.parseJson(json)) {
            return false;
        }
        JSONArray array = preJsonObject.getJSONArray("params");
        List<String> country = CommonGsonStore.instance.gson
               .fromJson(array.toString(), new TypeToken<List<String>>() {
               }.getType());

        // An empty or null list leaves person null, yet parsing still reports success.
        if (country != null && country.size() > 0) {
           person = country.get(0);
        }
        return true;
    }
}
