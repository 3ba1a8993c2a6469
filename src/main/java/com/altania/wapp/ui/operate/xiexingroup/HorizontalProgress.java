/*
 * Custom View that draws a percentage bar with a label: a translucent grey track, a fill covering
 * mProgress/mStandard of the width, an outline in mBorderColor, and the value as text. Width,
 * height, text margin and text size come from optional styleable attributes, and any that are
 * absent stay 0. setProgress restarts mProgress at 0, clamps the target progressMax to mStandard
 * and queues message 0 on mHandler, which is built with this view. onDraw hands all painting to
 * init, which allocates a fresh Paint on every frame.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

public class HorizontalProgress extends View {
	
	private static final int DEFAULTMARGIN = 30;
	private static final int DEFAULTHEIGHT = 60;
	private static final int DEFAULTWIDTH = 400;
	private static final int DEFAULTTEXTSIZE = 15;
	
	/** 最小显示阈值（水平进度条显示）*/
	private static final double PR_THRESHOLD = 20.0;
	/** 进度条当前值 */
	double mProgress = 0;
	/** 原始值 */
	private double mOriginalProgress;
	/** 宽度 */
	private int width = 0;
	/** 高度 */
	private int height = 0;
	/** 进度条颜色 */
	private int mProgressColor;
	/** 边框颜色 */
	private int mBorderColor = 0;
	/** 文本边框间距 */
	private int mTextMargin = 0;
	/** 字号大小 */
	private int mTextSize = 0;
	/** 判断当前值是否超过标准值 */
	boolean isMax = false;
	/** 进度条目标值 */
	double progressMax;
	/** 标准值*/
	private float mStandard = 100;
	/** 刷新进度动画的Handler */
	Handler mHandler = new HorizontalProgressHandler(this);
	
	public HorizontalProgress(Context context) {
		this(context, null);
	}
	public HorizontalProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public HorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Each attribute is read only when present. A missing width or height leaves the bar drawn
		// at 0 size.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalProgress, defStyleAttr, 0);
		// 属性索引：0 宽度，1 高度，2 文本间距，3 字号
		if(a.hasValue(0)) {
			width = a.getDimensionPixelSize(0, DEFAULTWIDTH);
		}
		if(a.hasValue(1)) {
			height = a.getDimensionPixelSize(1, DEFAULTHEIGHT);
		}
		if(a.hasValue(2)) {
			mTextMargin = a.getDimensionPixelSize(2, DEFAULTMARGIN);
		}
		if(a.hasValue(3)) {
			mTextSize = a.getDimensionPixelSize(3, DEFAULTTEXTSIZE);
		}
		a.recycle();
		
		postInvalidate();
	}
	
	
	private void init(Canvas canvas) {
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		//背景颜色
		paint.setColor(Color.parseColor("#DFE2E7"));
		paint.setAlpha(100);
		canvas.drawRect(0, 0, width, height, paint);
		
		//水平进度条颜色
		paint.setColor(mProgressColor);
		paint.setAlpha(255);
		// With mProgress 50, mStandard 100 and width 400, the fill ends at x = 200. mStandard must
		// be nonzero for this ratio to be finite.
		canvas.drawRect(0, 0, (float)mProgress/mStandard*width, height, paint);
		
		//边框颜色
		paint.setColor(mBorderColor);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, width, height, paint);
		
		//显示文本
		if(!Utils.isDoubleMinValue(mOriginalProgress)) {
			paint.setColor(Color.parseColor("#4F4F4F"));
			paint.setTextSize(mTextSize);
			paint.setStyle(Paint.Style.FILL);
			Rect rect = new Rect();
			String numberStr;
			// When isMax is true, the label shows the unclamped value given to setProgress, for
			// example 130 while the fill stops at a standard of 100. Otherwise it shows the
			// current mProgress.
			if (isMax) {
				numberStr = NumberFormatPresident.numberFormat(mOriginalProgress, "###,##0.0", "%");
			}
			else {
				numberStr = NumberFormatPresident.numberFormat(mProgress, "###,##0.0", "%");
			}
			//获取文本的边框
			paint.getTextBounds(numberStr, 0, numberStr.length(), rect);
			//文本显示在进度条内部
			if(mProgress >= PR_THRESHOLD) {
				canvas.drawText(numberStr, (float)mProgress/mStandard*width-rect.width()-mTextMargin, height/2+rect.height()/2, paint);
			}
			else {
			//文本显示在进度条外部
				canvas.drawText(numberStr, mTextMargin, height/2+rect.height()/2, paint);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		init(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/** 设置边框颜色 */
	public void setBorderColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
	}
	
	/** 设置进度条数据 */
	public void setProgress(double progress) {
		
		this.mProgress = 0;
		this.mOriginalProgress = progress;
		if (!Utils.isDoubleMinValue(mOriginalProgress)) {
			this.progressMax = progress;
			if (this.progressMax > mStandard) {
				this.progressMax = mStandard;
			}
			// A value rejected by Utils.isDoubleMinValue only sets mOriginalProgress, so the bar
			// stays empty and no message is queued.
			mHandler.sendEmptyMessageDelayed(0, 500);
		}
	}
	
	public void setProgressColor(int progressColor) {
		this.mProgressColor = progressColor;
	}
	
	/**
	 * mStandard is both the drawing divisor and the clamp used in setProgress, so set it before
	 * calling setProgress.
	 */
	public void setStandard(float standard) {
		this.mStandard = standard;
	}
}
