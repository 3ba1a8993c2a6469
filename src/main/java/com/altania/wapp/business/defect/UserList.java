/*
 * Builds the list of users of the current station from the reply's "list" array, one PlantWorker
 * per element, once DefectRetMsg.parseJson has succeeded.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当前电站所拥有的用户的数据结构
 * 
 *
 */
public class UserList extends DefectRetMsg {

    /**
     * Null until parseJson or fillSimulationData runs. Both assign a new list rather than
     * appending to the old one.
     */
    private List<PlantWorker> userList;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception{
        boolean ret = super.parseJson(jsonObject);
        if (!ret) {
            return false;
        }
        JSONReader jsonReader = new JSONReader(jsonObject);
        JSONArray jsonArray = jsonReader.getJSONArray("list");
        userList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            PlantWorker plantWorker = new PlantWorker();
            JSONObject object = jsonArray.getJSONObject(i);
            JSONReader reader = new JSONReader(object);
            // JSON "name" is stored through setmUserName and "username" through setmName. "cerUrl"
            // is passed to setQual and "position" to setPost.
            plantWorker.setmUserName(reader.getString("name"));
            plantWorker.setmName(reader.getString("username"));
            plantWorker.setPost(reader.getString("position"));
            plantWorker.setQual(reader.getString("cerUrl"));
            plantWorker.setmUserregistesite(reader.getString("userregistesite"));
            userList.add(plantWorker);
        }
        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        userList = new ArrayList<PlantWorker>();
        PlantWorker plantWorker;
        // i runs from 1 to 99, giving 99 workers named Worker1 to Worker99, each with the same
        // text for both names. The parent's simulation is not called here.
        for (int i = 1; i < 100; i++) {
            plantWorker = new PlantWorker();
            plantWorker.setmName("Worker" + i);
            plantWorker.setmUserName("Worker" + i);
            userList.add(plantWorker);
        }
        return true;
    }

    public void setUserList(List<PlantWorker> userList) {
        this.userList = userList;
    }

    public List<PlantWorker> getUserList() {
        return userList;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
