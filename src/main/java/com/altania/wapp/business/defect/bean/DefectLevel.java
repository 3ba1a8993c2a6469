/*
 * Parses a reply whose "data" array lists defect levels and builds two lists in step. One list
 * holds a DefectLevelInfo with each element's keys; the other holds a PickerBean carrying only its
 * id and dicName for a selection control. Both grow by one per element, so position i in one
 * matches position i in the other unless setDefLevelList swaps the picker list. parseJson appends
 * without clearing and returns true without calling the base class's parseJson.
 */
package com.altania.wapp.business.defect.bean;

import com.altania.wapp.business.defect.DefectRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缺陷级别
 */
public class DefectLevel extends DefectRetMsg {
    /**
     * 缺陷级别数据
     */
    private List<DefectLevelInfo> defectLevel = new ArrayList<>();
    /**
     * 缺陷级别数据选择器
     */
    private List<PickerBean> defLevelList = new ArrayList<>();

    /**
     * Only delegates to DefectRetMsg, so neither list gets entries from simulated data in this
     * class.
     */
    @Override
    public boolean fillSimulationData(Object data) {
        return super.fillSimulationData(data);
    }

    /**
     * Reads the array under "data", not "list", and fills both lists from each element in one
     * pass.
     */
    @Override
    public boolean parseJson(JSONObject data) throws Exception {
        JSONArray arr;
        JSONReader jsonReader = new JSONReader(data);
        arr = jsonReader.getJSONArray("data");
        int length = arr.length();
        for (int i = 0; i < length; i++) {
            JSONObject one = arr.getJSONObject(i);
            jsonReader = new JSONReader(one);
            // Works without an outer reference only because this code runs inside DefectLevel;
            // DefectLevelInfo is an inner class, so each record is tied to this DefectLevel
            // object.
            DefectLevelInfo defectLevelInfo = new DefectLevelInfo();//设置对象
            PickerBean pickerBean = new PickerBean();
            // The picker takes id and dicName from the same element as the record; for
            // {"id":"3","dicName":"A"} the picker gets id "3" and name "A", matching the record's
            // id and dicName.
            pickerBean.setId(jsonReader.getString("id"));
            pickerBean.setName(jsonReader.getString("dicName"));
            defectLevelInfo.id = jsonReader.getString("id");
            defectLevelInfo.optimisticLockVersion = jsonReader.getString("optimisticLockVersion");
            defectLevelInfo.fieldName = jsonReader.getString("fieldName");
            defectLevelInfo.fieldCode = jsonReader.getString("fieldCode");
            defectLevelInfo.dicName = jsonReader.getString("dicName");
            defectLevelInfo.orderNo = jsonReader.getString("orderNo");
            defectLevelInfo.remark = jsonReader.getString("remark");
            defectLevelInfo.dicTable = jsonReader.getString("dicTable");
            defectLevelInfo.stationId = jsonReader.getString("stationId");
            defectLevelInfo.creator = jsonReader.getString("creator");
            defectLevelInfo.createTime = jsonReader.getString("createTime");
            defectLevelInfo.busKey = jsonReader.getString("busKey");
            defectLevelInfo.dicSys = jsonReader.getString("dicSys");
            // Both adds happen in the same iteration, which is what keeps the two lists the same
            // length and aligned by position.
            defectLevel.add(defectLevelInfo);
            defLevelList.add(pickerBean);
        }

        // Returns true whenever no exception is thrown; the base class's parseJson is not called,
        // so anything it would read from the reply stays unset.
        return true;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DefectLevelInfo> getDefectLevel() {
        return defectLevel;
    }

    /**
     * Replaces only the picker list; a later parse appends to the new list, and its positions no
     * longer line up with defectLevel.
     */
    public void setDefLevelList(List<PickerBean> defLevelList) {
        this.defLevelList = defLevelList;
    }

    public List<PickerBean> getDefLevelList() {
        return defLevelList;
    }


    /**
     * Prints only the level records; the picker list is left out.
     */
    @Override
    public String toString() {
        return "DefectLevel{" +
                "defectLevel=" + defectLevel +
                '}';
    }

    /**
     * 缺陷级别定义
     */
    public class DefectLevelInfo {

        /**
         * 缺陷级别id
         */
        private String id;
        /**
         * Like the other String fields, set verbatim from the same-named key of one "data"
         * element.
         */
        private String optimisticLockVersion;
        /**
         * 缺陷级别名
         */
        private String fieldName;
        /**
         * 级别标号
         */
        private String fieldCode;
        /**
         * 级别名称
         */
        private String dicName;
        /**
         * 顺序编号
         */
        private String orderNo;
        /**
         * 级别备注
         */
        private String remark;
        /**
         * 系统
         */
        private String dicSys;
        /**
         * 所在表名
         */
        private String dicTable;
        private String creator;
        /**
         * 创建时间
         */
        private String createTime;
        private String busKey;

        /**
         * Read from the "stationId" key like the others, but left out of toString.
         */
        private String stationId;
        public String getStationId(){
            return stationId;
        }
        public void setStationId(String stationId){this.stationId=stationId;}

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark){
            this.remark=remark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOptimisticLockVersion() {
            return optimisticLockVersion;
        }

        public void setOptimisticLockVersion(String optimisticLockVersion) {
            this.optimisticLockVersion = optimisticLockVersion;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldCode() {
            return fieldCode;
        }

        public void setFieldCode(String fieldCode) {
            this.fieldCode = fieldCode;
        }

        public String getDicName() {
            return dicName;
        }

        public void setDicName(String dicName) {
            this.dicName = dicName;
        }

        /**
         * A string, so ordering by it is text order ("10" sorts before "9"); records stay in reply
         * order and are not sorted by it.
         */
        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getDicSys() {
            return dicSys;
        }

        public void setDicSys(String dicSys) {
            this.dicSys = dicSys;
        }

        public String getDicTable() {
            return dicTable;
        }

        public void setDicTable(String dicTable) {
            this.dicTable = dicTable;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getBusKey() {
            return busKey;
        }

        public void setBusKey(String busKey) {
            this.busKey = busKey;
        }

        /**
         * Lists each field except stationId, in quotes; a field never set prints as 'null'.
         */
        @Override
        public String toString() {
            return "DefectLevelInfo{" +
                    "id='" + id + '\'' +
                    ", optimisticLockVersion='" + optimisticLockVersion + '\'' +
                    ", fieldName='" + fieldName + '\'' +
                    ", fieldCode='" + fieldCode + '\'' +
                    ", dicName='" + dicName + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", remark='" + remark + '\'' +
                    ", dicSys='" + dicSys + '\'' +
                    ", dicTable='" + dicTable + '\'' +
                    ", creator='" + creator + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", busKey='" + busKey + '\'' +
                    '}';
        }
    }

}
