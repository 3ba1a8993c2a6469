/*
 * Parses a reply listing process tasks and who holds them. After DefectRetMsg.parseJson succeeds,
 * each element of "list" becomes an AssigneeUserBean with its assignee, site and task key.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 访问服务器的数据模型
 * 
 */
public class ListProcessRuningBean extends DefectRetMsg {
    /**
     * Null until the first successful parseJson. Each parse then builds a new list, so entries
     * from earlier replies are not kept.
     */
    private List<AssigneeUserBean> list;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        boolean ret = super.parseJson(jsonObject);
        if (!ret) {
            // A false from the parent leaves list as it was and returns early.
            return false;
        }
        JSONReader jsonReader = new JSONReader(jsonObject);
        JSONArray jsonArray = jsonReader.getJSONArray("list");
        int i;
        AssigneeUserBean userBean;
        JSONObject object = null;
        list = new ArrayList<AssigneeUserBean>();
        int len = jsonArray.length();
        for (i = 0; i < len; i++) {
            userBean = new AssigneeUserBean();
            object = jsonArray.getJSONObject(i);
            JSONReader reader = new JSONReader(object);
            userBean.setAssignee(reader.getString("assignee"));
            userBean.setUserRegisteSite(reader.getString("userRegisteSite"));
            userBean.setTaskDefKey(reader.getString("taskDefKey"));
            list.add(userBean);
        }
        // An empty "list" array yields an empty, non-null list.
        return true;
    }

    public List<AssigneeUserBean> getList() {
        return list;
    }

    public void setList(List<AssigneeUserBean> list) {
        this.list = list;
    }

    /**
     * Plain holder for one list element; its three strings are copied straight from the JSON keys
     * of the same names.
     */
    public static class AssigneeUserBean {
        private String assignee;// 流程任务当前所属执行人
        private String userRegisteSite;// 执行人对应的站信息
        private String taskDefKey;// 流程任务id

        public String getAssignee() {
            return assignee;
        }

        public void setAssignee(String assignee) {
            this.assignee = assignee;
        }

        public String getUserRegisteSite() {
            return userRegisteSite;
        }

        public void setUserRegisteSite(String userRegisteSite) {
            this.userRegisteSite = userRegisteSite;
        }

        public String getTaskDefKey() {
            return taskDefKey;
        }

        public void setTaskDefKey(String taskDefKey) {
            this.taskDefKey = taskDefKey;
        }
    }

}
