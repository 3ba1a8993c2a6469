// Stand-in for com.github.mikephil.charting.components.IMarker (MPAndroidChart 3.0.x, modified fork: refreshContent takes all entries at the highlighted x).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    MPPointF getOffset();

    /** es: the entries of every data set at the highlighted x; isShowLine: a line entry is among them (first). */
    void refreshContent(Entry[] es, Highlight highlight, boolean isShowLine);

    void draw(Canvas canvas, float posX, float posY);
}
