/*
 * Carries one second-kind work ticket for display and process handling: identity and codes,
 * planned, actual and final timestamps, the people at each stage, the process instance id and
 * state, and two child lists of hazard rows and safety-measure rows. It has only the implicit
 * no-argument constructor and plain accessors, so every field starts null, 0 or 0.0 until a setter
 * runs. No setter validates or copies; the lists are stored and returned by reference, so callers
 * share one list with the entity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity;

import java.util.List;

/**
 * 用于显示 -《 第二种工作票》
 */
public class WorkTicketTwoEntity {
    /**
     * 工作票号码
     */
    private String wtId;                       //工作单唯一标识
    private String wtCode;                     //工作单编号
    private String wtUnit;                     //作业单位
    private String teams;                      //班组
    private String wtTask;                     //工作任务
    /**
     * All time fields are long values left at 0 until set; nothing here checks that planStime
     * precedes planEtime or that later stage times follow earlier ones.
     */
    private long planStime;                   //计划开始时间
    private long planEtime;                   //计划结束时间
    private String assignee;                   //处理人
    private String changeMan;                  //变更人
    private String workCondition;              //工作条件
    /**
     * Stored as a double though the codes are 0, 1 and 2; these whole numbers are exact in a
     * double, so comparing with == 1 works, but turning it into text yields "1.0", not "1".
     */
    private double ticketType;                 //工作票类型:0,1,2表示
    private long createTime;                   //创建时间
    private long updateTime;                   //修改时间
    private long workStime;                    //实际工作开始时间
    private long delayTime;                    //(工作负责人)延期时间
    private long finalTime;                    //工作终结时间


    /**
     * 工作负责人
     */
    private String finalPermiter;              //工作終結時 允許人
    /**
     * finalCharger and finalPermiter are set only through their own setters; nothing here copies
     * creator or permitCharger into them.
     */
    private String finalCharger;               //工作終結時 負責人

    /**
     * 工作允许人,
     */
    private String permitMan;                 //工作许可人
    private long permitTime;                  //工作许可时间
    /**
     * Separate from permitMan, each with its own accessors; setting one leaves the other
     * unchanged.
     */
    private String permitCharger;             //工作允许人


    /**
     * （工作许可人）签字
     */
    private String signMan;                   //工作签发人

    /**
     * （工作负责人）签字
     */
    private String creator;                    //创建人



    /**
     * （工作成员）签字
     */
    private String wtMember;                   //工作成员


    /**
     * 工作票定义唯一标识符
     */
    private String sId;
    private String processInsId;
    /**
     * A String, not a number, so checks must compare text such as "-1" or "3"; no code here limits
     * it to the listed values.
     */
    private String processInsState;            //1:值班人员确认 , 2工作签发人审查  ,3 工作许可人确认,4工作终结(工作负责人确认)5工作终结(工作许可人确认) -1结束
    private String signPersonSign;             //工作签发人签名
    /**
     * Plain text with no length or format rule here; an unset value is null, not an empty string.
     */
    private String remark;                     //备注 - 主要存放回复的言论
    private String token710;                     //token

    /**
     * getDangerousPoint and setDangerousPoint access this field, so property-based mappers see the
     * name dangerousPoint while field-based ones see dangerAndPrecaution.
     */
    private List<PmsWtdangerousAndPrecautionT> dangerAndPrecaution;//危险点及预控措施
    /**
     * Exposed as getPmsWtsafeStepTList/setPmsWtsafeStepTList, a name unrelated to the field, with
     * the same split between property and field names.
     */
    private List<PmsWtsafeStepT> saftItemList;//安全措施项
    private String deviceName;


    public String getFinalPermiter() {
        return finalPermiter;
    }

    public String getWtMember() {
        return wtMember;
    }

    public String getRemark() {
        return remark;
    }

    public String getToken710() {
        return token710;
    }

    public void setToken710(String token710) {
        this.token710 = token710;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setWtMember(String wtMember) {
        this.wtMember = wtMember;
    }

    public String getSignPersonSign() {
        return signPersonSign;
    }

    public void setSignPersonSign(String signPersonSign) {
        this.signPersonSign = signPersonSign;
    }

    public String getFinalCharger() {
        return finalCharger;
    }

    public void setFinalCharger(String finalCharger) {
        this.finalCharger = finalCharger;
    }

    public String getPermitCharger() {
        return permitCharger;
    }

    public void setPermitCharger(String permitCharger) {
        this.permitCharger = permitCharger;
    }

    public void setFinalPermiter(String finalPermiter) {
        this.finalPermiter = finalPermiter;
    }

    public long getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(long finalTime) {
        this.finalTime = finalTime;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public String getWtId() {
        return wtId;
    }

    public void setWtId(String wtId) {
        this.wtId = wtId;
    }

    public String getWtCode() {
        return wtCode;
    }

    public void setWtCode(String wtCode) {
        this.wtCode = wtCode;
    }

    public String getChangeMan() {
        return changeMan;
    }

    public void setChangeMan(String changeMan) {
        this.changeMan = changeMan;
    }

    public String getWtUnit() {
        return wtUnit;
    }

    public void setWtUnit(String wtUnit) {
        this.wtUnit = wtUnit;
    }

    public String getTeams() {
        return teams;
    }

    public void setTeams(String teams) {
        this.teams = teams;
    }

    public String getWtTask() {
        return wtTask;
    }

    public long getPermitTime() {
        return permitTime;
    }

    public void setPermitTime(long permitTime) {
        this.permitTime = permitTime;
    }

    public String getPermitMan() {
        return permitMan;
    }

    public void setPermitMan(String permitMan) {
        this.permitMan = permitMan;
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getWorkCondition() {
        return workCondition;
    }


    public String getSignMan() {
        return signMan;
    }

    public void setSignMan(String signMan) {
        this.signMan = signMan;
    }



    public void setWorkCondition(String workCondition) {
        this.workCondition = workCondition;
    }

    public double getTicketType() {
        return ticketType;
    }

    public void setTicketType(double ticketType) {
        this.ticketType = ticketType;
    }

    public String getProcessInsId() {
        return processInsId;
    }

    public void setProcessInsId(String processInsId) {
        this.processInsId = processInsId;
    }

    public String getProcessInsState() {
        return processInsState;
    }

    public void setProcessInsState(String processInsState) {
        this.processInsState = processInsState;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    /**
     * JavaBeans introspection keeps this property's name as SId, not sId, because its first two
     * letters are upper case.
     */
    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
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

    public long getWorkStime() {
        return workStime;
    }

    public void setWorkStime(long workStime) {
        this.workStime = workStime;
    }

    /**
     * Returns the stored list itself, possibly null; edits to it change this entity's rows.
     */
    public List<PmsWtdangerousAndPrecautionT> getDangerousPoint() {
        return dangerAndPrecaution;
    }

    /**
     * Stores the caller's list reference as given, so later changes by the caller show through.
     */
    public void setDangerousPoint(List<PmsWtdangerousAndPrecautionT> dangerAndPrecaution) {
        this.dangerAndPrecaution = dangerAndPrecaution;
    }

    /**
     * Returns the stored list, or null when none was set; callers iterating it must check.
     */
    public List<PmsWtsafeStepT> getPmsWtsafeStepTList() {
        return saftItemList;
    }

    /**
     * Same as setDangerousPoint: the reference is kept as given, null included.
     */
    public void setPmsWtsafeStepTList(List<PmsWtsafeStepT> saftItemList) {
        this.saftItemList = saftItemList;
    }
}
