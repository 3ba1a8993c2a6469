/*
 * Reply of scgcr/corporationInfo (COPORRATION_INFO, 3001): the organization tree, flat, read from
 * the reply's "listInfo" array. Each entry has its number (orgNo), name and the number of its
 * parent (parentId); the picker finds children by matching parentId to orgNo.
 */
package com.altania.wapp.ui.common.picker;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

public class CorporrationInfo extends UniformRetMsg {

    private List<ListInfoBean> listInfo;

    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (!super.parseJson(json)) {
            return false;
        }
        // A missing or non-array "listInfo" throws and leaves parseJson.
        listInfo = CommonGsonStore.instance.gson.fromJson(json.getJSONArray("listInfo").toString(),
                new TypeToken<List<ListInfoBean>>() {}.getType());
        return true;
    }

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    public static class ListInfoBean {
        private String orgNo;
        private String orgName;
        private String parentId;

        public String getOrgNo() {
            return orgNo;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getParentId() {
            return parentId;
        }
    }
}
