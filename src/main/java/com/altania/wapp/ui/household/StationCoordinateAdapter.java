/*
 * Supplies chart axis styling for CoordinateBaseAdapter: every tick is drawn grey, and the label
 * texts come only from the axisType argument.
 */
package com.altania.wapp.ui.household;

import android.graphics.Color;

import com.altania.ui.overlayview.CoordinateBaseAdapter;

import java.util.Locale;

/**
 * <coordinate adapter></coordinate>
 *
 */
class StationCoordinateAdapter extends CoordinateBaseAdapter
{
    /** outer class */
    final SingleStationActivity activity;

    StationCoordinateAdapter(SingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getColor(int axisType, int i)
    {
        return Color.GRAY;
    }

    @Override
    public String getMaxText(int axisType)
    {
        // The value is padded to two digits, so axisType 7 gives "07" and 12 gives "12".
        return String.format(Locale.ENGLISH, "%02d", axisType);
    }

    @Override
    public String getText(int axisType, int i)
    {
        String result = "";
        // Only even, non-zero values get a label, and 24 is shown as 0. For example, 6 gives "6",
        // 24 gives "0", and 5 or 0 give an empty string. The index i is never read.
        if (axisType % 2 == 0 && axisType != 0)
        {
            result = String.valueOf(axisType == 24 ? 0 : axisType);
        }
        return result;
    }
}
