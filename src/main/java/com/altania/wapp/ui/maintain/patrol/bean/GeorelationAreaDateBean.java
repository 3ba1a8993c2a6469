/*
 * Holds a count string, a list of AreaDateBeanResult entries and one source entry, each behind a
 * plain getter and setter. Its MtrUserDataBuilder overrides do no work: parseJson and
 * fillSimulationData return false without reading their argument, and setServerRet keeps nothing.
 */
package com.altania.wapp.ui.maintain.patrol.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class GeorelationAreaDateBean extends MtrUserDataBuilder {

    /**
     * Kept as a string and never compared with the size of result, so the two can disagree.
     */
    private String count;
    private ArrayList<AreaDateBeanResult> result;
    private AreaDateBeanResult source;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<AreaDateBeanResult> getResult() {
        return result;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes to that list show through getResult.
     */
    public void setResult(ArrayList<AreaDateBeanResult> result) {
        this.result = result;
    }

    public AreaDateBeanResult getSource() {
        return source;
    }

    public void setSource(AreaDateBeanResult source) {
        this.source = source;
    }

    @Override
    public void setServerRet(ServerRet ret) {

    }

    @Override
    public boolean parseJson(JSONObject obj) throws Exception {
        return false;
    }

    @Override
    public boolean fillSimulationData(Object content) {
        return false;
    }
}
