/*
 * Carries the whole state of one work ticket as a mutable bean. It covers the initial details,
 * then permit, staff-change, charge-person-change, delay and completion signatures, then workflow
 * bookkeeping. Values go in all at once through the all-argument constructor, or one at a time
 * through setters after the no-argument constructor, and the getters return them unchanged. No
 * method validates, converts or derives anything. The four list fields hold safe-step and
 * danger/precaution entity lists by reference. equals and hashCode are not overridden, so two
 * tickets compare by identity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PmsWtdangerousAndPrecautionT;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PmsWtsafeStepT;

import java.util.List;

/**
 * 工作票
 */
public class WorkTicketOne {

    /**
     * The L-labels in these field comments group the fields by ticket stage. The declarations and
     * the constructor parameters follow the same order, which helps when matching constructor
     * arguments to fields.
     */
    private String wtCode;            //工作票编号 L1
    private String wtUnit;            //工作班组 L1
    private String chargeMan;         //负责人 L1
    private String wtMember;          //工作班人员 L1
    /**
     * deviceId is a boolean flag, not a string like its neighbours. It defaults to false, and its
     * getter is isDeviceId, following the JavaBean naming for boolean properties.
     */
    private boolean deviceId;
    private String deviceName;        //设备名称 L1
    private String wtTask;            //任务 L1
    /**
     * The time fields are primitive longs, so a ticket built with the no-argument constructor
     * reads 0 for any time not yet set. That 0 cannot be told apart from a stored 0, and the unit
     * is whatever the caller supplies.
     */
    private long createTime;          //创建时间
    /**
     * planStime and planEtime are stored independently, and nothing here checks that the start
     * comes before the end.
     */
    private long planStime;           //计划开始日期 L1
    private long planEtime;           //计划结束时间 L1
    /**
     * The attachment path and name are set separately, and nothing keeps them consistent with each
     * other.
     */
    private String apxPath;           //附件url L1
    private String apxName;           //附件名称 L1

    private String guardAddrJob;      //工作地点及范围  L2.1.1
    private String contPersonSign;    //调控中心工作票联系人签字  L2.1.2
    private String onDutyPersionSign; //运维班负责人签字 L2.1.2

    /**
     * Many signatures here are paired with a long time field beside them, such as this one with
     * signPersonSignTime, or maintenancePersonSign and permitPersonSign with their times. Each
     * half has its own setter, so nothing keeps a signature and its time in step.
     */
    private String signPersonSign;//工作许可人签字 L2.1.3
    private long signPersonSignTime;//工作许可人签字时间 L2.1.4

    private long recvTime;            //工作班成员接到工作票时间 L2.1.5
    private String recWktChargeSign;         //工作票接收人 L2.1.5
    private String onDutyChargeSign;         //值班负责人 L2.1.5
    /**
     * The three safe-step lists share one element type and the same stage label. They are told
     * apart only by the A0/A1/A2 suffix, so a caller must read and write the specific one it
     * means.
     */
    private List<PmsWtsafeStepT> safeItemA0;    //四措一案 L2.1.7
    private List<PmsWtsafeStepT> safeItemA1;    //四措一案 L2.1.7
    private List<PmsWtsafeStepT> safeItemA2;    //四措一案 L2.1.7
    /**
     * Like the safe-step lists, this list is null until it is set, since no field initialiser or
     * no-argument constructor creates it.
     */
    private List<PmsWtdangerousAndPrecautionT> dangerAndPrecaution;    //危险点及预控措施 L2.1.8


    private String classStaffSign;           //新工作班签名 L3.1.1  运维班组人员签名
    private String changeClassStaffList;   //新工作班员名单  L3.1.1  运维班组人员签名
    private long maintenancePersonSignTime; //运维人员签名时间  L3.1.1  运维班组人员签名
    private String maintenancePersonSign;           //工作人员签名

    private long permitTime;                //时间  //工作许可人 L3.1.2
    private String permitPersonSign;                //工作许可人  //工作许可人 L3.1.2


    private String ackWktChargeSign;       //工作负责人签名 L4.1.1  运维班组人员签名


    private long changeSignPersonSignTime;          //变更人员 L4.1.2
    /**
     * newChargePersion is kept as its own string; setting it does not change chargeMan, so both
     * values coexist on the ticket.
     */
    private String newChargePersion;                //新的工作负责人 L4.1.2
    private String changeSignPersonSign;            //变更人员签名 L4.1.2

    private String changeClassChargeSign;          //工作负责人签名(离开时未变更)  L4.1.3
    /**
     * delayTimeSs is a long like the other time fields and reads 0 when it has not been set.
     */
    private long delayTimeSs;                       //延时时间
    private String delayChargePersonSign;                 //延时工作负责人签名  L4.1.3
    private String delayPermitPersonSign;                 //延时工作许可人签名  L4.1.3

    /**
     * workDoneTime is not compared against planEtime or any other time here.
     */
    private long workDoneTime;                      //工作结束时间
    private String workDoneChargePersonSign;        //工作负责人签名 L5.1
    private String workDonePermitPersonSign;        //工作许可人签名 L5.1
    private String undoWireCode;          //拆除接地线编号
    /**
     * undoWireCodeCount is stored as a String, not a number, so any counting or parsing is left to
     * the caller. Nothing here checks it against undoWireCode.
     */
    private String undoWireCodeCount;    //编号个数
    private String otherJob;      //其他补充


    /**
     * These workflow fields are plain strings with no fixed set of values and no checks. What
     * marks the L5.2 transition or the process state is decided entirely by the code that sets
     * them.
     */
    private String assignee;
    private String  procInsId; //工作流实例ID
    private String  endWktChangeSign; //流转到L5.2的标识
    private String  procInsState; //流程实例运行状态


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getWtCode() {
        return wtCode;
    }

    public void setWtCode(String wtCode) {
        this.wtCode = wtCode;
    }

    public String getWtUnit() {
        return wtUnit;
    }

    public void setWtUnit(String wtUnit) {
        this.wtUnit = wtUnit;
    }

    public String getChargeMan() {
        return chargeMan;
    }

    public void setChargeMan(String chargeMan) {
        this.chargeMan = chargeMan;
    }

    public String getWtMember() {
        return wtMember;
    }

    public void setWtMember(String wtMember) {
        this.wtMember = wtMember;
    }

    public boolean isDeviceId() {
        return deviceId;
    }

    public void setDeviceId(boolean deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getWtTask() {
        return wtTask;
    }

    public void setWtTask(String wtTask) {
        this.wtTask = wtTask;
    }

    public long getPlanStime() {
        return planStime;
    }

    public void setPlanStime(long planStime) {
        this.planStime = planStime;
    }

    public long getPlanEtime() {
        return planEtime;
    }

    public void setPlanEtime(long planEtime) {
        this.planEtime = planEtime;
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

    public String getGuardAddrJob() {
        return guardAddrJob;
    }

    public void setGuardAddrJob(String guardAddrJob) {
        this.guardAddrJob = guardAddrJob;
    }

    public String getContPersonSign() {
        return contPersonSign;
    }

    public void setContPersonSign(String contPersonSign) {
        this.contPersonSign = contPersonSign;
    }

    public String getOnDutyPersionSign() {
        return onDutyPersionSign;
    }

    public void setOnDutyPersionSign(String onDutyPersionSign) {
        this.onDutyPersionSign = onDutyPersionSign;
    }

    public String getSignPersonSign() {
        return signPersonSign;
    }

    public void setSignPersonSign(String signPersonSign) {
        this.signPersonSign = signPersonSign;
    }

    public long getSignPersonSignTime() {
        return signPersonSignTime;
    }

    public void setSignPersonSignTime(long signPersonSignTime) {
        this.signPersonSignTime = signPersonSignTime;
    }

    public long getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(long recvTime) {
        this.recvTime = recvTime;
    }

    public String getRecWktChargeSign() {
        return recWktChargeSign;
    }

    public void setRecWktChargeSign(String recWktChargeSign) {
        this.recWktChargeSign = recWktChargeSign;
    }

    public String getOnDutyChargeSign() {
        return onDutyChargeSign;
    }

    public void setOnDutyChargeSign(String onDutyChargeSign) {
        this.onDutyChargeSign = onDutyChargeSign;
    }

    /**
     * The accessor names use safeItemList_A0 while the field is safeItemA0. Anything that maps the
     * bean through its getters and setters therefore sees the property names safeItemList_A0, _A1
     * and _A2, not the field names. The list is returned by reference, so changes made to it show
     * up in this ticket.
     */
    public List<PmsWtsafeStepT> getSafeItemList_A0() {
        return safeItemA0;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes the caller makes to
     * that list are visible through the getter.
     */
    public void setSafeItemList_A0(List<PmsWtsafeStepT> safeItemA0) {
        this.safeItemA0 = safeItemA0;
    }

    public List<PmsWtsafeStepT> getSafeItemList_A1() {
        return safeItemA1;
    }

    public void setSafeItemList_A1(List<PmsWtsafeStepT> safeItemA1) {
        this.safeItemA1 = safeItemA1;
    }

    public List<PmsWtsafeStepT> getSafeItemList_A2() {
        return safeItemA2;
    }

    public void setSafeItemList_A2(List<PmsWtsafeStepT> safeItemA2) {
        this.safeItemA2 = safeItemA2;
    }

    /**
     * Returns the stored reference directly, which is null if it was never set.
     */
    public List<PmsWtdangerousAndPrecautionT> getDangerAndPrecaution() {
        return dangerAndPrecaution;
    }

    public void setDangerAndPrecaution(List<PmsWtdangerousAndPrecautionT> dangerAndPrecaution) {
        this.dangerAndPrecaution = dangerAndPrecaution;
    }

    public String getClassStaffSign() {
        return classStaffSign;
    }

    public void setClassStaffSign(String classStaffSign) {
        this.classStaffSign = classStaffSign;
    }

    public String getChangeClassStaffList() {
        return changeClassStaffList;
    }

    public void setChangeClassStaffList(String changeClassStaffList) {
        this.changeClassStaffList = changeClassStaffList;
    }

    public long getMaintenancePersonSignTime() {
        return maintenancePersonSignTime;
    }

    public void setMaintenancePersonSignTime(long maintenancePersonSignTime) {
        this.maintenancePersonSignTime = maintenancePersonSignTime;
    }

    public String getMaintenancePersonSign() {
        return maintenancePersonSign;
    }

    public void setMaintenancePersonSign(String maintenancePersonSign) {
        this.maintenancePersonSign = maintenancePersonSign;
    }

    public long getPermitTime() {
        return permitTime;
    }

    public void setPermitTime(long permitTime) {
        this.permitTime = permitTime;
    }

    public String getPermitPersonSign() {
        return permitPersonSign;
    }

    public void setPermitPersonSign(String permitPersonSign) {
        this.permitPersonSign = permitPersonSign;
    }

    public String getAckWktChargeSign() {
        return ackWktChargeSign;
    }

    public void setAckWktChargeSign(String ackWktChargeSign) {
        this.ackWktChargeSign = ackWktChargeSign;
    }

    public long getChangeSignPersonSignTime() {
        return changeSignPersonSignTime;
    }

    public void setChangeSignPersonSignTime(long changeSignPersonSignTime) {
        this.changeSignPersonSignTime = changeSignPersonSignTime;
    }

    public String getNewChargePersion() {
        return newChargePersion;
    }

    public void setNewChargePersion(String newChargePersion) {
        this.newChargePersion = newChargePersion;
    }

    public String getChangeSignPersonSign() {
        return changeSignPersonSign;
    }

    public void setChangeSignPersonSign(String changeSignPersonSign) {
        this.changeSignPersonSign = changeSignPersonSign;
    }

    public String getChangeClassChargeSign() {
        return changeClassChargeSign;
    }

    public void setChangeClassChargeSign(String changeClassChargeSign) {
        this.changeClassChargeSign = changeClassChargeSign;
    }

    public long getDelayTimeSs() {
        return delayTimeSs;
    }

    public void setDelayTimeSs(long delayTimeSs) {
        this.delayTimeSs = delayTimeSs;
    }

    public String getDelayChargePersonSign() {
        return delayChargePersonSign;
    }

    public void setDelayChargePersonSign(String delayChargePersonSign) {
        this.delayChargePersonSign = delayChargePersonSign;
    }

    public String getDelayPermitPersonSign() {
        return delayPermitPersonSign;
    }

    public void setDelayPermitPersonSign(String delayPermitPersonSign) {
        this.delayPermitPersonSign = delayPermitPersonSign;
    }

    public long getWorkDoneTime() {
        return workDoneTime;
    }

    public void setWorkDoneTime(long workDoneTime) {
        this.workDoneTime = workDoneTime;
    }

    public String getWorkDoneChargePersonSign() {
        return workDoneChargePersonSign;
    }

    public void setWorkDoneChargePersonSign(String workDoneChargePersonSign) {
        this.workDoneChargePersonSign = workDoneChargePersonSign;
    }

    public String getWorkDonePermitPersonSign() {
        return workDonePermitPersonSign;
    }

    public void setWorkDonePermitPersonSign(String workDonePermitPersonSign) {
        this.workDonePermitPersonSign = workDonePermitPersonSign;
    }

    public String getUndoWireCode() {
        return undoWireCode;
    }

    public void setUndoWireCode(String undoWireCode) {
        this.undoWireCode = undoWireCode;
    }

    public String getUndoWireCodeCount() {
        return undoWireCodeCount;
    }

    public void setUndoWireCodeCount(String undoWireCodeCount) {
        this.undoWireCodeCount = undoWireCodeCount;
    }

    public String getOtherJob() {
        return otherJob;
    }

    public void setOtherJob(String otherJob) {
        this.otherJob = otherJob;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public String getProcInsId() {
        return procInsId;
    }

    public void setProcInsId(String procInsId) {
        this.procInsId = procInsId;
    }

    public String getEndWktChangeSign() {
        return endWktChangeSign;
    }

    public void setEndWktChangeSign(String endWktChangeSign) {
        this.endWktChangeSign = endWktChangeSign;
    }

    public String getProcInsState() {
        return procInsState;
    }

    public void setProcInsState(String procInsState) {
        this.procInsState = procInsState;
    }

    /**
     * With this constructor every String and List field starts as null, every long as 0, and
     * deviceId as false. The setters then fill the ticket piece by piece.
     */
    public WorkTicketOne() {
    }



    /**
     * Assigns every parameter straight to the field of the same name, in declaration order, with
     * no checks or copies. Neighbouring parameters often share a type, in runs of String and long.
     * Passing two of them in swapped positions still compiles and silently stores each value in
     * the other field. When adding or reordering a field, change this parameter list and the
     * assignment block together.
     */
    public WorkTicketOne(String wtCode, String wtUnit, String chargeMan, String wtMember, boolean deviceId, String deviceName,
                         String wtTask, long createTime, long planStime, long planEtime, String apxPath, String apxName, String guardAddrJob, String contPersonSign,
                         String onDutyPersionSign, String signPersonSign, long signPersonSignTime, long recvTime,
                         String recWktChargeSign, String onDutyChargeSign,
                         List<PmsWtsafeStepT> safeItemA0,
                         List<PmsWtsafeStepT> safeItemA1, List<PmsWtsafeStepT> safeItemA2,
                         List<PmsWtdangerousAndPrecautionT> dangerAndPrecaution, String classStaffSign,
                         String changeClassStaffList, long maintenancePersonSignTime, String maintenancePersonSign,
                         long permitTime, String permitPersonSign, String ackWktChargeSign, long changeSignPersonSignTime,
                         String newChargePersion, String changeSignPersonSign, String changeClassChargeSign, long delayTimeSs,
                         String delayChargePersonSign, String delayPermitPersonSign, long workDoneTime, String workDoneChargePersonSign,
                         String workDonePermitPersonSign, String undoWireCode, String undoWireCodeCount, String otherJob,
                         String assignee, String procInsId, String endWktChangeSign, String procInsState) {
        this.wtCode = wtCode;
        this.wtUnit = wtUnit;
        this.chargeMan = chargeMan;
        this.wtMember = wtMember;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.wtTask = wtTask;
        this.createTime = createTime;
        this.planStime = planStime;
        this.planEtime = planEtime;
        this.apxPath = apxPath;
        this.apxName = apxName;
        this.guardAddrJob = guardAddrJob;
        this.contPersonSign = contPersonSign;
        this.onDutyPersionSign = onDutyPersionSign;
        this.signPersonSign = signPersonSign;
        this.signPersonSignTime = signPersonSignTime;
        this.recvTime = recvTime;
        this.recWktChargeSign = recWktChargeSign;
        this.onDutyChargeSign = onDutyChargeSign;
        // The four lists are stored exactly as passed, so this ticket and the caller share the
        // same list objects.
        this.safeItemA0 = safeItemA0;
        this.safeItemA1 = safeItemA1;
        this.safeItemA2 = safeItemA2;
        this.dangerAndPrecaution = dangerAndPrecaution;
        this.classStaffSign = classStaffSign;
        this.changeClassStaffList = changeClassStaffList;
        this.maintenancePersonSignTime = maintenancePersonSignTime;
        this.maintenancePersonSign = maintenancePersonSign;
        this.permitTime = permitTime;
        this.permitPersonSign = permitPersonSign;
        this.ackWktChargeSign = ackWktChargeSign;
        this.changeSignPersonSignTime = changeSignPersonSignTime;
        this.newChargePersion = newChargePersion;
        this.changeSignPersonSign = changeSignPersonSign;
        this.changeClassChargeSign = changeClassChargeSign;
        this.delayTimeSs = delayTimeSs;
        this.delayChargePersonSign = delayChargePersonSign;
        this.delayPermitPersonSign = delayPermitPersonSign;
        this.workDoneTime = workDoneTime;
        this.workDoneChargePersonSign = workDoneChargePersonSign;
        this.workDonePermitPersonSign = workDonePermitPersonSign;
        this.undoWireCode = undoWireCode;
        this.undoWireCodeCount = undoWireCodeCount;
        this.otherJob = otherJob;
        // The workflow fields are assigned last, matching their place at the end of both the field
        // list and the parameter list.
        this.assignee = assignee;
        this.procInsId = procInsId;
        this.endWktChangeSign = endWktChangeSign;
        this.procInsState = procInsState;
    }

}
