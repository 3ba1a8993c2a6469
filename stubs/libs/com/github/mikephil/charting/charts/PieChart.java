// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart 3.0.x): slices, hole, centre text and values drawn plainly on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawSlicesUnderHole;

    /** Geometry of the last draw, for markers. */
    private float mCenterX, mCenterY, mRadius;
    private float[] mMidAngles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle % 360f;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** Old name of setDrawEntryLabels. */
    public void setDrawSliceText(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** With a hole, slices are drawn only around it (false) or also under it (true; the hole covers them). */
    public void setDrawSlicesUnderHole(boolean enabled) {
        // Stored but not read in this stub: every slice is drawn as a full wedge from the centre
        // and the hole is painted over it, whereas the library, with this off, draws only the ring
        // outside the hole.
        mDrawSlicesUnderHole = enabled;
    }

    private boolean valuesOutside(PieDataSet set) {
        return set != null && mData.isDrawValues(set) && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
    }

    @Override
    protected float[] calculateOffsets() {
        // Fixed at 8 dp on each side here, while the library also reserves room for a legend drawn
        // outside the chart.
        float o = dp(8f);
        return new float[]{o, o, o, o};
    }

    @Override
    protected void drawContent(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        PieDataSet set = mData.getDataSet();
        if (set == null || c.width() <= 0 || c.height() <= 0) {
            return;
        }
        float total = mData.getYValueSum();
        float radius = Math.min(c.width(), c.height()) / 2f;
        if (valuesOutside(set)) {
            radius = radius / (1f + set.getValueLinePart1Length() + set.getValueLinePart2Length());
        }
        float cx = c.centerX();
        float cy = c.centerY();
        mCenterX = cx;
        mCenterY = cy;
        mRadius = radius;
        RectF circle = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = radius > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;

        int count = set.getEntryCount();
        float[] sweeps = new float[count];
        mMidAngles = new float[count];
        float angle = mRotationAngle;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            float value = set.getEntryForIndex(i).getY();
            sweeps[i] = total == 0f ? 0f : value / total * 360f * mPhaseX * mPhaseY;
            mMidAngles[i] = angle + sweeps[i] / 2f;
            float sweep = count > 1 ? sweeps[i] - gap : sweeps[i];
            if (sweep > 0f) {
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawArc(circle, count > 1 ? angle + gap / 2f : angle, sweep, true, mRenderPaint);
            }
            angle += sweeps[i];
        }

        if (mDrawHole) {
            mRenderPaint.setColor(Color.argb(105, 255, 255, 255));
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mRenderPaint);
            mRenderPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, holeRadius, mRenderPaint);
        }

        drawValues(canvas, set, total, cx, cy, radius, holeRadius);

        if (mDrawHole && mDrawCenterText && !TextUtils.isEmpty(mCenterText)) {
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // Only explicit newlines break lines here, while the library lays the centre text out
            // with a StaticLayout that also wraps it to fit inside the hole.
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = mTextPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f + mTextPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineHeight;
            }
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, float cx, float cy, float radius, float holeRadius) {
        boolean drawValues = mData.isDrawValues(set);
        boolean outside = valuesOutside(set);
        float insideRadius = mDrawHole ? (radius + holeRadius) / 2f : radius * 0.7f;
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            double rad = Math.toRadians(mMidAngles[i]);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            if (drawValues) {
                float value = mUsePercentValues && total != 0f ? entry.getY() / total * 100f : entry.getY();
                String text = formatValue(mData, value, entry, 0);
                mTextPaint.setColor(mData.getValueTextColor(set));
                if (outside) {
                    float r0 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                    float r1 = radius * (1f + set.getValueLinePart1Length());
                    float x1 = cx + r1 * cos;
                    float y1 = cy + r1 * sin;
                    float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                    mRenderPaint.setStyle(Paint.Style.STROKE);
                    mRenderPaint.setStrokeWidth(dp(1f));
                    mRenderPaint.setColor(set.getValueLineColor());
                    canvas.drawLine(cx + r0 * cos, cy + r0 * sin, x1, y1, mRenderPaint);
                    canvas.drawLine(x1, y1, x2, y1, mRenderPaint);
                    mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(text, x2 + (cos >= 0 ? 1 : -1) * dp(2f), y1 + mTextPaint.getTextSize() / 3f, mTextPaint);
                } else {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, cx + insideRadius * cos, cy + insideRadius * sin, mTextPaint);
                }
            }
            if (mDrawEntryLabels && !TextUtils.isEmpty(entry.getLabel())) {
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float y = cy + insideRadius * sin + (drawValues && !outside ? mTextPaint.getFontSpacing() : 0f);
                canvas.drawText(entry.getLabel(), cx + insideRadius * cos, y, mTextPaint);
            }
        }
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    /** A highlight's x is the slice index; the marker is drawn at the middle of that slice's edge. */
    @Override
    protected void drawMarkers(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        for (Highlight h : mIndicesToHighlight) {
            int index = (int) h.getX();
            if (set == null || index < 0 || index >= set.getEntryCount() || index >= mMidAngles.length) {
                continue;
            }
            double rad = Math.toRadians(mMidAngles[index]);
            // The library places a pie marker inside its slice by pulling the radius in toward the
            // middle of the ring, not at the outer edge as here.
            float posX = mCenterX + mRadius * (float) Math.cos(rad);
            float posY = mCenterY + mRadius * (float) Math.sin(rad);
            mMarker.refreshContent(new Entry[]{set.getEntryForIndex(index)}, h, false);
            mMarker.draw(canvas, posX, posY);
        }
    }
}
