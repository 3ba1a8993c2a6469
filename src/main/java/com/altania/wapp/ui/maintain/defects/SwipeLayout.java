/*
 * Swipe-to-reveal row of the defect lists (root of defect_list_item). The first child is the back
 * view (the action buttons), the second the front view laid over it. Dragging the front view to
 * the left by up to the back view's width reveals the back view; SwipeDragCallback clamps the
 * drag and snaps the row open or closed on release. Status changes are reported to the
 * OnSwipeLayoutListener, and a tap that is not a drag is reported to the OnSwipeClick: on the
 * front view as onCommonClick, on the revealed back view as onCopyClick. A tap on an open row
 * closes it. With setCanMove(false) the row does not drag but taps still arrive.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum Status {
        Close, Open, Draging
    }

    public interface OnSwipeLayoutListener {
        void onClose(SwipeLayout swipeLayout);

        void onOpen(SwipeLayout swipeLayout);

        void onDraging(SwipeLayout swipeLayout);

        void onStartClose(SwipeLayout swipeLayout);

        void onStartOpen(SwipeLayout swipeLayout);
    }

    public interface OnSwipeClick {
        void onCommonClick(View v);

        void onCopyClick(View v);
    }

    View mFrontView;
    View mBackView;
    /** width of the back view: how far the front view can move */
    int mRange;
    int mWidth;
    int mHeight;

    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    private Status mStatus = Status.Close;
    private OnSwipeLayoutListener mSwipeLayoutListener;
    private OnSwipeClick mOnSwipeClick;
    private boolean mCanMove = true;
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeLayoutListener(OnSwipeLayoutListener listener) {
        mSwipeLayoutListener = listener;
    }

    public void setOnSwipeClick(OnSwipeClick onSwipeClick) {
        mOnSwipeClick = onSwipeClick;
    }

    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    /** Sets the status at once, without animation and without listener calls. */
    public void setStatus(Status status) {
        mStatus = status;
        layoutContent(status == Status.Open);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBackView = getChildAt(0);
        mFrontView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mRange = mBackView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mRange = mBackView.getMeasuredWidth();
        layoutContent(mStatus == Status.Open);
    }

    private void layoutContent(boolean isOpen) {
        if (mFrontView == null || mBackView == null) {
            return;
        }
        int frontLeft = isOpen ? -mRange : 0;
        mFrontView.layout(frontLeft, 0, frontLeft + mWidth, mHeight);
        int backLeft = frontLeft + mWidth;
        mBackView.layout(backLeft, 0, backLeft + mRange, mHeight);
        bringChildToFront(mFrontView);
    }

    /** Called by SwipeDragCallback whenever the views moved: works out the status and reports it. */
    void despatchSwipeEvent() {
        Status preStatus = mStatus;
        int left = mFrontView.getLeft();
        if (left == 0) {
            mStatus = Status.Close;
        } else if (left == -mRange) {
            mStatus = Status.Open;
        } else {
            mStatus = Status.Draging;
        }
        if (mSwipeLayoutListener == null) {
            return;
        }
        mSwipeLayoutListener.onDraging(this);
        if (preStatus != mStatus) {
            if (mStatus == Status.Close) {
                mSwipeLayoutListener.onClose(this);
            } else if (mStatus == Status.Open) {
                mSwipeLayoutListener.onOpen(this);
            } else if (preStatus == Status.Close) {
                mSwipeLayoutListener.onStartOpen(this);
            } else if (preStatus == Status.Open) {
                mSwipeLayoutListener.onStartClose(this);
            }
        }
    }

    public void open() {
        if (mDragHelper.smoothSlideViewTo(mFrontView, -mRange, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (mDragHelper.smoothSlideViewTo(mFrontView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mCanMove) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // a horizontal drag belongs to the row, not to the list that holds it
                if (mCanMove && Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY)
                        && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    performTap(event.getX());
                }
                break;
            default:
                break;
        }
        if (mCanMove) {
            mDragHelper.processTouchEvent(event);
        }
        return true;
    }

    private void performTap(float x) {
        if (mStatus == Status.Open && x < mFrontView.getRight()) {
            close();
            return;
        }
        if (mOnSwipeClick == null) {
            return;
        }
        if (mStatus == Status.Open) {
            mOnSwipeClick.onCopyClick(mBackView);
        } else if (mStatus == Status.Close) {
            mOnSwipeClick.onCommonClick(mFrontView);
        }
    }
}
