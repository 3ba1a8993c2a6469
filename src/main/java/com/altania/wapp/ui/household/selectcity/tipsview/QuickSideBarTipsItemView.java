/*
 * The letter bubble inside QuickSideBarTipsView: a round coloured badge with the letter the user
 * is touching on the quick side bar drawn in its centre.
 */
package com.altania.wapp.ui.household.selectcity.tipsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class QuickSideBarTipsItemView extends View {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 56dp converted to pixels once, at construction. At density 2 this gives 112 px, and the text
     * size set below is then 56 px.
     */
    private final int mDiameter;
    private String mText = "";

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDiameter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        mBackgroundPaint.setColor(Color.parseColor("#2ba8e9"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mDiameter / 2f);
    }

    public void setText(String text) {
        // A null text is stored as empty, and onDraw then draws nothing, not even the circle.
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the diameter unless the parent's measure spec sets an exact size or a
        // smaller maximum.
        setMeasuredDimension(resolveSize(mDiameter, widthMeasureSpec), resolveSize(mDiameter, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        // The radius comes from the shorter side, so the circle fits even when the view is wider
        // than tall.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // the bubble sits at the right edge, beside the side bar
        float cx = getWidth() - radius;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, mBackgroundPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their average from cy puts the
        // glyphs' vertical middle on the circle's centre.
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
