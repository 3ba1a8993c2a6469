/*
 * Supplies the axis text and bar colour for an overlay chart. When the statistic unit is YEAR,
 * labels are two-digit years running up to the current year; for any other unit they are 1-based
 * positions. A shared static listener enables only points whose value Utils.isDoubleMinValue does
 * not flag.
 */
package com.altania.wapp.ui.household;

import android.graphics.Color;

import com.altania.ui.overlayview.CoordinateBaseAdapter;
import com.altania.ui.overlayview.animationview.AnimationBarListener;
import com.altania.wapp.platform.util.Utils;

import java.util.Locale;

/**
 * <模拟坐标轴的显示><br>
 * 模拟坐标轴的显示，同样可以自定义动画颜色、x轴显示值、当前动画坐标点的监听<br>
 * {@link AnimationBarListener}
 * {@link CoordinateBaseAdapter#getColor(int, int)}
 * {@link CoordinateBaseAdapter#getText(int, int)}
 */
public class CoordinateAdapter extends CoordinateBaseAdapter
{

    /**
     * Unit codes compared with the string given to the constructor; only YEAR changes the label
     * text.
     */
    public final static String YEAR = "1";

    public final static String MONTH = "2";

    public final static String DAY = "3";

    // 值不为无效最小值时点才可用的监听
    public final static AnimationBarListener mAnimationBarListener = new AnimationBarListener()
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isPointEnable(int position, double value)
        {
            return !Utils.isDoubleMinValue(value);
        }

    };

    private String mStatisticUnit;

    public CoordinateAdapter(String statisticUnit) {
        mStatisticUnit = statisticUnit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getText(int position, int capacity)
    {
        if (CoordinateAdapter.YEAR.equals(mStatisticUnit)) {
            // substring(2) drops the first two characters of the current year. Position capacity -
            // 1 is then labelled with that year's last two digits, and position 0 with those
            // digits minus (capacity - 1).
            int year = Integer.parseInt(Utils.getNowYear().substring(2)) - capacity;
            return String.format(Locale.ENGLISH, "%02d", year + position + 1);
        }
        return String.valueOf(position + 1);
    }

    @Override
    public String getMaxText(int value) {
        // Zero-padded to at least two digits, so 7 gives "07" and 123 stays "123".
        return String.format(Locale.ENGLISH, "%02d", value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getColor(int position, int capacity)
    {
        // Every position gets the same gray.
        return Color.GRAY;
    }

}
