/*
 * Holds four strings, each behind a plain getter and setter, and plugs into MtrUserDataBuilder
 * with overrides that do no work. Since parseJson never reads its object, the fields change only
 * through the setters.
 */
package com.altania.wapp.ui.maintain.patrol.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;

import org.json.JSONObject;

public class GeorelationAreaBean extends MtrUserDataBuilder {

    private String postResultType;
    private String newResourceID;
    private String newResourceLocation;
    private String succeed;

    public String getPostResultType() {
        return postResultType;
    }

    public void setPostResultType(String postResultType) {
        this.postResultType = postResultType;
    }

    public String getNewResourceID() {
        return newResourceID;
    }

    /**
     * The argument is named result but is stored as the new resource ID.
     */
    public void setNewResourceID(String result) {
        this.newResourceID = result;
    }

    public String getNewResourceLocation() {
        return newResourceLocation;
    }

    public void setNewResourceLocation(String newResourceLocation) {
        this.newResourceLocation = newResourceLocation;
    }

    public String getSucceed() {
        return succeed;
    }

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }

    /**
     * Ignores the server result; nothing from it is kept.
     */
    @Override
    public void setServerRet(ServerRet ret) {

    }

    /**
     * Always returns false and leaves every field unchanged, whatever obj holds.
     */
    @Override
    public boolean parseJson(JSONObject obj) throws Exception {
        return false;
    }

    @Override
    public boolean fillSimulationData(Object content) {
        return false;
    }
}
