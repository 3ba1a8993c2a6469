// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x): pull the content down to refresh, up to load more; header and footer are texts built in code.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * In this stub the header and footer are fixed text views and RefreshLayout offers only six
 * methods, while the library lets headers and footers be replaced and has many more settings.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private enum State { NONE, PULL_DOWN, PULL_UP, REFRESHING, LOADING }

    private final TextView mHeader;
    private final TextView mFooter;
    private View mContent;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private State mState = State.NONE;
    /** > 0 header shown by this many pixels, < 0 footer. */
    private int mOffset;
    private float mDownY, mLastY;
    private boolean mDragging;
    private final int mTouchSlop;
    private final int mEdgeHeight;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = edgeView(context, "下拉可以刷新");
        mFooter = edgeView(context, "上拉加载更多");
        addView(mHeader);
        addView(mFooter);
    }

    private TextView edgeView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mEdgeHeight));
        return view;
    }

    private View content() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeader && child != mFooter) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore chose otherwise. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    /**
     * In this stub the header starts closing at once, while the library waits briefly and keeps
     * the finished header on screen before it closes.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (mState == State.REFRESHING) {
            mHeader.setText("刷新完成");
            mState = State.NONE;
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == State.LOADING) {
            mFooter.setText("加载完成");
            mState = State.NONE;
            animateTo(0);
        }
        return this;
    }

    // ---- movement ----

    private void setOffset(int offset) {
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        if (mState == State.PULL_DOWN) {
            mHeader.setText(mOffset >= mEdgeHeight ? "释放立即刷新" : "下拉可以刷新");
        } else if (mState == State.PULL_UP) {
            mFooter.setText(-mOffset >= mEdgeHeight ? "释放立即加载" : "上拉加载更多");
        }
        invalidate();
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void onRelease() {
        if (mState == State.PULL_DOWN && mOffset >= mEdgeHeight) {
            mState = State.REFRESHING;
            mHeader.setText("正在刷新...");
            animateTo(mEdgeHeight);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (mState == State.PULL_UP && -mOffset >= mEdgeHeight) {
            mState = State.LOADING;
            mFooter.setText("正在加载...");
            animateTo(-mEdgeHeight);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            }
        } else if (mState == State.PULL_DOWN || mState == State.PULL_UP) {
            mState = State.NONE;
            animateTo(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = content();
        if (!isEnabled() || content == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mDragging = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = e.getY();
                float dy = y - mLastY;
                mLastY = y;
                if (!mDragging) {
                    float total = y - mDownY;
                    if (mState != State.NONE || Math.abs(total) < mTouchSlop) {
                        return super.dispatchTouchEvent(e);
                    }
                    if (total > 0 && mEnableRefresh && !content.canScrollVertically(-1)) {
                        mState = State.PULL_DOWN;
                    } else if (total < 0 && mEnableLoadMore && !content.canScrollVertically(1)) {
                        mState = State.PULL_UP;
                    } else {
                        return super.dispatchTouchEvent(e);
                    }
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                int offset = mOffset + (int) (dy * DRAG_RATE);
                setOffset(mState == State.PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = content();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
        }
        mHeader.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mEdgeHeight, MeasureSpec.EXACTLY));
        mFooter.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mEdgeHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        View content = content();
        int bottom = top;
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            bottom = top + content.getMeasuredHeight();
        }
        mHeader.layout(left, top - mEdgeHeight, left + mHeader.getMeasuredWidth(), top);
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mEdgeHeight);
    }
}
