/*
 * Carries the parameters of a ticket query: the user, filters on process definition and task name,
 * paging, the record type, a language type and optionally a record key. The two constructors
 * differ only in whether mSId is set. There is no no-arg constructor, so every instance or
 * subclass must pass the full set, and the protected fields let subclasses read them directly.
 * Values are stored as given, with no checks on paging or nulls.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

/**
 * <p/>
 * 二种票请求参数封装<br />
 */
public class Elec2TypeTicketReq {

    /**
     * 用户userCode
     */
    protected String mAssignee;

    /**
     * 流程定义名称查询参数
     */
    protected String mProcDefNameQueryInfo;

    /**
     * 任务名称查询参数
     */
    protected String mTaskNameQueryInfo;

    /**
     * 页号 <br />
     */
    protected int mPageNo;

    /**
     * 每页条数
     */
    protected int mPageSize;

    /**
     * 单据类型 <br />
     */
    protected String type;

    /**
     * Set by both constructors and read through getLanguageType; it comes last in both argument
     * lists.
     */
    protected String languageType;

    /**
     * 单据主键<br />
     */
    protected String mSId;

    /**
     * Leaves mSId null, for queries made without a record key.
     */
    public Elec2TypeTicketReq(String mAssignee, String mProcDefNameQueryInfo,
            String mTaskNameQueryInfo, int mPageNo, int mPageSize, String type, String languageType) {
        this.mAssignee = mAssignee;
        this.mProcDefNameQueryInfo = mProcDefNameQueryInfo;
        this.mTaskNameQueryInfo = mTaskNameQueryInfo;
        this.mPageNo = mPageNo;
        this.mPageSize = mPageSize;
        this.type = type;
        this.languageType = languageType;
    }

    /**
     * mSId comes before type and languageType in the argument list, and all three are Strings, so
     * swapped arguments compile without error.
     */
    public Elec2TypeTicketReq(String mAssignee, String mProcDefNameQueryInfo,
            String mTaskNameQueryInfo, int mPageNo, int mPageSize, String mSId, String type, String languageType) {
        this.mAssignee = mAssignee;
        this.mProcDefNameQueryInfo = mProcDefNameQueryInfo;
        this.mTaskNameQueryInfo = mTaskNameQueryInfo;
        this.mPageNo = mPageNo;
        this.mPageSize = mPageSize;
        this.mSId = mSId;
        this.type = type;
        this.languageType = languageType;
    }

    public String getmAssignee() {
        return mAssignee;
    }

    public void setmAssignee(String mAssignee) {
        this.mAssignee = mAssignee;
    }

    public String getmProcDefNameQueryInfo() {
        return mProcDefNameQueryInfo;
    }

    public void setmProcDefNameQueryInfo(String mProcDefNameQueryInfo) {
        this.mProcDefNameQueryInfo = mProcDefNameQueryInfo;
    }

    public String getmTaskNameQueryInfo() {
        return mTaskNameQueryInfo;
    }

    public void setmTaskNameQueryInfo(String mTaskNameQueryInfo) {
        this.mTaskNameQueryInfo = mTaskNameQueryInfo;
    }

    public int getmPageNo() {
        return mPageNo;
    }

    /**
     * Page number and size are stored unchecked, so zero or negative values pass through
     * unchanged.
     */
    public void setmPageNo(int mPageNo) {
        this.mPageNo = mPageNo;
    }

    public int getmPageSize() {
        return mPageSize;
    }

    public void setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    /**
     * The key's accessors are named getSid and setsId, unlike the getmXxx pattern of the other
     * fields.
     */
    public String getSid() {
        return mSId;
    }

    public void setsId(String mSId) {
        this.mSId = mSId;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints every field, showing mSId as 'null' when the first constructor was used.
     */
    @Override
    public String toString() {
        return "Elec2TypeTicketReq{" +
                "mAssignee='" + mAssignee + '\'' +
                ", mProcDefNameQueryInfo='" + mProcDefNameQueryInfo + '\'' +
                ", mTaskNameQueryInfo='" + mTaskNameQueryInfo + '\'' +
                ", mPageNo=" + mPageNo +
                ", mPageSize=" + mPageSize +
                ", mSId='" + mSId + '\'' +
                ", type='" + type + '\'' +
                ", languageType='" + languageType + '\'' +
                '}';
    }
}
