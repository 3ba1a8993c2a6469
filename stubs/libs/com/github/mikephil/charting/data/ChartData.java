// Stand-in for com.github.mikephil.charting.data.ChartData (MPAndroidChart 3.0.x): the data sets of a chart and how their values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;
    private IValueFormatter mValueFormatter;
    private float mValueTextSize = 9f;
    private Integer mValueTextColor;
    private Boolean mDrawValues;

    public ChartData() {
        mDataSets = new ArrayList<T>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<T>(Arrays.asList(dataSets));
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public void addDataSet(T dataSet) {
        if (dataSet != null) {
            mDataSets.add(dataSet);
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getXMin());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getXMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /** The smallest y of the sets that depend on this axis (0 if none). */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0 && set.getAxisDependency() == axis) {
                min = Math.min(min, set.getYMin());
            }
        }
        // With no set on this axis the stub gives 0, while the library returns the other axis's
        // minimum.
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0 && set.getAxisDependency() == axis) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    /** The colour set on the data, else the data set's own. */
    public int getValueTextColor(T set) {
        return mValueTextColor != null ? mValueTextColor : (set == null ? Color.BLACK : set.getValueTextColor());
    }

    public void setDrawValues(boolean enabled) {
        // Kept as an override that also covers sets added later, while the library sets the flag
        // on each data set present at the call.
        mDrawValues = enabled;
    }

    /** Set on the data it wins over the data set's own flag. */
    public boolean isDrawValues(T set) {
        return mDrawValues != null ? mDrawValues : set.isDrawValuesEnabled();
    }

    /** Removes every entry of every data set. */
    public void clearValues() {
        // The data sets stay in the list here, unlike the library's clearValues, which removes the
        // data sets themselves.
        for (T set : mDataSets) {
            set.clear();
        }
    }
}
