/*
 * A ListView that always measures its height with an AT_MOST spec of a very large size, so it
 * reports the height of all its rows instead of a clipped height.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class EleListView extends ListView{
    public EleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleListView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MAX_VALUE >> 2 fits in the 30 bits MeasureSpec keeps for the size; the top two bits hold
        // the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
