// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart 3.0.x): x/y axes with grid and labels, bars and lines drawn plainly, tap to highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag, pinch, double-tap zoom and auto-scale settings are only stored. Touch here just turns a
 * short tap into a highlight, while the library pans and zooms the view and, with auto-scale on,
 * rescales the y range after a zoom.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    /** What this chart draws, in order. */
    protected enum Layer { BAR, LINE }

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mAutoScaleMinMaxEnabled;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX, mDownY;
    private long mDownTime;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleXEnabled && mScaleYEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return mAutoScaleMinMaxEnabled;
    }

    // ---- what is drawn ----

    protected abstract LineData getLineDataToDraw();

    protected abstract BarData getBarDataToDraw();

    protected Layer[] getLayers() {
        return new Layer[]{Layer.BAR, Layer.LINE};
    }

    // ---- ranges ----

    private void calcMinMax() {
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        BarData bars = getBarDataToDraw();
        if (bars != null && bars.getEntryCount() > 0) {
            xMin -= bars.getBarWidth() / 2f;
            xMax += bars.getBarWidth() / 2f;
        }
        mXAxis.calculate(xMin, xMax);
        calcYAxis(mAxisLeft, YAxis.AxisDependency.LEFT, YAxis.AxisDependency.RIGHT);
        calcYAxis(mAxisRight, YAxis.AxisDependency.RIGHT, YAxis.AxisDependency.LEFT);
    }

    private void calcYAxis(YAxis axis, YAxis.AxisDependency own, YAxis.AxisDependency other) {
        // an axis without data sets follows the other axis, as the library does
        YAxis.AxisDependency dep = hasSetsOn(own) ? own : other;
        float min = mData.getYMin(dep);
        float max = mData.getYMax(dep);
        BarData bars = getBarDataToDraw();
        if (bars != null && bars.getEntryCount() > 0) {
            min = Math.min(min, 0f);
        }
        float range = Math.abs(max - min);
        axis.calculate(min - range * 0.1f, max + range * 0.1f);
    }

    private boolean hasSetsOn(YAxis.AxisDependency dep) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getAxisDependency() == dep && set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private YAxis axisFor(YAxis.AxisDependency dep) {
        return dep == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    protected float xToPixel(float x) {
        RectF c = mViewPortHandler.getContentRect();
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        return c.left + (x - mXAxis.mAxisMinimum) / range * c.width();
    }

    protected float yToPixel(float y, YAxis.AxisDependency dep) {
        YAxis axis = axisFor(dep);
        RectF c = mViewPortHandler.getContentRect();
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        return c.bottom - (y - axis.mAxisMinimum) / range * c.height();
    }

    /** Label values: labelCount evenly when forced, else round steps of at least the granularity. */
    private List<Float> axisValues(AxisBase axis) {
        List<Float> values = new ArrayList<Float>();
        float min = axis.mAxisMinimum;
        float max = axis.mAxisMaximum;
        int count = axis.getLabelCount();
        double range = Math.abs(max - min);
        if (range <= 0 || Double.isInfinite(range)) {
            return values;
        }
        if (axis.isForceLabelsEnabled()) {
            float step = (float) range / (count - 1);
            for (int i = 0; i < count; i++) {
                values.add(min + step * i);
            }
            return values;
        }
        double interval = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        double residual = interval / magnitude;
        // Steps snap to 1, 2, 5 or 10 times a power of ten, and the granularity is applied
        // afterwards. The library rounds the raw step to one significant digit, applies the
        // granularity first and lifts only a leading digit above 5 to 10, so label spacing can
        // differ.
        interval = (residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1) * magnitude;
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        double first = Math.ceil(min / interval) * interval;
        for (double v = first; v <= max + interval * 1e-6; v += interval) {
            values.add((float) v);
        }
        return values;
    }

    // ---- offsets ----

    @Override
    protected float[] calculateOffsets() {
        calcMinMax();
        float[] offsets = new float[4];
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        if (mAxisLeft.isEnabled() && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            offsets[0] = maxLabelWidth(mAxisLeft) + dp(mAxisLeft.getXOffset()) * 2;
        }
        if (mAxisRight.isEnabled() && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            offsets[2] = maxLabelWidth(mAxisRight) + dp(mAxisRight.getXOffset()) * 2;
        }
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            float height = mTextPaint.getFontSpacing();
            if (mXAxis.getLabelRotationAngle() != 0f) {
                double rad = Math.toRadians(mXAxis.getLabelRotationAngle());
                height = (float) (Math.abs(Math.sin(rad)) * maxLabelWidth(mXAxis) + Math.abs(Math.cos(rad)) * height);
            }
            height += dp(5f);
            // Every position other than BOTTOM takes the top margin and top labels; the library
            // also has inside and both-sided positions that it lays out separately.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                offsets[3] = height;
            } else {
                offsets[1] = height;
            }
        }
        // Each side gets at least 10dp here, while the library's default minimum offset is 15dp.
        float min = dp(10f);
        for (int i = 0; i < 4; i++) {
            offsets[i] = Math.max(offsets[i], min);
        }
        return offsets;
    }

    private float maxLabelWidth(AxisBase axis) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float max = 0f;
        for (float v : axisValues(axis)) {
            String label = axis.getValueFormatter().getFormattedValue(v, axis);
            if (label != null) {
                max = Math.max(max, mTextPaint.measureText(label));
            }
        }
        return max;
    }

    // ---- drawing ----

    @Override
    protected void drawContent(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0 || c.height() <= 0) {
            return;
        }
        drawGridAndLabels(canvas, c);
        int save = canvas.save();
        canvas.clipRect(c);
        boolean barsDone = false, linesDone = false;
        for (Layer layer : getLayers()) {
            if (layer == Layer.BAR && !barsDone) {
                drawBars(canvas);
                barsDone = true;
            } else if (layer == Layer.LINE && !linesDone) {
                drawLines(canvas);
                linesDone = true;
            }
        }
        drawHighlights(canvas);
        canvas.restoreToCount(save);
    }

    private void drawGridAndLabels(Canvas canvas, RectF c) {
        // Grid and axis lines all use this fixed grey at 1dp, and axis lines are drawn whatever
        // the axis settings; the library uses each axis's own grid colour, grid width and
        // axis-line switches.
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(dp(1f));
        mGridPaint.setColor(Color.rgb(160, 160, 160));
        // x axis
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float axisY = bottom ? c.bottom : c.top;
            canvas.drawLine(c.left, axisY, c.right, axisY, mGridPaint);
            for (float v : axisValues(mXAxis)) {
                float px = xToPixel(v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mGridPaint.setPathEffect(dash(mXAxis));
                    canvas.drawLine(px, c.top, px, c.bottom, mGridPaint);
                    mGridPaint.setPathEffect(null);
                }
                String label = mXAxis.getValueFormatter().getFormattedValue(v, mXAxis);
                if (label == null || label.length() == 0) {
                    continue;
                }
                float ty = bottom ? c.bottom + dp(5f) + mTextPaint.getTextSize() : c.top - dp(5f);
                int save = canvas.save();
                canvas.rotate(mXAxis.getLabelRotationAngle(), px, ty - mTextPaint.getTextSize() / 2f);
                canvas.drawText(label, px, ty, mTextPaint);
                canvas.restoreToCount(save);
            }
        }
        drawYAxis(canvas, c, mAxisLeft, true);
        drawYAxis(canvas, c, mAxisRight, false);
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float axisX = left ? c.left : c.right;
        canvas.drawLine(axisX, c.top, axisX, c.bottom, mGridPaint);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        mTextPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float tx = left == outside ? axisX - dp(axis.getXOffset()) : axisX + dp(axis.getXOffset());
        for (float v : axisValues(axis)) {
            float py = yToPixel(v, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                mGridPaint.setPathEffect(dash(axis));
                canvas.drawLine(c.left, py, c.right, py, mGridPaint);
                mGridPaint.setPathEffect(null);
            }
            String label = axis.getValueFormatter().getFormattedValue(v, axis);
            if (label != null) {
                canvas.drawText(label, tx, py + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
    }

    private DashPathEffect dash(AxisBase axis) {
        float[] d = axis.getGridDash();
        return d == null ? null : new DashPathEffect(new float[]{d[0], d[1]}, d[2]);
    }

    /**
     * Bars are plain filled rectangles, with none of the stacks, shadows or borders that the
     * library's bar renderer supports.
     */
    private void drawBars(Canvas canvas) {
        BarData data = getBarDataToDraw();
        if (data == null) {
            return;
        }
        float half = data.getBarWidth() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        List<BarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPixel(e.getX() - half);
                float right = xToPixel(e.getX() + half);
                float top = yToPixel(e.getY() * mPhaseY, set.getAxisDependency());
                float base = yToPixel(0f, set.getAxisDependency());
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mRenderPaint);
                // Values are drawn whenever the set allows, with no cap on the entry count like
                // the library's maximum visible value count.
                if (data.isDrawValues(set)) {
                    drawValueText(canvas, data, set, s, e, (left + right) / 2f, Math.min(top, base) - dp(4f));
                }
            }
        }
    }

    private void drawLines(Canvas canvas) {
        LineData data = getLineDataToDraw();
        if (data == null) {
            return;
        }
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            // Only straight segments are drawn; the set's cubic or stepped mode and its fill are
            // ignored, unlike in the library.
            for (int i = 0; i + 1 < count; i++) {
                Entry a = set.getEntryForIndex(i);
                Entry b = set.getEntryForIndex(i + 1);
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawLine(xToPixel(a.getX()), yToPixel(a.getY() * mPhaseY, set.getAxisDependency()),
                        xToPixel(b.getX()), yToPixel(b.getY() * mPhaseY, set.getAxisDependency()), mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY() * mPhaseY, set.getAxisDependency());
                if (set.isDrawCirclesEnabled()) {
                    mRenderPaint.setColor(set.getCircleColor());
                    // The radii are fixed at 4dp and 2dp; the library takes the set's own circle
                    // and circle-hole radius.
                    canvas.drawCircle(px, py, dp(4f), mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mRenderPaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(px, py, dp(2f), mRenderPaint);
                    }
                }
                if (data.isDrawValues(set)) {
                    drawValueText(canvas, data, set, s, e, px, py - dp(6f));
                }
            }
        }
    }

    private <S extends IDataSet<? extends Entry>> void drawValueText(Canvas canvas, ChartData<S> data, S set,
                                                                    int setIndex, Entry e, float x, float y) {
        mTextPaint.setTextSize(dp(data.getValueTextSize()));
        mTextPaint.setColor(data.getValueTextColor(set));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(formatValue(data, e.getY(), e, setIndex), x, y, mTextPaint);
    }

    // ---- highlight and marker ----

    /** The entries at the highlighted x: those of the lines first, then those of the bars. */
    private List<Object[]> entriesAt(float x) {
        List<Object[]> found = new ArrayList<Object[]>();
        LineData lines = getLineDataToDraw();
        if (lines != null) {
            for (ILineDataSet set : lines.getDataSets()) {
                Entry e = entryForX(set, x);
                if (e != null) {
                    found.add(new Object[]{e, set});
                }
            }
        }
        BarData bars = getBarDataToDraw();
        if (bars != null) {
            for (BarDataSet set : bars.getDataSets()) {
                Entry e = entryForX(set, x);
                if (e != null) {
                    found.add(new Object[]{e, set});
                }
            }
        }
        return found;
    }

    private static Entry entryForX(IDataSet<? extends Entry> set, float x) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == x) {
                return e;
            }
        }
        return null;
    }

    private void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            // Every set with an entry at exactly this x is highlighted, whatever data set the
            // highlight names; the library highlights only the highlight's own set.
            for (Object[] found : entriesAt(h.getX())) {
                Entry e = (Entry) found[0];
                if (found[1] instanceof LineDataSet) {
                    LineDataSet set = (LineDataSet) found[1];
                    if (set.isHighlightEnabled() && set.isDrawHighlightIndicatorsEnabled()) {
                        mRenderPaint.setStyle(Paint.Style.STROKE);
                        mRenderPaint.setStrokeWidth(dp(1f));
                        mRenderPaint.setColor(set.getHighLightColor());
                        float px = xToPixel(e.getX());
                        // Only a vertical line is drawn; the library also draws a horizontal line
                        // through the entry, and both are on by default.
                        canvas.drawLine(px, c.top, px, c.bottom, mRenderPaint);
                    }
                } else if (found[1] instanceof BarDataSet) {
                    BarDataSet set = (BarDataSet) found[1];
                    BarData bars = getBarDataToDraw();
                    if (set.isHighlightEnabled() && bars != null) {
                        float half = bars.getBarWidth() / 2f;
                        float top = yToPixel(e.getY() * mPhaseY, set.getAxisDependency());
                        float base = yToPixel(0f, set.getAxisDependency());
                        mRenderPaint.setStyle(Paint.Style.FILL);
                        // The highlight is always black at the set's highlight alpha, whereas the
                        // library uses the set's highlight colour at that alpha.
                        mRenderPaint.setColor(Color.argb(set.getHighLightAlpha(), 0, 0, 0));
                        canvas.drawRect(xToPixel(e.getX() - half), Math.min(top, base),
                                xToPixel(e.getX() + half), Math.max(top, base), mRenderPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        for (Highlight h : mIndicesToHighlight) {
            List<Object[]> found = entriesAt(h.getX());
            if (found.isEmpty()) {
                continue;
            }
            Entry[] entries = new Entry[found.size()];
            boolean isShowLine = false;
            for (int i = 0; i < found.size(); i++) {
                entries[i] = (Entry) found.get(i)[0];
                isShowLine |= found.get(i)[1] instanceof ILineDataSet;
            }
            IDataSet<?> first = (IDataSet<?>) found.get(0)[1];
            float posX = xToPixel(h.getX());
            float posY = yToPixel(entries[0].getY() * mPhaseY, first.getAxisDependency());
            mMarker.refreshContent(entries, h, isShowLine);
            mMarker.draw(canvas, posX, posY);
        }
    }

    /** The data-set entry nearest to a tap (by x on screen), or null. */
    private Highlight highlightAt(float touchX) {
        // The nearest entry is chosen by screen x across all sets, the first set wins ties, and
        // there is no distance limit. The library's highlighter also weighs y distance in pixels
        // and ignores taps beyond its maximum highlight distance.
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(xToPixel(e.getX()) - touchX);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean tap = Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop
                        && event.getEventTime() - mDownTime < ViewConfiguration.getLongPressTimeout();
                if (tap) {
                    Highlight h = highlightAt(event.getX());
                    Highlight current = mIndicesToHighlight == null ? null : mIndicesToHighlight[0];
                    if (h == null || (current != null && current.getX() == h.getX())) {
                        highlightValues(null);
                    } else {
                        highlightValues(new Highlight[]{h});
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
