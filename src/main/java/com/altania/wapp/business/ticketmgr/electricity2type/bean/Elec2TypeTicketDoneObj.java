package com.altania.wapp.business.ticketmgr.electricity2type.bean;

/**
 * @description 已完成任务信息实体封装<br/> 
 */
public class Elec2TypeTicketDoneObj {

    /**
     *  assignee 审核人
     */
    private String mAssignee;
    
    /**
     * procDefName 任务名称
     */
    private String mProcDefName;
    
    /**
     * taskName 任务具体名称
     */
    private String mTaskName;
    
    /**
     * task_content 任务内容
     */
    private String mTaskContent;
    
    /**
     * procStartUser 发票人
     */
    private String mProcStartUser;
    
    /**
     * procInsId 编号
     */
    private String mProcInsId;
    
    /**
     * taskStartTime
     * 任务开始时间 开票时间
     */
    private String mTaskStartTime;
    
    /**
     * sid 
     */
    private String mSid;
    
    /**
     * sname
     */
    private String mSname;

    /**
     * @param mAssignee  审核人
     * @param mProcDefName 任务名称
     * @param mTaskName 任务具体名称
     * @param mTaskContent 任务内容
     * @param mProcStartUser 发票人
     * @param mProcInsId 编号 procInsId
     * @param mTaskStartTime 任务开始时间 开票时间
     */
    public Elec2TypeTicketDoneObj(String mAssignee, String mProcDefName,
            String mTaskName, String mTaskContent, String mProcStartUser,
            String mProcInsId, String mTaskStartTime) {
        // This form of the constructor leaves mSid and mSname null. It assigns the fields itself
        // instead of delegating, so a new shared field has to be added here as well as in the
        // nine-argument constructor.
        super();
        this.mAssignee = mAssignee;
        this.mProcDefName = mProcDefName;
        this.mTaskName = mTaskName;
        this.mTaskContent = mTaskContent;
        this.mProcStartUser = mProcStartUser;
        this.mProcInsId = mProcInsId;
        this.mTaskStartTime = mTaskStartTime;
    }

    /**
     * @param mAssignee
     * @param mProcDefName
     * @param mTaskName
     * @param mTaskContent
     * @param mProcStartUser
     * @param mProcInsId
     * @param mTaskStartTime
     * @param mSid
     */
    public Elec2TypeTicketDoneObj(String mAssignee, String mProcDefName,
            String mTaskName, String mTaskContent, String mProcStartUser,
            String mProcInsId, String mTaskStartTime, String mSid) {
        // Delegates to the full constructor with mSname set to null.
        this(mAssignee, mProcDefName, mTaskName, mTaskContent, mProcStartUser,
                mProcInsId, mTaskStartTime, mSid, null);
    }

    /**
     * @param mAssignee
     * @param mProcDefName
     * @param mTaskName
     * @param mTaskContent
     * @param mProcStartUser
     * @param mProcInsId
     * @param mTaskStartTime
     * @param mSid
     * @param mSname
     */
    public Elec2TypeTicketDoneObj(String mAssignee, String mProcDefName,
            String mTaskName, String mTaskContent, String mProcStartUser,
            String mProcInsId, String mTaskStartTime, String mSid, String mSname) {
        // Full constructor. Values are stored as given, with no null or format checks.
        // mTaskStartTime is kept as a string exactly as received.
        super();
        this.mAssignee = mAssignee;
        this.mProcDefName = mProcDefName;
        this.mTaskName = mTaskName;
        this.mTaskContent = mTaskContent;
        this.mProcStartUser = mProcStartUser;
        this.mProcInsId = mProcInsId;
        this.mTaskStartTime = mTaskStartTime;
        this.mSid = mSid;
        this.mSname = mSname;
    }

    /**
     * Every field stays null until its setter is called.
     */
    public Elec2TypeTicketDoneObj() {
        super();
    }

    /**
     * assignee
     * @return the assignee
     */
    public String getmAssignee() {
        return mAssignee;
    }

    /**
     * assignee
     * @param assignee the assignee to set
     */
    public void setmAssignee(String assignee) {
        mAssignee = assignee;
    }

    /**
     * procDefName
     * @return the procDefName
     */
    public String getmProcDefName() {
        return mProcDefName;
    }

    /**
     * procDefName
     * @param procDefName the procDefName to set
     */
    public void setmProcDefName(String procDefName) {
        mProcDefName = procDefName;
    }

    /**
     * mTaskName
     * @return the mTaskName
     */
    public String getmTaskName() {
        return mTaskName;
    }

    /**
     * mTaskName
     * @param mTaskName the mTaskName to set
     */
    public void setmTaskName(String mTaskName) {
        this.mTaskName = mTaskName;
    }

    /**
     * task_content
     * @return the task_content
     */
    public String getmTaskContent() {
        return mTaskContent;
    }

    /**
     * task_content
     * @param taskContent the task_content to set
     */
    public void setmTaskContent(String taskContent) {
        mTaskContent = taskContent;
    }

    /**
     * procStartUser
     * @return the procStartUser
     */
    public String getmProcStartUser() {
        return mProcStartUser;
    }

    /**
     * procStartUser
     * @param procStartUser the procStartUser to set
     */
    public void setmProcStartUser(String procStartUser) {
        mProcStartUser = procStartUser;
    }

    /**
     * procInsId
     * @return the procInsId
     */
    public String getmProcInsId() {
        return mProcInsId;
    }

    /**
     * procInsId
     * @param procInsId the procInsId to set
     */
    public void setmProcInsId(String procInsId) {
        mProcInsId = procInsId;
    }

    /**
     * taskStartTime
     * @return the taskStartTime
     */
    public String getmTaskStartTime() {
        return mTaskStartTime;
    }

    /**
     * taskStartTime
     * @param taskStartTime the taskStartTime to set
     */
    public void setmTaskStartTime(String taskStartTime) {
        mTaskStartTime = taskStartTime;
    }

    /**
     * The accessors for mSid are named getsId and setsId, not getmSid, so callers and any
     * reflection-based mapping see the property as sId. The result is null when a constructor
     * without mSid was used.
     */
    public String getsId() {
        return mSid;
    }

    public void setsId(String sid) {
        this.mSid = sid;
    }

    /**
     * Null unless the nine-argument constructor or this setter supplied a value.
     */
    public String getmSname() {
        return mSname;
    }

    public void setmSname(String mSname) {
        this.mSname = mSname;
    }

    @Override
    public String toString() {
        // Lists every field, including mSid and mSname. Unset values print as "null".
        return "Elec2TypeTicketDoneObj [mAssignee=" + mAssignee
                + ", mProcDefName=" + mProcDefName + ", mTaskName=" + mTaskName
                + ", mTaskContent=" + mTaskContent + ", mProcStartUser="
                + mProcStartUser + ", mProcInsId=" + mProcInsId
                + ", mTaskStartTime=" + mTaskStartTime + ", mSid=" + mSid
                + ", mSname=" + mSname + "]";
    }

}
