/*
 * Request parameters for the plant worker list: page number, page size and an optional session ID.
 * toString renders all three for logging.
 */
package com.altania.wapp.business.ticketmgr.bean;

/**
 * 获取现场工作人员列表选项，是否支持分页，工作人员执行电子签名传入session Id作为参数 电厂用户列表查询接口
 */
public class PlantWorkerReq {

    private int mPageNo;

    private int mPageSize;

    private String mSid;

    /**
     * Leaves page number and size at 0 and the session ID null.
     */
    public PlantWorkerReq() {

    }

    /**
     * Leaves the session ID null.
     */
    public PlantWorkerReq(int pageNo, int pageSize) {
        mPageNo = pageNo;
        mPageSize = pageSize;
    }

    /**
     * Also carries the session ID that the class comment ties to a worker's electronic signature.
     */
    public PlantWorkerReq(int pageNo, int pageSize, String sId) {
        mPageNo = pageNo;
        mPageSize = pageSize;
        mSid = sId;
    }

    public int getmPageNo() {
        return mPageNo;
    }

    public void setmPageNo(int mPageNo) {
        this.mPageNo = mPageNo;
    }

    public int getmPageSize() {
        return mPageSize;
    }

    public void setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public String getSid() {
        return mSid;
    }

    public void setSid(String sId) {
        mSid = sId;
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("PlantWorkerReq [");
        sBuilder.append("mPageNo=" + mPageNo);
        sBuilder.append(", mPageSize=" + mPageSize);
        sBuilder.append(", sId=" + mSid);
        sBuilder.append("]");
        return sBuilder.toString();
    }

}
