/*
 * Page-turn overlay of the group home's map/list switch. The home hands it two snapshots (page 0:
 * the map, page 1: the station grid); nextPage turns from the map to the grid, prePage turns back,
 * showMapPage sets the map page at once. It draws only while a turn runs (the outgoing page is cut
 * away from its right edge over the incoming one), so when idle the live map or grid under it shows
 * and receives the touches.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PageWidget extends View {
    private static final long TURN_DURATION = 600;

    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mEdgePaint = new Paint();
    private final Rect mDst = new Rect();

    /** index of the page shown once no turn runs */
    private int mCurrentPage = 0;

    /** page turned away from and page turned to, while a turn runs */
    private int mFromPage = -1;
    private int mToPage = -1;

    /** share of the outgoing page already turned away, 0..1 */
    private float mTurned = 0f;

    private ValueAnimator mAnimator;

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEdgePaint.setColor(Color.argb(80, 0, 0, 0));
        mEdgePaint.setStrokeWidth(4);
    }

    /**
     * Pages to turn between: index 0 is the map snapshot, index 1 the list snapshot.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        mBitmaps.clear();
        if (bitmaps != null) {
            mBitmaps.addAll(bitmaps);
        }
        invalidate();
    }

    /** Turns to the following page (map -> list). */
    public void nextPage() {
        turnTo(mCurrentPage + 1);
    }

    /** Turns back to the previous page (list -> map). */
    public void prePage() {
        turnTo(mCurrentPage - 1);
    }

    /** Shows the map page without a turn. */
    public void showMapPage() {
        stopTurn();
        mCurrentPage = 0;
        invalidate();
    }

    private void turnTo(int page) {
        if (page < 0 || page >= mBitmaps.size() || page == mCurrentPage) {
            return;
        }
        stopTurn();
        mFromPage = mCurrentPage;
        mToPage = page;
        mCurrentPage = page;
        mTurned = 0f;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(TURN_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTurned = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFromPage = -1;
                mToPage = -1;
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopTurn() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mFromPage = -1;
        mToPage = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurn();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFromPage < 0 || mToPage < 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        mDst.set(0, 0, width, height);
        Bitmap to = mBitmaps.get(mToPage);
        Bitmap from = mBitmaps.get(mFromPage);
        if (to != null && !to.isRecycled()) {
            canvas.drawBitmap(to, null, mDst, mPaint);
        }
        int edge = (int) (width * (1f - mTurned));
        if (from != null && !from.isRecycled() && edge > 0) {
            canvas.save();
            canvas.clipRect(0, 0, edge, height);
            canvas.drawBitmap(from, null, mDst, mPaint);
            canvas.restore();
            canvas.drawLine(edge, 0, edge, height, mEdgePaint);
        }
    }
}
