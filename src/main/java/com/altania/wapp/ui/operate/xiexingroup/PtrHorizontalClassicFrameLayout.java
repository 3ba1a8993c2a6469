/*
 * Wraps PtrFrameLayout with the classic default header and footer and decides, once per gesture,
 * whether the finger moves mainly sideways. Horizontal gestures are routed to
 * dispatchTouchEventSupper, while vertical and not-yet-decided-as-vertical ones go through the
 * normal pull-to-refresh dispatch. The last-update-time setters forward to the header, the footer,
 * or both.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrHorizontalClassicFrameLayout extends PtrFrameLayout {

	/**
	 * startX and startY hold the ACTION_DOWN point. mIsHorizontalMove selects the dispatch path,
	 * and isDeal records that the direction is settled for the current gesture.
	 */
	private float startX,startY;
    private int mTouchSlop;
    private boolean mIsHorizontalMove;
    private boolean isDeal;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;

    public PtrHorizontalClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrHorizontalClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrHorizontalClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);

        mPtrClassicFooter = new PtrClassicDefaultFooter(getContext());
        setFooterView(mPtrClassicFooter);
        addPtrUIHandler(mPtrClassicFooter);
        // Uses the paging touch slop as the minimum travel before a direction is settled.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    /**
     * Example with a slop of 16: a down at (0,0) then a move to (30,10) settles horizontal; a move
     * to (5,40) settles vertical; a move to (10,10) leaves the direction open. Until it is
     * settled, every move sets mIsHorizontalMove true, so early moves bypass the pull logic.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsHorizontalMove = false;
                isDeal = false;
                break;
            case MotionEvent.ACTION_MOVE:
            	
            	if(!isDeal){
            		mIsHorizontalMove = true;
            		float endY = ev.getY();
            		float endX = ev.getX();
            		float distanceX = Math.abs(endX - startX);
            		float distanceY = Math.abs(endY - startY);
            		// Equal distances, including no movement at all, leave the gesture undecided
            		// while it is still routed as horizontal.
            		if(distanceX==distanceY){
            			break;
            		}else if(distanceX>mTouchSlop&&distanceX>distanceY){
                		mIsHorizontalMove = true;
                		isDeal = true;
                	}else if(distanceY>mTouchSlop){
                		mIsHorizontalMove = false;
                		isDeal = true;
                	}
            	}
                break;
            // Resetting here also means the final up or cancel event always goes through the
            // normal PtrFrameLayout dispatch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsHorizontalMove = false;
                isDeal = false;
                break;
        }
        if (mIsHorizontalMove) {
            return dispatchTouchEventSupper(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public PtrClassicDefaultHeader getHeader(){
    	return mPtrClassicHeader;
    }
    
    public void setLastUpdateTimeFooterKey(String key) {
        if (null != mPtrClassicFooter) {
            mPtrClassicFooter.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeFooterRelateObject(Object object) {
        if (null != mPtrClassicFooter) {
            mPtrClassicFooter.setLastUpdateTimeRelateObject(object);
        }
    }

    public void setLastUpdateTimeHeaderKey(String key) {
        if (null != mPtrClassicHeader) {
            mPtrClassicHeader.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeHeaderRelateObject(Object object) {
        if (null != mPtrClassicHeader) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }

    /**
     * Applies one key to both the header and the footer; either is skipped if it is null.
     */
    public void setLastUpdateTimeKey(String key) {
        setLastUpdateTimeHeaderKey(key);
        setLastUpdateTimeFooterKey(key);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeHeaderRelateObject(object);
        setLastUpdateTimeFooterRelateObject(object);
    }
}
