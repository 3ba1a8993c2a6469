// Stand-in for com.github.mikephil.charting.data.CombinedData (MPAndroidChart 3.0.x): line data and bar data drawn in one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private LineData mLineData;
    private BarData mBarData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        rebuild();
    }

    public void setData(BarData data) {
        mBarData = data;
        rebuild();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    private void rebuild() {
        mDataSets.clear();
        if (mLineData != null) {
            mDataSets.addAll(mLineData.getDataSets());
        }
        if (mBarData != null) {
            mDataSets.addAll(mBarData.getDataSets());
        }
    }
}
