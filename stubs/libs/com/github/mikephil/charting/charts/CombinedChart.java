// Stand-in for com.github.mikephil.charting.charts.CombinedChart (MPAndroidChart 3.0.x): bars and lines in one chart, drawn in a set order.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    /**
     * Only bars and lines exist in this stub; the library's enum also lists bubble, candle and
     * scatter, and its default order includes them.
     */
    public enum DrawOrder { BAR, LINE }

    private DrawOrder[] mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.LINE};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CombinedData getCombinedData() {
        return mData;
    }

    /** Types listed later are drawn over the earlier ones. */
    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    @Override
    protected Layer[] getLayers() {
        Layer[] layers = new Layer[mDrawOrder.length];
        for (int i = 0; i < mDrawOrder.length; i++) {
            layers[i] = mDrawOrder[i] == DrawOrder.BAR ? Layer.BAR : Layer.LINE;
        }
        return layers;
    }

    @Override
    protected LineData getLineDataToDraw() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    protected BarData getBarDataToDraw() {
        return mData == null ? null : mData.getBarData();
    }
}
