/*
 * Turns a server JSON reply holding a "data" array into a list of WorkFlow entries, one per array
 * element. Each entry carries the task, operator, receiver and operation time as strings. The
 * constructor creates an empty list, parseJson appends to it and then hands the whole reply to
 * super.parseJson, and getList exposes that same list. totalPage is only set through its setter;
 * parsing never fills it.
 */
package com.altania.wapp.business.defect.bean;

import com.altania.wapp.business.defect.DefectRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefectWorkFlowList extends DefectRetMsg{
    /**
     * A non-static inner class, so each WorkFlow belongs to an enclosing DefectWorkFlowList.
     * parseJson creates them and writes the private fields directly rather than through the
     * setters.
     */
    public class WorkFlow{
        private String businessKey;
        private String id;
        private String optimisticLockVersion;
        private String taskDesc;
        private String taskId;
        private String taskName;
        private String taskOperTime;
        private String taskOperation;
        private String taskOperator;
        private String taskReceiveMan;
        public String getBusinessKey() {
            return businessKey;
        }
        public String getId() {
            return id;
        }
        public String getOptimisticLockVersion() {
            return optimisticLockVersion;
        }
        public String getTaskDesc() {
            return taskDesc;
        }
        public String getTaskId() {
            return taskId;
        }
        public String getTaskName() {
            return taskName;
        }
        public String getTaskOperTime() {
            return taskOperTime;
        }
        public String getTaskOperation() {
            return taskOperation;
        }
        public String getTaskOperator() {
            return taskOperator;
        }
        public String getTaskReceiveMan() {
            return taskReceiveMan;
        }
        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setOptimisticLockVersion(String optimisticLockVersion) {
            this.optimisticLockVersion = optimisticLockVersion;
        }
        public void setTaskDesc(String taskDesc) {
            this.taskDesc = taskDesc;
        }
        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
        public void setTaskOperTime(String taskOperTime) {
            this.taskOperTime = taskOperTime;
        }
        public void setTaskOperation(String taskOperation) {
            this.taskOperation = taskOperation;
        }
        public void setTaskOperator(String taskOperator) {
            this.taskOperator = taskOperator;
        }
        public void setTaskReceiveMan(String taskReceiveMan) {
            this.taskReceiveMan = taskReceiveMan;
        }
    }
    private String totalPage;
    /**
     * Never null after construction. getList returns this list itself, so changes a caller makes
     * to it show up here.
     */
    List<WorkFlow> list;
    
    /**
     * 构造
     */
    public DefectWorkFlowList() {
        super();
        list = new ArrayList<DefectWorkFlowList.WorkFlow>();
    }

    @Override
    public boolean fillSimulationData(Object callerData) {
        return super.fillSimulationData(callerData);
    }


    public List<WorkFlow> getList() {
        return list;
    }

    public String getTotalPage() {
        return totalPage;
    }

    @Override
    public boolean parseJson(JSONObject files) throws Exception {
        // The loop appends without clearing, so calling parseJson twice on the same object leaves
        // both sets of entries in the list.
        JSONReader json = new JSONReader(files);
        JSONArray array = json.getJSONArray("data");
        int len = array.length();
        for(int i = 0; i < len; i++){
            WorkFlow wk = new WorkFlow();
            JSONReader json2 = new JSONReader(array.getJSONObject(i));
            wk.businessKey = json2.getString("businessKey");
            wk.id = json2.getString("id");
            wk.optimisticLockVersion = json2.getString("optimisticLockVersion");
            wk.taskDesc = json2.getString("taskDesc");
            wk.taskId = json2.getString("taskId");
            wk.taskName = json2.getString("taskName");
            // taskOperTime arrives as a nested object and only its "time" member is kept. For
            // example, an element whose taskOperTime is {"time":"t"} yields wk.taskOperTime equal
            // to "t".
            JSONObject obj = json2.getJSONObject("taskOperTime");
            JSONReader json3 = new JSONReader(obj);
            wk.taskOperTime = json3.getString("time");
            wk.taskOperation = json2.getString("taskOperation");
            wk.taskOperator = json2.getString("taskOperator");
            wk.taskReceiveMan = json2.getString("taskReceiveMan");
            // An entry is added only after all its fields are read. An element whose read throws
            // part-way is therefore never added, while elements already added stay in the list.
            list.add(wk);
        }
        
        // Runs after the loop, so the base class sees the reply with the list already filled. Its
        // result becomes this method's result.
        return super.parseJson(files);
    }

    /**
     * Replaces the list object outright. If null is passed, a later parseJson with a non-empty
     * "data" array fails with NullPointerException at list.add.
     */
    public void setList(List<WorkFlow> list) {
        this.list = list;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
    
    
}
