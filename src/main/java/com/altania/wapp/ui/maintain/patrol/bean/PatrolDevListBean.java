/*
 * Parses a patrol device list by giving the object under the data key to Gson, which builds a
 * separate PatrolDevListBean kept in instance. This object's own taskId, sId and annexDevs are not
 * touched by parsing, so the parsed values are read through getInstance().
 */
package com.altania.wapp.ui.maintain.patrol.bean;

import com.google.gson.Gson;
import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanPatrolBean;

import java.util.ArrayList;

import org.json.JSONObject;

public class PatrolDevListBean implements IUserDatabuilder {
    /**
     * Gson builds the nested bean through its no-argument constructor, so if the data object has
     * no annexDevs key the nested list is this empty initialiser rather than null.
     */
    private ArrayList<ScanPatrolBean.Dev> annexDevs = new ArrayList<>();
    private String taskId;
    private String sId;
    private PatrolDevListBean instance;

    @Override
    public boolean parseJson(JSONObject obj) throws Exception {
        // Throws if data is absent or not an object; the exception leaves parseJson and preParse
        // without changing instance.
        String jsonObj = obj.getJSONObject("data").toString();
        Gson gson = new Gson();
        instance = gson.fromJson(jsonObj, PatrolDevListBean.class);
        return true;
    }

    /**
     * Does the same work as parseJson, so calling both parses the data twice and the second result
     * replaces instance.
     */
    @Override
    public void preParse(JSONObject obj) throws Exception {
       parseJson(obj);
    }

    public PatrolDevListBean getInstance() {
        return instance;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getsId() {
        return sId;
    }

    public ArrayList<ScanPatrolBean.Dev> getAnnexDevs() {
        return annexDevs;
    }


    public void setInstance(PatrolDevListBean instance) {
        this.instance = instance;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public void setAnnexDevs(ArrayList<ScanPatrolBean.Dev> annexDevs) {
        this.annexDevs = annexDevs;
    }

    @Override
    public boolean fillSimulationData(Object content) {
        return false;
    }
    @Override
    public void setServerRet(ServerRet ret) {

    }
}
