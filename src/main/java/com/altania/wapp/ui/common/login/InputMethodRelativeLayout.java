/*
 * Watches its own height and tells a listener whether a soft keyboard has probably shrunk the
 * layout. It then measures itself again from the specs kept by the last onMeasure.
 */
package com.altania.wapp.ui.common.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InputMethodRelativeLayout extends RelativeLayout {
	private OnSizeChangedListener mOnSizeChangedListener;
	private int mWidth, mHeight;
	private int mScreenHeight;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context,
			AttributeSet attrs) {
		// The context must be an Activity or the cast throws; the one-argument constructor leaves
		// mScreenHeight at 0.
		super(context, attrs);
		// 获取屏幕的高度
		mScreenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
	}

	public InputMethodRelativeLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取屏幕的高度
		mScreenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// These are the raw MeasureSpecs with their mode bits, kept for the measure call in
		// onSizeChanged.
		this.mWidth = widthMeasureSpec;
		this.mHeight = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean mSizeChanged = false;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mOnSizeChangedListener != null && w == oldw && h != 0 && oldh != 0) {
			// With a 1920-pixel screen the threshold is 480, so a drop from 1800 to 1100 sets
			// true; a change in neither branch keeps the previous flag, which is still reported.
			if (h < oldh && Math.abs(h - oldh) > mScreenHeight * 1 / 4) {
				// 此时为监测是否是虚拟键盘出现了
				mSizeChanged = true;
			} else if (mScreenHeight == oldh) {
				mSizeChanged = false;
			}
			mOnSizeChangedListener.onSizeChange(mSizeChanged);
			this.measure(mWidth - w + this.getWidth(), mHeight - h
					+ this.getHeight());
		}
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.mOnSizeChangedListener = listener;
	}

	public abstract interface OnSizeChangedListener {
		public abstract void onSizeChange(boolean sizeChanged);
	}
}
