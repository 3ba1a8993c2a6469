/*
 * Holds filter values for a defect history query, each an empty string until set. It renders them
 * either as brace-delimited key:value text through toJsonFormat or as a quoted debug string
 * through toString.
 */
package com.altania.wapp.business.defect.bean;

/**
 * 缺陷管理/缺陷分类 数据查询
 */
public class DefectHistoryQuery {
    /**
     * 缺陷级别Id
     */
    private String defectGradeQueryInfo = "";

    /**
     * 处理结果
     */
    private String dealResultQueryInfo = "";

    /**
     * 缺陷状态
     */
    private String defectStatusQueryInfo = "";

    /**
     * 开始发现时间
     */
    private String dfFindTimeStart = "";

    /**
     * 结束发现时间
     */
    private String dfFindTimeEnd = "";

    /**
     * Starts empty like the other filters and has no description of its own.
     */
    private String procInsState = "";

    public String getDefectGradeQueryInfo() {
        return defectGradeQueryInfo;
    }

    /**
     * Setters store their argument as given, so a null replaces the empty default and later prints
     * as null in both renderings.
     */
    public void setDefectGradeQueryInfo(String defectGradeQueryInfo) {
        this.defectGradeQueryInfo = defectGradeQueryInfo;
    }

    public String getDealResultQueryInfo() {
        return dealResultQueryInfo;
    }

    public void setDealResultQueryInfo(String dealResultQueryInfo) {
        this.dealResultQueryInfo = dealResultQueryInfo;
    }

    public String getDefectStatusQueryInfo() {
        return defectStatusQueryInfo;
    }

    public void setDefectStatusQueryInfo(String defectStatusQueryInfo) {
        this.defectStatusQueryInfo = defectStatusQueryInfo;
    }

    public String getDfFindTimeStart() {
        return dfFindTimeStart;
    }

    public void setDfFindTimeStart(String dfFindTimeStart) {
        this.dfFindTimeStart = dfFindTimeStart;
    }

    public String getDfFindTimeEnd() {
        return dfFindTimeEnd;
    }

    public void setDfFindTimeEnd(String dfFindTimeEnd) {
        this.dfFindTimeEnd = dfFindTimeEnd;
    }

    public String getProcInsState() {
        return procInsState;
    }

    public void setProcInsState(String procInsState) {
        this.procInsState = procInsState;
    }

    /**
     * Writes keys and values with no quotes, in an order that puts defectStatusQueryInfo before
     * dealResultQueryInfo; with nothing set it yields {defectGradeQueryInfo:,
     * defectStatusQueryInfo:, dealResultQueryInfo:, dfFindTimeStart:, dfFindTimeEnd:,
     * procInsState:}. Values are inserted as-is, so one holding a comma or colon changes how the
     * text splits.
     */
    public String toJsonFormat(){
        return "{" +
                "defectGradeQueryInfo:" + defectGradeQueryInfo +
                ", defectStatusQueryInfo:" + defectStatusQueryInfo +
                ", dealResultQueryInfo:" + dealResultQueryInfo +
                ", dfFindTimeStart:" + dfFindTimeStart +
                ", dfFindTimeEnd:" + dfFindTimeEnd +
                ", procInsState:" + procInsState +
                '}';
    }

    @Override
    public String toString() {
        return "DefectHistoryQuery{" +
                "defectGradeQueryInfo='" + defectGradeQueryInfo + '\'' +
                ", defectStatusQueryInfo='" + defectStatusQueryInfo + '\'' +
                ", dealResultQueryInfo='" + dealResultQueryInfo + '\'' +
                ", dfFindTimeStart='" + dfFindTimeStart + '\'' +
                ", dfFindTimeEnd='" + dfFindTimeEnd + '\'' +
                ", procInsState='" + procInsState + '\'' +
                '}';
    }
}
