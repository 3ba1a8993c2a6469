/*
 * Groups what is needed to move one workflow task forward: the process instance, the task to
 * complete, the assigned user and one process variable. Fields are set through the full
 * constructor or the setters, and none of them is checked. The variable is kept as the same object
 * reference that was passed in.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

/**
 * <p/>
 * 二种票进展请求信息实体类<br />
 */
public class Elec2TypeTicketProcessReq {
    /**
     * 流程实例ID
     */
    private String mProcInsId;

    /**
     * 当前待流转的任务ID
     */
    private String mTaskId;

    /**
     * 用户userCode
     */
    private String mAssignee;

    /**
     * 流程变量
     */
    private Elec2TypeTicketProcessVar mElec2TypeTicketProcessVar;

    /**
     * Leaves all four fields null so they can be filled through the setters.
     */
    public Elec2TypeTicketProcessReq() {
    }

    public Elec2TypeTicketProcessReq(String mProcInsId, String mTaskId, String mAssignee,
            Elec2TypeTicketProcessVar mElec2TypeTicketProcessVar) {
        this.mProcInsId = mProcInsId;
        this.mTaskId = mTaskId;
        this.mAssignee = mAssignee;
        this.mElec2TypeTicketProcessVar = mElec2TypeTicketProcessVar;
    }

    public String getmProcInsId() {
        return mProcInsId;
    }

    public void setmProcInsId(String mProcInsId) {
        this.mProcInsId = mProcInsId;
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public void setmTaskId(String mTaskId) {
        this.mTaskId = mTaskId;
    }

    public String getmAssignee() {
        return mAssignee;
    }

    public void setmAssignee(String mAssignee) {
        this.mAssignee = mAssignee;
    }

    public Elec2TypeTicketProcessVar getmElec2TypeTicketProcessVar() {
        return mElec2TypeTicketProcessVar;
    }

    public void setmElec2TypeTicketProcessVar(
            Elec2TypeTicketProcessVar mElec2TypeTicketProcessVar) {
        this.mElec2TypeTicketProcessVar = mElec2TypeTicketProcessVar;
    }

    /**
     * Prints the process variable as its key, value and type rather than as the object itself, so
     * the output shows the variable's three parts next to the ids.
     */
    @Override
    public String toString() {
        return "[Elec2TypeTicketProcessReq]" + "ProcInsId=" + mProcInsId
                + ",TaskId=" + mTaskId + ",Assignee=" + mAssignee
                + ",Elec2TypeTicketProcessVar.key=" + mElec2TypeTicketProcessVar.getKey()
                + ",Elec2TypeTicketProcessVar.value=" + mElec2TypeTicketProcessVar.getValue()
                + ",Elec2TypeTicketProcessVar.type=" + mElec2TypeTicketProcessVar.getType();
    }

}
