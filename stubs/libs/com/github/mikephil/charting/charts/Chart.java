// Stand-in for com.github.mikephil.charting.charts.Chart (MPAndroidChart 3.0.x): a view that holds its data and draws it on a Canvas, with legend, animation and marker.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chart data, highlights, legend settings and animation phases. On each draw it either
 * shows a no-data message or shrinks the viewport by the extra offsets, the subclass's label
 * offsets and the legend height. It then has the subclass draw its content, draws its own legend,
 * and lets the subclass draw markers.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    /**
     * This stub holds and returns the description but never draws it, unlike the library's Chart,
     * which draws an enabled description's text near a corner of the view.
     */
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    protected Highlight[] mIndicesToHighlight;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    private float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    private ValueAnimator mAnimatorX, mAnimatorY;

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mDefaultValueFormat = new DecimalFormat("###,###,###,##0.0");

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // ---- data ----

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    protected boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    // ---- marker and highlight ----

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void clearHighlight() {
        highlightValues(null);
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    // ---- offsets ----

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    // ---- animation ----

    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        if (mAnimatorX != null) {
            mAnimatorX.cancel();
        }
        mAnimatorX = phaseAnimator(durationMillis, easing, true);
        mAnimatorX.start();
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        animateX(durationMillisX, easingX);
        if (mAnimatorY != null) {
            mAnimatorY.cancel();
        }
        mAnimatorY = phaseAnimator(durationMillisY, easingY, false);
        mAnimatorY.start();
    }

    private ValueAnimator phaseAnimator(int duration, Easing.EasingOption easing, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        TimeInterpolator interpolator = Easing.getEasingFunctionFromOption(easing);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (x) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                postInvalidate();
            }
        });
        if (x) {
            mPhaseX = 0f;
        } else {
            mPhaseY = 0f;
        }
        return animator;
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (!hasData()) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float legendHeight = legendHeight();
        boolean legendTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float[] offsets = calculateOffsets();
        mViewPortHandler.restrainViewPort(
                dp(mExtraLeftOffset) + offsets[0],
                dp(mExtraTopOffset) + offsets[1] + (legendTop ? legendHeight : 0f),
                dp(mExtraRightOffset) + offsets[2],
                dp(mExtraBottomOffset) + offsets[3] + (legendTop ? 0f : legendHeight));
        drawContent(canvas);
        drawLegend(canvas);
        if (mMarker != null && mDrawMarkers && mIndicesToHighlight != null) {
            drawMarkers(canvas);
        }
    }

    /** Space around the content needed by labels: {left, top, right, bottom} in pixels. */
    protected abstract float[] calculateOffsets();

    protected abstract void drawContent(Canvas canvas);

    protected abstract void drawMarkers(Canvas canvas);

    protected String formatValue(ChartData<?> data, float value, Entry entry, int dataSetIndex) {
        IValueFormatter formatter = data.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        }
        return mDefaultValueFormat.format(value);
    }

    // ---- legend ----

    private List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<Object[]>();
        if (mData instanceof PieData) {
            PieDataSet set = ((PieData) mData).getDataSet();
            for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                entries.add(new Object[]{set.getEntryForIndex(i).getLabel(), set.getColor(i)});
            }
        } else {
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                entries.add(new Object[]{set.getLabel(), set.getColor()});
            }
        }
        return entries;
    }

    private float legendHeight() {
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled()) {
            return 0f;
        }
        return dp(mLegend.getTextSize()) + dp(10f);
    }

    /**
     * Lays out every entry in a single unwrapped row with a filled square form, unlike the
     * library's legend renderer, which uses the configured form shape, orientation and word
     * wrapping.
     */
    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<Object[]> entries = legendEntries();
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = dp(8f);
        float formToText = dp(3f);
        float space = dp(mLegend.getXEntrySpace());
        float total = 0f;
        for (Object[] e : entries) {
            String label = (String) e[0];
            total += formSize + formToText + (TextUtils.isEmpty(label) ? 0f : mTextPaint.measureText(label)) + space;
        }
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            case RIGHT:
                x = getWidth() - total - dp(mLegend.getXOffset());
                break;
            default:
                x = dp(mLegend.getXOffset());
                break;
        }
        float textHeight = dp(mLegend.getTextSize());
        RectF content = mViewPortHandler.getContentRect();
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = mLegend.isDrawInsideEnabled() ? content.top + textHeight : dp(5f) + textHeight;
                break;
            case CENTER:
                y = getHeight() / 2f;
                break;
            default:
                y = getHeight() - dp(5f);
                break;
        }
        for (Object[] e : entries) {
            String label = (String) e[0];
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor((Integer) e[1]);
            canvas.drawRect(x, y - formSize, x + formSize, y, mRenderPaint);
            x += formSize + formToText;
            if (!TextUtils.isEmpty(label)) {
                canvas.drawText(label, x, y, mTextPaint);
                x += mTextPaint.measureText(label);
            }
            x += space;
        }
    }
}
