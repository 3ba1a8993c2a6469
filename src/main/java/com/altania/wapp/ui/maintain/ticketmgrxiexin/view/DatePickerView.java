/*
 * Draws one wheel column of strings on a canvas and lets the user drag it vertically. Touch moves
 * add to mMoveLen, and moveBy turns every half spacing of offset into a step of mCurrentSelected.
 * The drawn list therefore always sits within half a spacing of the selected item. On release,
 * doUp either reports the selection at once or starts a 10 ms timer whose ticks reach
 * PickerScrollHandler as messages. onDetachedFromWindow stops that timer. Each item's text size
 * and alpha follow a parabola of its distance from the centre.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚轮选择器的一列：选中项画在中间，上下各项按距离缩小、变淡。
 * 上下拖动切换选中项，松手后由{@link PickerScrollHandler}把偏移平滑归零，停稳时回调
 * {@link onSelectListener#onSelect(String)}。可循环滚动（末项之后是首项）。
 */
public class DatePickerView extends View {

    /**
     * 相邻两项的间距与最小字号之比
     */
    public static final float MARGIN_ALPHA = 2.8f;

    private List<String> mDataList = new ArrayList<String>();

    /**
     * 选中项的索引
     */
    private int mCurrentSelected;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mMaxTextSize = 60;

    private float mMinTextSize = 30;

    private float mMaxTextAlpha = 255;

    private float mMinTextAlpha = 120;

    private int mColorText = 0x333333;

    private int mViewHeight;

    private int mViewWidth;

    private float mLastDownY;

    /**
     * 滑动的距离（像素），正数为向下
     */
    float mMoveLen = 0;

    private onSelectListener mSelectListener;

    private Timer timer;

    /**
     * 松手后归零的任务，归零后置为null
     */
    TimerTask mTask;

    private final PickerScrollHandler updateHandler = new PickerScrollHandler(this);

    private boolean canScroll = true;

    private boolean loop = true;

    public DatePickerView(Context context) {
        super(context);
        init();
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mColorText);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * 停稳后通知选中项
     */
    void performSelect() {
        // The index check also keeps an empty list silent, since 0 < 0 is false.
        if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    /**
     * 设置各项，选中第一项
     */
    public void setData(List<String> datas) {
        // The list is copied, so later changes to the caller's list do not reach the wheel. A null
        // list becomes empty.
        mDataList = datas == null ? new ArrayList<String>() : new ArrayList<String>(datas);
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 选中第selected项（超出范围时不变）
     */
    public void setSelected(int selected) {
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            invalidate();
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewHeight = h;
        mViewWidth = w;
        // Sizes follow the view height: a 700-pixel wheel gets 100-pixel centre text and outer
        // text of about 45 pixels.
        mMaxTextSize = mViewHeight / 7.0f;
        mMinTextSize = mMaxTextSize / 2.2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mDataList.size();
        if (size == 0 || mViewHeight == 0) {
            return;
        }
        drawItem(canvas, mCurrentSelected, 0);
        // Items sit MARGIN_ALPHA minimum text sizes apart. A 700-pixel height gives a spacing near
        // 127 and ceil(350 / 127) + 1 = 4 neighbours on each side. The loop caps this at size - 1.
        float spacing = MARGIN_ALPHA * mMinTextSize;
        int half = (int) Math.ceil(mViewHeight / 2f / spacing) + 1;
        for (int i = 1; i <= half && i < size; i++) {
            drawItem(canvas, mCurrentSelected - i, -i);
            drawItem(canvas, mCurrentSelected + i, i);
        }
    }

    private void drawItem(Canvas canvas, int index, int offset) {
        int size = mDataList.size();
        if (loop) {
            // Wraps negative and too-large indexes: with 5 items, -1 becomes 4 and 6 becomes 1.
            // Without looping, those slots stay empty.
            index = ((index % size) + size) % size;
        } else if (index < 0 || index >= size) {
            return;
        }
        float distance = MARGIN_ALPHA * mMinTextSize * offset + mMoveLen;
        // Scale falls from 1 at the centre to 0 at a quarter of the height. At 700 pixels, an item
        // one spacing away (distance about 127, zero point 175) gets 1 - 0.727² ≈ 0.47, which is
        // text of about 71 pixels.
        float scale = parabola(mViewHeight / 4.0f, distance);
        mPaint.setTextSize((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
        mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
        float x = mViewWidth / 2.0f;
        float y = mViewHeight / 2.0f + distance;
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Moves from the row centre to a baseline using half of top plus bottom, so the glyphs are
        // centred vertically on y.
        float baseline = y - (fmi.bottom / 2.0f + fmi.top / 2.0f);
        canvas.drawText(mDataList.get(index), x, baseline, mPaint);
    }

    /**
     * 抛物线：距离为0时为1，距离不小于zero时为0
     */
    private static float parabola(float zero, float x) {
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || mDataList.isEmpty()) {
            // With scrolling off or no items, the touch goes to the default View handling and the
            // wheel does not move.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settling task, so the finger takes over from the current
                // offset.
                cancelTask();
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets add up between moves. A positive offset means dragging down, which
                // brings earlier items to the centre.
                mMoveLen += (event.getY() - mLastDownY);
                mLastDownY = event.getY();
                moveBy();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doUp();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture's MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 偏移超过半个间距时切换到上一项或下一项；不循环时到头后不再移动
     */
    private void moveBy() {
        float spacing = MARGIN_ALPHA * mMinTextSize;
        int size = mDataList.size();
        // For example, with spacing 100 and offset 70, the previous item is selected and the
        // offset becomes -30, so the drawing does not jump.
        while (mMoveLen > spacing / 2) {
            if (!loop && mCurrentSelected == 0) {
                // Without looping, the offset is pinned at half a spacing at the first item. The
                // second loop does the same at the last item.
                mMoveLen = spacing / 2;
                return;
            }
            mCurrentSelected = (mCurrentSelected - 1 + size) % size;
            mMoveLen -= spacing;
        }
        while (mMoveLen < -spacing / 2) {
            if (!loop && mCurrentSelected == size - 1) {
                mMoveLen = -spacing / 2;
                return;
            }
            mCurrentSelected = (mCurrentSelected + 1) % size;
            mMoveLen += spacing;
        }
    }

    private void doUp() {
        // Treats a negligible offset as settled and reports the item at once, without a timer.
        if (Math.abs(mMoveLen) < 0.0001) {
            mMoveLen = 0;
            performSelect();
            return;
        }
        cancelTask();
        if (timer == null) {
            // A daemon timer, so its thread does not keep the process alive. One timer is reused
            // across gestures.
            timer = new Timer(true);
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and only sends a message. It does not touch the view
                // itself.
                updateHandler.sendMessage(updateHandler.obtainMessage());
            }
        };
        // Ticks start immediately and repeat every 10 ms until the task is cancelled.
        timer.schedule(mTask, 0, 10);
    }

    private void cancelTask() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks and the timer thread once the view leaves the window.
        cancelTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 选中项变化的监听
     */
    public interface onSelectListener {
        void onSelect(String text);
    }
}
