/*
 * Serializable holder for a list of defect history entries, so the whole list can be carried as
 * one serializable object.
 */
package com.altania.wapp.ui.maintain.defects;

import com.altania.wapp.business.defect.bean.DefectHistoryList;

import java.io.Serializable;
import java.util.List;

public class InfoForCommit implements Serializable {
    List<DefectHistoryList.DefectHistory> histories;

    public List<DefectHistoryList.DefectHistory> getHistories() {
        return histories;
    }

    public void setHistories(List<DefectHistoryList.DefectHistory> histories) {
        this.histories = histories;
    }

}
