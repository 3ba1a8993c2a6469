/*
 * Holds the details of one operation ticket as a mutable data object with no logic of its own.
 * Each private field has a plain getter and setter that store and return the value unchanged, with
 * no validation, trimming or defaults. String fields start as null and long time fields start as
 * 0, so an unset time cannot be told apart from a stored 0. The ticket's steps are a list of inner
 * OpreatorStep objects that the caller builds and passes in through the list setter. No field
 * depends on another, so callers must keep related values consistent themselves.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean;

import java.util.List;

// 操作票详情
public class OpreatorTicketBean {

    private String did;

    private String procInsid;// 流程实例 id uuid

    private String task;

    private String remark;

    /**
     * A free-form String; no set of allowed states is enforced here, so whatever value is supplied
     * is kept as is.
     */
    private String procInsState;

    private String assignee;

    private String operator;

    private String leadMan;

    private String sid;// 操作事件 id

    /**
     * The start and end times are stored independently as raw longs with no unit or range check;
     * any ordering between them must be kept by the caller.
     */
    private long operStime;// 业务开始时间

    private long operEtime;// 业务结束时间

    private String otid;// 操作票 id

    private String odid;// 间隔 id

    private String otcode;// 操作票编号

    private String otResult;// 操作结果

    private String sendOrderman;// 发令人

    private String toreportMan;// 受令人

    /**
     * Like every other time field here, this holds 0 until its setter is called, so 0 doubles as
     * "not set".
     */
    private long sendOrdertime;// 发令时间

    private String recvOrderman;// 接令人

    private long recvOrdertime;// 接受时间

    private String reportMan;

    private long reportTime;// 操作完成

    private String finalProcesser;// 终审人

    /**
     * Returns null until setFinalProcesser has been called; this accessor pair sits apart from the
     * other accessors but behaves the same way.
     */
    public String getFinalProcesser() {
        return finalProcesser;
    }

    public void setFinalProcesser(String finalProcesser) {
        this.finalProcesser = finalProcesser;
    }

    private String creator;// 创建人

    private long createTime;// 创建时间

    private long updateTime;// 更新时间

    private String operMode;// 操作模式

    private String wtUnit;// 工作单位

    private String apxPath;// 附件路径

    private String apxName;

    /**
     * The signature fields are kept as opaque Strings; the bean never parses or checks their
     * content.
     */
    private String signManSign;// 操作人签名

    private String maintenanceChargeSign;// 运营班代表签名

    private String controlDeptSign;// 管控部门代表签名

    /**
     * The check and recheck times are separate longs; nothing here requires the recheck to come
     * after the check.
     */
    private long protectManCheckTime;// 操作人核查时间

    private long chargeManReCheckTime;// 运营班负责人复查时间

    private long finalTime;// 终审继续操作时间

    /**
     * The status, person and time of this group are set through separate setters, so a caller can
     * leave them out of step, for example a status with a verifyTime still at 0.
     */
    private String verifyStatus;// 视频状态

    private String verifyPerson;// 视频人

    private long verifyTime;// 视频时间

    private String wtId;

    private String wtType;

    /**
     * These interval times are separate from operStime and operEtime; the bean does not relate the
     * two pairs.
     */
    private long workStime;// 间隔操作时间

    private long workEtime;// 间隔结束时间

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getVerifyPerson() {
        return verifyPerson;
    }

    public void setVerifyPerson(String verifyPerson) {
        this.verifyPerson = verifyPerson;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getApxPath() {
        return apxPath;
    }

    public void setApxPath(String apxPath) {
        this.apxPath = apxPath;
    }

    public String getApxName() {
        return apxName;
    }

    public void setApxName(String apxName) {
        this.apxName = apxName;
    }

    public long getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(long finalTime) {
        this.finalTime = finalTime;
    }

    public long getChargeManReCheckTime() {
        return chargeManReCheckTime;
    }

    public void setChargeManReCheckTime(long chargeManReCheckTime) {
        this.chargeManReCheckTime = chargeManReCheckTime;
    }

    public long getProtectManCheckTime() {
        return protectManCheckTime;
    }

    public void setProtectManCheckTime(long protectManCheckTime) {
        this.protectManCheckTime = protectManCheckTime;
    }

    public String getSignManSign() {
        return signManSign;
    }

    public void setSignManSign(String signManSign) {
        this.signManSign = signManSign;
    }

    public String getMaintenanceChargeSign() {
        return maintenanceChargeSign;
    }

    public void setMaintenanceChargeSign(String maintenanceChargeSign) {
        this.maintenanceChargeSign = maintenanceChargeSign;
    }

    public String getControlDeptSign() {
        return controlDeptSign;
    }

    public void setControlDeptSign(String controlDeptSign) {
        this.controlDeptSign = controlDeptSign;
    }

    public String getWtUnit() {
        return wtUnit;
    }

    public void setWtUnit(String wtUnit) {
        this.wtUnit = wtUnit;
    }

    public String getOperMode() {
        return operMode;
    }

    public void setOperMode(String operMode) {
        this.operMode = operMode;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getOtcode() {
        return otcode;
    }

    public void setOtcode(String otcode) {
        this.otcode = otcode;
    }

    public String getSendOrderman() {
        return sendOrderman;
    }

    public void setSendOrderman(String sendOrderman) {
        this.sendOrderman = sendOrderman;
    }

    public long getSendOrdertime() {
        return sendOrdertime;
    }

    public void setSendOrdertime(long sendOrdertime) {
        this.sendOrdertime = sendOrdertime;
    }

    public String getRecvOrderman() {
        return recvOrderman;
    }

    public void setRecvOrderman(String recvOrderman) {
        this.recvOrderman = recvOrderman;
    }

    public long getRecvOrdertime() {
        return recvOrdertime;
    }

    public void setRecvOrdertime(long recvOrdertime) {
        this.recvOrdertime = recvOrdertime;
    }

    public String getReportMan() {
        return reportMan;
    }

    public void setReportMan(String reportMan) {
        this.reportMan = reportMan;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getToreportMan() {
        return toreportMan;
    }

    public void setToreportMan(String toreportMan) {
        this.toreportMan = toreportMan;
    }

    public String getOtid() {
        return otid;
    }

    public void setOtid(String otid) {
        this.otid = otid;
    }

    public String getOdid() {
        return odid;
    }

    public void setOdid(String odid) {
        this.odid = odid;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public long getOperStime() {
        return operStime;
    }

    public void setOperStime(long operStime) {
        this.operStime = operStime;
    }

    public long getOperEtime() {
        return operEtime;
    }

    public void setOperEtime(long operEtime) {
        this.operEtime = operEtime;
    }

    public String getLeadMan() {
        return leadMan;
    }

    public void setLeadMan(String leadMan) {
        this.leadMan = leadMan;
    }

    public String getOtResult() {
        return otResult;
    }

    public void setOtResult(String otResult) {
        this.otResult = otResult;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProcInsid() {
        return procInsid;
    }

    public void setProcInsid(String procInsid) {
        this.procInsid = procInsid;
    }

    public String getProcInsState() {
        return procInsState;
    }

    public void setProcInsState(String procInsState) {
        this.procInsState = procInsState;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * This reads protectMan, which is declared further down; the position of a field in a Java
     * class has no effect on access from methods.
     */
    public String getProtectMan() {
        return protectMan;
    }

    public void setProtectMan(String protectMan) {
        this.protectMan = protectMan;
    }

    public String getChargeMan() {
        return chargeMan;
    }

    public void setChargeMan(String chargeMan) {
        this.chargeMan = chargeMan;
    }

    private String protectMan;

    private String chargeMan;

    public String getWtId() {
        return wtId;
    }

    public void setWtId(String wtId) {
        this.wtId = wtId;
    }

    public String getWtType() {
        return wtType;
    }

    public void setWtType(String wtType) {
        this.wtType = wtType;
    }

    public long getWorkStime() {
        return workStime;
    }

    public void setWorkStime(long workStime) {
        this.workStime = workStime;
    }

    public long getWorkEtime() {
        return workEtime;
    }

    public void setWorkEtime(long workEtime) {
        this.workEtime = workEtime;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing OpreatorTicketBean; code
     * outside the bean must create one through an outer instance, as in ticket.new OpreatorStep().
     */
    public class OpreatorStep {
        private String otiMark;
        /**
         * An int that defaults to 0; nothing here keeps step numbers unique or in order, and list
         * order is whatever the caller supplies.
         */
        private int otiNo;
        private String otiItem;

        public String getOtiMark() {
            return otiMark;
        }

        public void setOtiMark(String otiMark) {
            this.otiMark = otiMark;
        }

        public int getOtiNo() {
            return otiNo;
        }

        public void setOtiNo(int otiNo) {
            this.otiNo = otiNo;
        }

        public String getOtiItem() {
            return otiItem;
        }

        public void setOtiItem(String otiItem) {
            this.otiItem = otiItem;
        }
    }

    /**
     * Package-private rather than private, so classes in the same package can read or replace it
     * directly; it is null until set.
     */
    List<OpreatorStep> operTktSSItemsList;

    /**
     * Returns the stored list itself, not a copy, so changes made through the result also change
     * this bean's steps.
     */
    public List<OpreatorStep> getOperTktSSItemsList() {
        return operTktSSItemsList;
    }

    /**
     * Stores the given reference without copying; passing null clears the steps, and the getter
     * then returns null.
     */
    public void setOperTktSSItemsList(List<OpreatorStep> operTktSSItemsList) {
        this.operTktSSItemsList = operTktSSItemsList;
    }

}
