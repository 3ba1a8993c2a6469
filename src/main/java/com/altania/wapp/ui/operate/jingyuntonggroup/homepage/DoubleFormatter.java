/*
 * Formats chart values and axis labels through one shared DecimalFormat, so MPAndroidChart data
 * labels and axis ticks use the same pattern. By default it groups thousands and always shows two
 * decimals in the default locale's symbols, for example 1234567.5 becomes 1,234,567.50. A caller
 * can supply its own DecimalFormat instead.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * This Formatter will format a decimal value with grouping and two decimal digits by default.
 */

public class DoubleFormatter implements IValueFormatter, IAxisValueFormatter {

    protected DecimalFormat mFormat;

    public DoubleFormatter() {
        // The 0s force at least one integer digit and exactly two decimals, so 0.5 prints as 0.50.
        mFormat = new DecimalFormat("###,###,##0.00"); // use two decimals
    }

    public DoubleFormatter(DecimalFormat format) {
        // The given object is stored by reference, so later changes made to it by the caller
        // change the output here.
        this.mFormat = format;
    }

    //IValueFormatter
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The entry, data-set index and viewport are ignored; only the value is formatted.
        return mFormat.format(value);
    }

    //IAxisValueFormatter
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }

    public int getDecimalDigits() {
        return 1;
    }
}
