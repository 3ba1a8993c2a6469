/*
 * Parses a navigation response by handing the object under the pathList key to Gson, which builds
 * a second NavNetworkBean stored in navNetworkBean rather than filling this instance. The parsed
 * paths are then reached through getNavNetworkBean().getPathList(); fillSimulationData and
 * setServerRet do no work.
 */
package com.altania.wapp.ui.maintain.patrol.bean;

import com.google.gson.Gson;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class NavNetworkBean extends MtrUserDataBuilder {

    private ArrayList<PathBeanNav> pathList;
    private NavNetworkBean navNetworkBean;

    @Override
    public boolean parseJson(JSONObject obj) throws Exception {

        // getJSONObject throws if pathList is absent or not an object, so parseJson ends with that
        // exception instead of returning false.
        String str = obj.getJSONObject("pathList").toString();
        Gson gson = new Gson();
        // Gson fills the new bean's pathList from a pathList key inside this inner object, as
        // PathBeanNav entries by the field's generic type; this bean's own pathList stays as it
        // was.
        navNetworkBean = gson.fromJson(str, NavNetworkBean.class);

        return true;

    }

    public ArrayList getPathList() {
        return pathList;
    }

    public void setPathList(ArrayList pathList) {
        this.pathList = pathList;
    }

    public NavNetworkBean getNavNetworkBean() {
        return navNetworkBean;
    }

    public void setNavNetworkBean(NavNetworkBean navNetworkBean) {
        this.navNetworkBean = navNetworkBean;
    }

    @Override
    public boolean fillSimulationData(Object content) {
        return false;
    }


    @Override
    public void setServerRet(ServerRet ret) {

    }

}
