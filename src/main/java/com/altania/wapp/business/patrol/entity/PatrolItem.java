package com.altania.wapp.business.patrol.entity;

/**
 * One check item of a patrol object: its id and name from the server, and the result (normal or
 * abnormal) and remark the patroller enters.
 */
public class PatrolItem {
    private String annexItemId;

    private String annexItemName;

    private int annexItemResult;

    private String annexItemRemark;

    public String getAnnexItemId() {
        return annexItemId;
    }

    public void setAnnexItemId(String annexItemId) {
        this.annexItemId = annexItemId;
    }

    public String getAnnexItemName() {
        return annexItemName;
    }

    public void setAnnexItemName(String annexItemName) {
        this.annexItemName = annexItemName;
    }

    public int getAnnexItemResult() {
        return annexItemResult;
    }

    public void setAnnexItemResult(int annexItemResult) {
        this.annexItemResult = annexItemResult;
    }

    public String getAnnexItemRemark() {
        return annexItemRemark;
    }

    public void setAnnexItemRemark(String annexItemRemark) {
        this.annexItemRemark = annexItemRemark;
    }
}
