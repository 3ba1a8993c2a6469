package com.altania.wapp.ui.maintain.defects;

import com.altania.wapp.business.defect.bean.DefectHistoryList;

import java.util.List;

/**
 * Defect list of the ATeSi flow, opened by every cell of DefectsHomePagerActivityATeSi with the
 * same extras as DefectsActivity: DefectsActivity with the ATeSi row adapter and the ATeSi
 * new-defect and commit screens.
 */
public class DefectsActivityATeSi extends DefectsActivity {

    @Override
    protected SwipeAdapter newAdapter(List<DefectHistoryList.DefectHistory> datas) {
        return new SwipeAdapterATeSi(this, datas);
    }

    @Override
    protected Class<?> newDefectActivity() {
        return NewDefectActivityATeSi.class;
    }

    @Override
    protected Class<?> commitActivity() {
        return DefectCommitActivityATeSi.class;
    }
}
