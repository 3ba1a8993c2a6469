/*
 * Labels an hour axis for the overlay chart: every label is gray, and only even, non-zero axis ids
 * get text.
 */
package com.altania.wapp.ui.household;

import android.graphics.Color;

import com.altania.ui.overlayview.CoordinateBaseAdapter;

import java.util.Locale;

class HourAxisAdapter extends CoordinateBaseAdapter {
    final NewSingleStationActivity activity;
    
    HourAxisAdapter(NewSingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getColor(int axisID, int labIndex)
    {
        return Color.GRAY;
    }

    @Override
    public String getText(int axisID, int labIndex)
    {
        if (axisID % 2 == 0 && axisID != 0)
        {
            // 6 gives "6", 7 and 0 give empty text, and 24 is shown as "0".
            return axisID == 24 ? "0" : String.valueOf(axisID);
        }

        return "";
    }

    @Override
    public String getMaxText(int axisID)
    {
        // Zero-pads to two digits with ASCII digits whatever the device locale, so 5 becomes "05".
        return String.format(Locale.ENGLISH, "%02d", axisID);
    }
}
