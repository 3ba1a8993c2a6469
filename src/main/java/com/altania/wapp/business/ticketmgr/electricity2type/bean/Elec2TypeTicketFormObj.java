/*
 * Holds the static content of one second-type work ticket as plain strings: unit, team, members,
 * task, location, planned, signing, permit and final times, safety measures, the signer for each
 * stage, and identifiers for the order, the process instance and the record. Instances are built
 * either field by field through the no-arg constructor and the setters, or in one go through the
 * 34-argument constructor. Elec2TypeTicketFormRet stores one as the result of a parse or of demo
 * data. No field is validated or converted, so times, counts and member lists stay in the text
 * form the field comments describe, and any field may be null.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

/**
 * <p/>
 * 二种票静态表单实体类<br />
 */
public class Elec2TypeTicketFormObj {

    /**
     * 变电站（同设备表中变电站）
     * String
     */
    private String mWtId;

    /**
     * 工单OrderID
     * String
     */
    private String odId;

    /**
     * 工单code
     * String
     */
    private String mWtCode;

    /**
     * 工作单位
     * String
     */
    private String mWtUnit;

    /**
     * 工作班组
     * String
     */
    private String mTeams;

    /**
     * 变更工作负责人
     * String
     */
    private String mChangeMan;

    /**
     * 工作班成员 格式：成员之间以#分隔
     * String
     */
    private String mWtMember;

    /**
     * 人数 格式：共#人
     * String
     */
    private String mPeopleCount;

    /**
     * 工作任务
     * String
     */
    private String mWtTask;

    /**
     * 工作地点
     * String
     */
    private String mWtAddr;

    /**
     * 计划开始时间 格式：yyyy年MM月dd日HH时mm分
     * String
     */
    private String mPlanStime;

    /**
     * 计划结束时间 格式：yyyy年MM月dd日HH时mm分
     * String
     */
    private String mPlanEtime;

    /**
     * 安全措施（填票）
     * String
     */
    private String mNeedSafe;

    /**
     * 补充安全措施（填票）
     * String
     */
    private String mNeedPersonal;

    /**
     * 完成情况
     * String
     */
    private String mCompleteSafe;

    /**
     * 补充安全措施完成情况
     * String
     */
    private String mCompletePersonal;

    /**
     * 危险点分析危险点预控措施（安)
     * String
     */
    private String mPerilousStep;

    /**
     * 其它安全注意事项（安规、补充的工作票技术措施等）
     * String
     */
    private String mSafeItem;

    /**
     * 工作票签发人
     * String
     */
    private String mSignMan;

    /**
     * 签发时间 格式：yyyy年MM月dd日HH时mm分
     * String
     */
    private String mSignTime;

    /**
     * 许可开始工作时间 格式：yyyy年MM月dd日HH时mm分
     * String
     */
    private String mPermitTime;

    /**
     * 许可人（工作签发人或工作负责人）
     * String
     */
    private String mPermitMan;

    /**
     * 工作负责人
     * String
     */
    private String mPermitCharger;

    /**
     * 终结时间 格式：yyyy年MM月dd日HH时mm分
     * String
     */
    private String mFinalTime;

    /**
     * 终结许可人
     * String
     */
    private String mFinalPermiter;

    /**
     * 工作负责人（监护人）（工作负责人）
     * String
     */
    private String mFinalCharger;

    /**
     * 备注
     * String
     */
    private String mRemark;

    /**
     * 流程实例Id
     */
    private String processInsId;

    /**
     * 流程实例状态
     */
    private String processInsState;

    /**
     * The five fields from here on are set only through the full constructor or their setters, and
     * only deviceName among them appears in toString output.
     */
    private String alarmId;

    private String sId;

    private String creator;

    private String createTime;

    /**
     * deviceName is the last constructor argument and the last entry printed by toString.
     */
    private String deviceName;

    /**
     * Leaves every field null; callers fill the form through the setters, so a partly filled
     * object is normal and readers must tolerate null fields.
     */
    public Elec2TypeTicketFormObj() {
    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile and are
     * stored in the wrong fields. The order follows the field declarations, with odId second and
     * alarmId, sId, creator, createTime and deviceName last.
     */
    public Elec2TypeTicketFormObj(String mWtId, String odId, String mWtCode, String mWtUnit,
            String mTeams, String mChangeMan, String mWtMember, String mPeopleCount,
            String mWtTask, String mWtAddr, String mPlanStime, String mPlanEtime,
            String mNeedSafe, String mNeedPersonal, String mCompleteSafe,
            String mCompletePersonal, String mPerilousStep, String mSafeItem, String mSignMan,
            String mSignTime, String mPermitTime, String mPermitMan, String mPermitCharger,
            String mFinalTime, String mFinalPermiter, String mFinalCharger, String mRemark,
            String processInsId, String processInsState, String alarmId, String sId,
            String creator, String createTime, String deviceName) {
        // Each value is stored as given, with no trimming, parsing or null check, so empty strings
        // and null both pass through unchanged.
        this.mWtId = mWtId;
        this.odId = odId;
        this.mWtCode = mWtCode;
        this.mWtUnit = mWtUnit;
        this.mTeams = mTeams;
        this.mChangeMan = mChangeMan;
        this.mWtMember = mWtMember;
        this.mPeopleCount = mPeopleCount;
        this.mWtTask = mWtTask;
        this.mWtAddr = mWtAddr;
        this.mPlanStime = mPlanStime;
        this.mPlanEtime = mPlanEtime;
        this.mNeedSafe = mNeedSafe;
        this.mNeedPersonal = mNeedPersonal;
        this.mCompleteSafe = mCompleteSafe;
        this.mCompletePersonal = mCompletePersonal;
        this.mPerilousStep = mPerilousStep;
        this.mSafeItem = mSafeItem;
        this.mSignMan = mSignMan;
        this.mSignTime = mSignTime;
        this.mPermitTime = mPermitTime;
        this.mPermitMan = mPermitMan;
        this.mPermitCharger = mPermitCharger;
        this.mFinalTime = mFinalTime;
        this.mFinalPermiter = mFinalPermiter;
        this.mFinalCharger = mFinalCharger;
        this.mRemark = mRemark;
        this.processInsId = processInsId;
        this.processInsState = processInsState;
        this.alarmId = alarmId;
        this.sId = sId;
        this.creator = creator;
        this.createTime = createTime;
        this.deviceName = deviceName;
    }

    /**
     * The ticket-content accessors keep the m prefix (getmWtId, setmWtId and so on), while odId,
     * processInsId, processInsState, alarmId, creator, createTime and deviceName use getX/setX,
     * and sId uses getsId/setsId; callers must use these exact names.
     */
    public String getmWtId() {
        return mWtId;
    }

    public void setmWtId(String mWtId) {
        this.mWtId = mWtId;
    }

    public String getmWtCode() {
        return mWtCode;
    }

    public void setmWtCode(String mWtCode) {
        this.mWtCode = mWtCode;
    }

    public String getmWtUnit() {
        return mWtUnit;
    }

    public void setmWtUnit(String mWtUnit) {
        this.mWtUnit = mWtUnit;
    }

    public String getmTeams() {
        return mTeams;
    }

    public void setmTeams(String mTeams) {
        this.mTeams = mTeams;
    }

    public String getmChangeMan() {
        return mChangeMan;
    }

    public void setmChangeMan(String mChangeMan) {
        this.mChangeMan = mChangeMan;
    }

    /**
     * Returns all members in one string; splitting on '#' gives the individual names, and a value
     * without '#' holds a single name.
     */
    public String getmWtMember() {
        return mWtMember;
    }

    public void setmWtMember(String mWtMember) {
        this.mWtMember = mWtMember;
    }

    /**
     * The count comes back as text in the form the field describes, not as a number, so any
     * arithmetic needs the digits extracted first.
     */
    public String getmPeopleCount() {
        return mPeopleCount;
    }

    public void setmPeopleCount(String mPeopleCount) {
        this.mPeopleCount = mPeopleCount;
    }

    public String getmWtTask() {
        return mWtTask;
    }

    public void setmWtTask(String mWtTask) {
        this.mWtTask = mWtTask;
    }

    public String getmWtAddr() {
        return mWtAddr;
    }

    public void setmWtAddr(String mWtAddr) {
        this.mWtAddr = mWtAddr;
    }

    /**
     * Times are strings in the fixed-width pattern noted on the field, so two of them sort
     * correctly under plain string comparison only when both follow that pattern exactly; any
     * other text must be parsed with the same pattern first.
     */
    public String getmPlanStime() {
        return mPlanStime;
    }

    public void setmPlanStime(String mPlanStime) {
        this.mPlanStime = mPlanStime;
    }

    public String getmPlanEtime() {
        return mPlanEtime;
    }

    public void setmPlanEtime(String mPlanEtime) {
        this.mPlanEtime = mPlanEtime;
    }

    public String getmNeedSafe() {
        return mNeedSafe;
    }

    public void setmNeedSafe(String mNeedSafe) {
        this.mNeedSafe = mNeedSafe;
    }

    public String getmNeedPersonal() {
        return mNeedPersonal;
    }

    public void setmNeedPersonal(String mNeedPersonal) {
        this.mNeedPersonal = mNeedPersonal;
    }

    public String getmCompleteSafe() {
        return mCompleteSafe;
    }

    public void setmCompleteSafe(String mCompleteSafe) {
        this.mCompleteSafe = mCompleteSafe;
    }

    public String getmCompletePersonal() {
        return mCompletePersonal;
    }

    public void setmCompletePersonal(String mCompletePersonal) {
        this.mCompletePersonal = mCompletePersonal;
    }

    public String getmPerilousStep() {
        return mPerilousStep;
    }

    public void setmPerilousStep(String mPerilousStep) {
        this.mPerilousStep = mPerilousStep;
    }

    public String getmSafeItem() {
        return mSafeItem;
    }

    public void setmSafeItem(String mSafeItem) {
        this.mSafeItem = mSafeItem;
    }

    public String getmSignMan() {
        return mSignMan;
    }

    public void setmSignMan(String mSignMan) {
        this.mSignMan = mSignMan;
    }

    public String getmSignTime() {
        return mSignTime;
    }

    public void setmSignTime(String mSignTime) {
        this.mSignTime = mSignTime;
    }

    public String getmPermitTime() {
        return mPermitTime;
    }

    public void setmPermitTime(String mPermitTime) {
        this.mPermitTime = mPermitTime;
    }

    public String getmPermitMan() {
        return mPermitMan;
    }

    public void setmPermitMan(String mPermitMan) {
        this.mPermitMan = mPermitMan;
    }

    public String getmPermitCharger() {
        return mPermitCharger;
    }

    public void setmPermitCharger(String mPermitCharger) {
        this.mPermitCharger = mPermitCharger;
    }

    /**
     * The final time is held as text like the other times, and nothing in this class compares it
     * with the planned start or end.
     */
    public String getmFinalTime() {
        return mFinalTime;
    }

    public void setmFinalTime(String mFinalTime) {
        this.mFinalTime = mFinalTime;
    }

    public String getmFinalPermiter() {
        return mFinalPermiter;
    }

    public void setmFinalPermiter(String mFinalPermiter) {
        this.mFinalPermiter = mFinalPermiter;
    }

    public String getmFinalCharger() {
        return mFinalCharger;
    }

    public void setmFinalCharger(String mFinalCharger) {
        this.mFinalCharger = mFinalCharger;
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    /**
     * The workflow instance fields sit here with the form content, but no method of this class
     * reads them.
     */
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

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Builds a one-line dump whose keys drop the m prefix, such as wtId and wtCode. odId,
     * processInsId, processInsState, alarmId, sId, creator and createTime are not included, so two
     * tickets cannot be told apart by identifier from this text.
     */
    @Override
    public String toString() {
        return "[Elec2TypeTicketFormObj]"
                + "wtId=" + mWtId + ",wtCode=" + mWtCode + ",wtUnit=" + mWtUnit +
                ",teams=" + mTeams + ",changeMan=" + mChangeMan + ",wtMember=" + mWtMember +
                ",peopleCount=" + mPeopleCount + ",wtTask=" + mWtTask + ",wtAddr=" + mWtAddr +
                ",planStime" + mPlanStime + ",planEtime=" + mPlanEtime + ",needSafe=" + mNeedSafe +
                ",needPersonal=" + mNeedPersonal + ",completeSafe=" + mCompleteSafe +
                ",completePersonal=" + mCompletePersonal + ",perilousStep=" + mPerilousStep +
                "safeItem=" + mSafeItem +
                ",signMan=" + mSignMan + ",signTime" + mSignTime + ",permitTime=" + mPermitTime +
                ",permitMan=" + mPermitMan + ",permitCharger=" + mPermitCharger +
                ",finalTime=" + mFinalTime +
                ",finalPermiter=" + mFinalPermiter + ",finalCharger=" + mFinalCharger +
                ",remark=" + mRemark + ",deviceName=" + deviceName;
    }
}
