// Stand-in for in.srain.cube.views.ptr.PtrFrameLayout (ultra-pull-to-refresh, load-more fork): pull down to refresh, pull up to load more.
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one content view (the child given in the layout) with a header above it and a footer below
 * it. A vertical drag that starts while the handler's check allows it moves the content; released
 * past the threshold (1.2 x the header/footer height) it calls the handler's onRefreshBegin (pull
 * down) or onLoadMoreBegin (pull up, PtrHandler2 only) and keeps the header/footer shown until
 * refreshComplete().
 */
public class PtrFrameLayout extends ViewGroup {

    public enum Mode { NONE, REFRESH, LOAD_MORE, BOTH }

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;
    private static final float RATIO_OF_HEIGHT_TO_REFRESH = 1.2f;
    private static final int DURATION_TO_CLOSE = 200;

    private View mHeaderView;
    private View mFooterView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<PtrUIHandler>();
    private Mode mMode = Mode.BOTH;
    private byte mStatus = PTR_STATUS_INIT;

    /** > 0: header pulled down by this many pixels; < 0: footer pulled up. */
    private int mOffset;
    private boolean mPullingUp;
    private boolean mTracking;
    private boolean mUnderTouch;
    private boolean mDisableWhenHorizontalMove;
    private boolean mPreventForHorizontal;
    private float mDownX, mDownY, mLastY;
    private final int mTouchSlop;
    private final int mMinOffsetToRefresh;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only ViewGroup reads attrs. Unlike the library, no ptr_* attributes are read (header and
     * content ids, resistance, refresh ratio, close durations, keep-header), so the constants
     * above always apply. The content is simply the first child that is neither header nor footer.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinOffsetToRefresh = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    // ---- configuration ----

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.NONE : mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void setHeaderView(View header) {
        mHeaderView = replaceEdgeView(mHeaderView, header);
    }

    public void setFooterView(View footer) {
        mFooterView = replaceEdgeView(mFooterView, footer);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public View getContentView() {
        resolveContent();
        return mContent;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    private View replaceEdgeView(View old, View view) {
        if (old != null && old != view) {
            removeView(old);
        }
        if (view != null && view.getParent() != this) {
            LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addView(view, lp);
        }
        return view;
    }

    private void resolveContent() {
        if (mContent != null && mContent.getParent() == this) {
            return;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
                return;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        resolveContent();
    }

    // ---- refresh state ----

    /** Ends the refresh or load-more that is running: the header/footer goes back out of sight. */
    public void refreshComplete() {
        // Unlike the library, which by default holds the loading state for a minimum time before
        // completing, this completes at once.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : activeUIHandlers()) {
            h.onUIRefreshComplete(this);
        }
        if (!mUnderTouch) {
            animateOffsetTo(0);
        }
    }

    /**
     * A release past the threshold is the only way into loading here. The library's autoRefresh()
     * has no counterpart, so code cannot start a refresh.
     */
    private void onRelease() {
        int abs = Math.abs(mOffset);
        int height = edgeHeight();
        if (mStatus == PTR_STATUS_PREPARE && abs >= offsetToRefresh()) {
            mStatus = PTR_STATUS_LOADING;
            animateOffsetTo(mPullingUp ? -height : height);
            for (PtrUIHandler h : activeUIHandlers()) {
                h.onUIRefreshBegin(this);
            }
            if (mPtrHandler != null) {
                if (mPullingUp) {
                    if (mPtrHandler instanceof PtrHandler2) {
                        ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
                    }
                } else {
                    mPtrHandler.onRefreshBegin(this);
                }
            }
        } else if (mStatus == PTR_STATUS_LOADING) {
            animateOffsetTo(mPullingUp ? -height : height);
        } else {
            animateOffsetTo(0);
        }
    }

    private void tryToNotifyReset() {
        if (mOffset == 0 && (mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE)) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler h : activeUIHandlers()) {
                h.onUIReset(this);
            }
        }
    }

    private List<PtrUIHandler> activeUIHandlers() {
        List<PtrUIHandler> list = new ArrayList<PtrUIHandler>();
        View active = mPullingUp ? mFooterView : mHeaderView;
        for (PtrUIHandler h : mPtrUIHandlers) {
            if (h == active || (h != mHeaderView && h != mFooterView)) {
                list.add(h);
            }
        }
        return list;
    }

    private int edgeHeight() {
        View v = mPullingUp ? mFooterView : mHeaderView;
        int h = v == null ? 0 : Math.max(v.getHeight(), v.getMeasuredHeight());
        return h > 0 ? h : mMinOffsetToRefresh;
    }

    private int offsetToRefresh() {
        return (int) (edgeHeight() * RATIO_OF_HEIGHT_TO_REFRESH);
    }

    private void setOffset(int offset) {
        if (offset == mOffset) {
            return;
        }
        int delta = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
        for (PtrUIHandler h : activeUIHandlers()) {
            h.onUIPositionChange(this, mUnderTouch, mStatus, Math.abs(mOffset), offsetToRefresh());
        }
        if (!mUnderTouch) {
            tryToNotifyReset();
        }
    }

    private void animateOffsetTo(final int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mOffset == target) {
            tryToNotifyReset();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mOffset, target);
        animator.setDuration(DURATION_TO_CLOSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    setOffset(target);
                    tryToNotifyReset();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ---- touch ----

    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    private boolean canRefresh() {
        return (mMode == Mode.REFRESH || mMode == Mode.BOTH) && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeaderView);
    }

    private boolean canLoadMore() {
        return (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH) && mPtrHandler instanceof PtrHandler2
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, getContentView(), mFooterView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || getContentView() == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mUnderTouch = true;
                mTracking = false;
                mPreventForHorizontal = false;
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = mDownY;
                if (mAnimator != null && mOffset != 0 && mStatus == PTR_STATUS_PREPARE) {
                    // catch the header/footer while it is going back and keep pulling it
                    mAnimator.cancel();
                    mAnimator = null;
                    mTracking = true;
                }
                dispatchTouchEventSupper(e);
                return true;

            case MotionEvent.ACTION_MOVE: {
                float y = e.getY();
                float dy = y - mLastY;
                mLastY = y;
                if (mPreventForHorizontal) {
                    return dispatchTouchEventSupper(e);
                }
                float totalX = Math.abs(e.getX() - mDownX);
                float totalY = y - mDownY;
                if (!mTracking) {
                    if (mDisableWhenHorizontalMove && mOffset == 0 && totalX > mTouchSlop && totalX > Math.abs(totalY)) {
                        mPreventForHorizontal = true;
                        return dispatchTouchEventSupper(e);
                    }
                    if (mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE
                            || Math.abs(totalY) < mTouchSlop) {
                        return dispatchTouchEventSupper(e);
                    }
                    if (totalY > 0 && canRefresh()) {
                        mPullingUp = false;
                    } else if (totalY < 0 && canLoadMore()) {
                        mPullingUp = true;
                    } else {
                        return dispatchTouchEventSupper(e);
                    }
                    mTracking = true;
                    mStatus = PTR_STATUS_PREPARE;
                    for (PtrUIHandler h : activeUIHandlers()) {
                        h.onUIRefreshPrepare(this);
                    }
                    sendCancelEvent(e);
                }
                int offset = mOffset + (int) (dy / RESISTANCE);
                offset = mPullingUp ? Math.min(0, offset) : Math.max(0, offset);
                setOffset(offset);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mTracking) {
                    mTracking = false;
                    onRelease();
                    return true;
                }
                if (mOffset != 0) {
                    onRelease();
                }
                return dispatchTouchEventSupper(e);

            default:
                return dispatchTouchEventSupper(e);
        }
    }

    private void sendCancelEvent(MotionEvent e) {
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTouchEventSupper(cancel);
        cancel.recycle();
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resolveContent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        // the footer waits below the frame's content area, also when the content is GONE (never measured)
        int contentBottom = b - t - getPaddingBottom() + mOffset;
        if (mContent != null && mContent.getParent() == this) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int hl = left + lp.leftMargin;
            int hb = top - lp.bottomMargin;
            mHeaderView.layout(hl, hb - mHeaderView.getMeasuredHeight(), hl + mHeaderView.getMeasuredWidth(), hb);
        }
        if (mFooterView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            int fl = left + lp.leftMargin;
            int ft = contentBottom + lp.topMargin;
            mFooterView.layout(fl, ft, fl + mFooterView.getMeasuredWidth(), ft + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
