/*
 * Horizontal progress view that draws a translucent white track, a fill proportional to the
 * progress relative to a standard, a one-pixel border, and a label showing the value in kWh or
 * "N/A". Width, height, text margin and text size come from layout attributes, while colours and
 * the standard are set through setters. Those setters should run before setProgress, because it
 * reads mStandard. setProgress stores the value and requests a redraw; onDraw hands the canvas to
 * init, which repaints everything from the fields.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

/**
 * 横向进度条<br>
 * 
 */
public class HorizontalProgressPK extends View {
	/**
	 * 默认宽度
	 */
	private static final int DEFAULTWIDTH = 400;

	/**
	 * 默认高度
	 */
	private static final int DEFAULTHEIGHT = 60;

	/**
	 * 默认字体与左边的边距
	 */
	private static final int DEFAULTMARGIN = 30;

	/**
	 * 默认字体的大小
	 */
	private static final int DEFAULTTEXTSIZE = 15;

	/**
	 * 进度条的颜色
	 */
	private int mProgressColor;

	/**
	 * 边框的颜色
	 */
	private int mBorderColor;

	/**
	 * 标准，进度条走多少为100%
	 */
	private float mStandard;

	/**
	 * 边框的宽度
	 */
	private int width;

	/**
	 * 边框的高度
	 */
	private int height;

	/**
	 * 字体与左边的距离
	 */
	private int mTextMargin;

	/**
	 * 字体大小
	 */
	private int mTextSize;

	/**
	 * 进度条最大值
	 */
	private double progressMax;

	/**
	 * 进度值
	 */
	private double mProgress = 0.0;

	/**
	 * 源进度值
	 */
	private double mOriginalProgress;

	/**
	 * 是否展示最大值
	 */
	private boolean isMax = true;

	/**
	 * 动画步长
	 */
	private static final int DELAY_TIME = 30; // ms
	private static final int COPIES = 30; // 份

	/**
	 * 默认阈值20
	 */
	private static final double PR_THRESHOLD = 20;

	/*
	 * 自定义消息处理类,用于绘制相关事务
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (mProgress < progressMax) {
				// 将每一份所代表的距离累加
				if ((progressMax - mProgress) < (progressMax / COPIES)) {
					mProgress = progressMax;// 避免累加到一定程度之后不够一份的问题
					isMax = true;
				} else {
					mProgress += (progressMax / COPIES);
				}
				postInvalidate();
				// 距离发送一次空消息
				HorizontalProgressPK.this.mHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
			}
		}
	};

	public HorizontalProgressPK(Context context) {
		this(context, null);
	}

	public HorizontalProgressPK(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalProgressPK(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.HorizontalProgress, defStyle, 0);

			// Each value is read only when its attribute is present; otherwise the field stays 0
			// and the matching default constant is not used.
			if (a.hasValue(3)) {
				width = a.getDimensionPixelSize(
						3, DEFAULTWIDTH);
			}
			if (a.hasValue(0)) {
				height = a.getDimensionPixelSize(
						0,
						DEFAULTHEIGHT);
			}
			if (a.hasValue(1)) {
				mTextMargin = a.getDimensionPixelSize(
						1,
						DEFAULTMARGIN);
			}
			if (a.hasValue(2)) {
				mTextSize = a.getDimensionPixelSize(
						2,
						DEFAULTTEXTSIZE);
			}
			a.recycle();
			postInvalidate();
		}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		init(canvas);
	}

	/**
	 * Measurement is left to View, so the drawn rectangles follow the width and height fields
	 * rather than the measured size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void init(Canvas canvas) {
		// 画背景
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// 画白色背景
		mPaint.setColor(Color.parseColor("#ffffff"));
		mPaint.setAlpha(100);
		canvas.drawRect(0, 0, width, height, mPaint);
		// 画自定义进度背景色
		mPaint.setColor(mProgressColor);
		mPaint.setAlpha(255);
		// Fill width example: standard 200, progress 50 and width 400 give 50 / 200 * 400 = 100
		// px.
		canvas.drawRect(0, 0, (float) this.mProgress / mStandard * width,
				height, mPaint);

		// 画边框
		mPaint.setColor(mBorderColor);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.STROKE); // 空心
		canvas.drawRect(0, 0, width, height, mPaint);

		// 画进度值
		if (!Utils.isDoubleMinValue(mOriginalProgress)) {
			mPaint.setColor(Color.parseColor("#306b8d"));
			mPaint.setTextSize(mTextSize);
			mPaint.setStyle(Paint.Style.FILL);
			String mText = "";
			Rect mRect = new Rect();
			// isMax starts true, so the label shows the value passed to setProgress, formatted
			// with the pattern and the "kWh" unit.
			if (isMax) {
				mText = NumberFormatPresident.format(mOriginalProgress,
						"###,##0.00", "kWh");
			} else {
				mText = NumberFormatPresident.format(this.mProgress,
						"###,##0.00", "kWh");
			}
			mPaint.getTextBounds(mText, 0, mText.length(), mRect);
			// Placing the baseline at half the height plus half the text-bounds height centres the
			// glyphs vertically; with height 60 and text 15 px tall, the baseline is 30 + 7 = 37
			// (integer division).
			canvas.drawText(mText, mTextMargin, height / 2 + mRect.height() / 2,
					mPaint);
		}else{
			// When Utils.isDoubleMinValue accepts the stored value, "N/A" is drawn in the same
			// colour, size and position instead of a number.
			mPaint.setColor(Color.parseColor("#306b8d"));
			mPaint.setTextSize(mTextSize);
			mPaint.setStyle(Paint.Style.FILL);
			String mNa = "N/A";
			Rect mRect = new Rect();
			mPaint.getTextBounds(mNa, 0, mNa.length(), mRect);
			canvas.drawText(mNa, mTextMargin, height / 2 + mRect.height() / 2,
					mPaint);
		}
	}

	public void setStandard(float mStandard) {
		this.mStandard = mStandard;
	}

	/**
	 * 设置进度值
	 * 
	 * @param originalProgress
	 */
	public void setProgress(double originalProgress) {
		mOriginalProgress = originalProgress;
		// progressMax becomes the smaller of the value and mStandard (value 250 with standard 200
		// gives 200), while mProgress keeps the full value used by the fill.
		if (!Utils.isDoubleMinValue(originalProgress)) {
			progressMax = originalProgress;
			if (this.mStandard < originalProgress) {
				progressMax = mStandard;
			}
			this.mProgress = originalProgress;
			postInvalidate();
		}
		// mProgress is also set for a value that Utils.isDoubleMinValue accepts, but no redraw is
		// requested in that case.
		this.mProgress = originalProgress;
	}

	public void setProgressColor(int progressColor) {
		this.mProgressColor = progressColor;
	}

	public void setBorderColor(int borderColor) {
		this.mBorderColor = borderColor;
	}

}
