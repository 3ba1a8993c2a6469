/*
 * Models one outbound application as a header (AccepBean) holding the order number, stations,
 * receiver, auditor and required time, plus a list of material lines (ItemsBean).
 * SpareEMAddActivityJyt takes an instance from its adapter, serializes it with the shared Gson,
 * and posts it as the submission body. It also builds ItemsBean entries from the spare types the
 * user picks. Every member is a plain getter/setter pair with no validation, so each field holds
 * whatever the JSON or the caller supplied.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

import com.altania.wapp.business.group.UniformRetMsg;

import java.util.List;

//出库申请列表-查看详情
public class OutApplicationInfo extends UniformRetMsg {
    /**
     * The header stays null until it is set or filled from JSON. Callers must check it before
     * reading any station or person field.
     */
    private AccepBean accep;
    /**
     * Starts as an empty string rather than null. Gson skips null fields by default, so this key
     * is still written when it was never set. The activity likewise sends an empty token720 in its
     * map-based requests.
     */
    private String token720 = "";
    /**
     * Holds the material lines. It is null until assigned, not an empty list, so callers must
     * null-check it before iterating.
     */
    private List<ItemsBean> items;

    public AccepBean getAccep() {
        return accep;
    }

    public void setAccep(AccepBean accep) {
        this.accep = accep;
    }

    public String getToken720() {
        return token720;
    }

    public void setToken720(String token720) {
        this.token720 = token720;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Stations and people come in id/name pairs: inSid/inSname, applySid/applySname,
     * receiverId/receiverName and auditorId/auditorName. Each half has its own setter, and nothing
     * here keeps a pair in step.
     */
    public static class AccepBean {
        private String serialNum;//入库单号
        private String inSname;//入库站
        private String inSid;

        private String receiverId;
        private String auditorName;
        private String receiverName;
        private String applySid;
        /**
         * Kept as a String. No date parsing or format check happens in this class.
         */
        private String requiredTime;
        private String applySname;
        private String auditorId;

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public String getInSid() {
            return inSid;
        }

        public void setInSid(String inSid) {
            this.inSid = inSid;
        }

        public String getInSname() {
            return inSname;
        }

        public void setInSname(String inSname) {
            this.inSname = inSname;
        }


        public String getApplySname() {
            return applySname;
        }

        public void setApplySname(String applySname) {
            this.applySname = applySname;
        }

        public String getApplySid() {
            return applySid;
        }

        public void setApplySid(String applySid) {
            this.applySid = applySid;
        }

        public String getRequiredTime() {
            return requiredTime;
        }

        public void setRequiredTime(String requiredTime) {
            this.requiredTime = requiredTime;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getAuditorId() {
            return auditorId;
        }

        public void setAuditorId(String auditorId) {
            this.auditorId = auditorId;
        }

        public String getAuditorName() {
            return auditorName;
        }

        public void setAuditorName(String auditorName) {
            this.auditorName = auditorName;
        }
    }

    /**
     * One material line. When the activity builds a line from a picked spare type, it sets
     * applyNum to "1", all three int counts to 0, effectType to the self-use id, and materialNum
     * to the picked id converted to text.
     */
    public static class ItemsBean {
        /**
         * materialNum : 物资编号
         * materialName : 物资名称
         * applyNum : 申请出库数量
         * code : 设备编号
         * factualInum : 实际入库数量
         * serialNum : 申请号
         * acceNum : 出库数量
         * exitsNum : 在库数量
         */
        private String materialNum;
        private String materialName;
        private String remarks;
        private String typeSpecification;
        private String effectType;
        private String unit;
        /**
         * applyNum is a String while the other quantities are ints, so any arithmetic on it needs
         * the caller to parse it first.
         */
        private String applyNum;
        private String code;
        /**
         * The int counts default to 0 when absent from the JSON, so a 0 here cannot be told apart
         * from a missing value.
         */
        private int factualInum;
        private String serialNum;
        private int acceNum;
        private int exitsNum;

        public String getMaterialNum() {
            return materialNum;
        }

        public void setMaterialNum(String materialNum) {
            this.materialNum = materialNum;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns the raw text as received or set, with no check that it is numeric.
         */
        public String getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(String applyNum) {
            this.applyNum = applyNum;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getEffectType() {
            return effectType;
        }

        public void setEffectType(String effectType) {
            this.effectType = effectType;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getTypeSpecification() {
            return typeSpecification;
        }

        public void setTypeSpecification(String typeSpecification) {
            this.typeSpecification = typeSpecification;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public int getFactualInum() {
            return factualInum;
        }

        public void setFactualInum(int factualInum) {
            this.factualInum = factualInum;
        }

        public int getAcceNum() {
            return acceNum;
        }

        public void setAcceNum(int acceNum) {
            this.acceNum = acceNum;
        }

        public int getExitsNum() {
            return exitsNum;
        }

        public void setExitsNum(int exitsNum) {
            this.exitsNum = exitsNum;
        }
    }
}
