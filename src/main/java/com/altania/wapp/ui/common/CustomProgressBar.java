/*
 * Draws a ring split into up to three colored arcs whose sizes are given as fractions, and
 * animates each arc from zero up to its target. setArrayData turns the fractions into target
 * degrees in arrayDataCaches. The Handler then steps the matching entry of arrayData toward its
 * target on a timer and invalidates after each step. onDraw reads arrayData and paints a
 * background ring, then the arcs with 1-degree gaps between them. It uses fixed layouts for slices
 * of one degree or less and a full ring when only one slice is nonzero. Ring width and colors come
 * from resources unless XML attributes override them.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.altania.wapp.R;

public class CustomProgressBar extends View {

	/**
	 * 第一个圆弧颜色
	 */
	private int mFirstColor;
	/**
	 * 第二个圆弧颜色
	 */
	private int mSecondColor;
	/**
	 * 第三个圆弧颜色
	 */
	private int mThirdColor;
	/**
	 * 圆环的宽度
	 */
	private int mCircleWidth;
	/**
	 * 控件画笔
	 */
	private Paint mPaint;

	/**
	 * 圆弧可用的总角度
	 */
	private static final double ALL_ANGLE = 357;
	/**
	 * Degrees drawn right now for each arc; onDraw draws no arcs while this is null.
	 */
	double[] arrayData;
	/**
	 * Target degrees per arc, which is the fraction times ALL_ANGLE; 357 leaves 3 degrees for the
	 * gaps.
	 */
	double[] arrayDataCaches;
	private int number = 3;
	/** 第一条数据 */
	private static final int FIRST_DATA = 0;
	/** 第二条数据 */
	private static final int SECOND_DATA = 1;
	/** 第三条数据 */
	private static final int THIRD_DATA = 2;
	/** 画多少次结束 */
	private static final int EVERY_COPIES = 40;
	/** 多少时间画一次 */
	private static final int SEND_TIME = 30;

	String mBackGroundColor="#F0F0F0";
	/**
	 * Color.rgb(255, 255, 255) is the int -1, so unless an attribute sets another background
	 * color, the test in onDraw fails and the mBackGroundColor string is used.
	 */
	private int mBackColor=Color.rgb(255, 255, 255);
	/**
	 * 设置圆环背景颜色
	 * @param color
	 */
	public void setmBackGroundColor(String color) {
		this.mBackGroundColor = color;
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 获取自定义属性，在values/attrs里面编写
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.CustomProgressBar, defStyle, 0);
		mCircleWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics());
		mFirstColor = getResources().getColor(R.color.n_net_ele_quan);
		mSecondColor = getResources().getColor(R.color.customprogressbar_secondcolor);
		mThirdColor = getResources().getColor(R.color.customprogressbar_thirdcolor);
		int indexCount = a.getIndexCount();
		// 循环遍历,判断获取到的属性,并赋值
		for (int i = 0; i < indexCount; i++) {
			int attr = a.getIndex(i);
			// The case labels are indices in the CustomProgressBar styleable. Only attributes set
			// in XML or the style are visited, so the others keep the resource defaults above.
			switch (attr) {
			case 0:
				// 默认20px
				mCircleWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics()));
				break;
			case 1:
				// 设置背景颜色
				mBackColor = a.getColor(attr, 0xFFFFFFFF);
				break;
			case 2:
				// 设置第一个圆弧颜色
				mFirstColor = a.getColor(attr,
						getResources().getColor(R.color.n_net_ele_quan));
				break;
			case 3:
				// 设置第二个圆弧颜色
				mSecondColor = a.getColor(attr,
						getResources().getColor(R.color.customprogressbar_secondcolor));
				break;
			case 4:
				// 设置第三个圆弧颜色
				mThirdColor = a.getColor(attr,
						getResources().getColor(R.color.customprogressbar_thirdcolor));
				break;

			}
		}
		// 回收TypedArray
		a.recycle();
		this.postInvalidate();
	}

	public CustomProgressBar(Context context) {
		this(context, null);
	}


	/**
	 * 设置三条弧的比例数据
	 */
	public void setArrayData(double[] radiationArc) {
		// Clearing pending messages first keeps an earlier animation from stepping the new arrays.
		// radiationArc needs at least three entries; {0.5, 0.3, 0.2} gives targets of 178.5, 107.1
		// and 71.4 degrees, and each arc grows from 0 after 500 ms.
		mHandler.removeCallbacksAndMessages(null);
		arrayDataCaches = new double[3];
		arrayData = new double[3];
		for (int i = 0; i < number; i++) {
			arrayDataCaches[i] = ALL_ANGLE * radiationArc[i];
		}
		// 刷新重新绘制
		postInvalidate();
		mHandler.sendEmptyMessageDelayed(FIRST_DATA, 500);
		mHandler.sendEmptyMessageDelayed(SECOND_DATA, 500);
		mHandler.sendEmptyMessageDelayed(THIRD_DATA, 500);
	}

	/**
	 * 置0
	 */
	public void onReset() {
		// With every target at 0, dynamicAdd finds nothing below its target and posts no
		// follow-up, so the ring just redraws in its all-zero state.
		arrayDataCaches = new double[3];
		arrayData = new double[3];
		for (int i = 0; i < number; i++) {
			arrayDataCaches[i] = 0;
		}
		// 刷新重新绘制
		postInvalidate();
		mHandler.sendEmptyMessageDelayed(FIRST_DATA, 500);
		mHandler.sendEmptyMessageDelayed(SECOND_DATA, 500);
		mHandler.sendEmptyMessageDelayed(THIRD_DATA, 500);
	}

	/**
	 * 绘图处理
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 获取宽度
		// 设置矩形,用于定位圆弧
		mPaint = new Paint();
		// Half the width is used for both x and y, so the view should be at least as tall as it is
		// wide. Example: a width of 200 and a ring width of 20 give a radius of 85 and an oval of
		// (15, 15, 185, 185), which keeps the stroke 5 px inside the edges.
		int center = getWidth() / 2;
		int radius = center - mCircleWidth / 2 - 5;// 半径
		RectF oval = new RectF(center - radius, center - radius, center
				+ radius, center + radius);
		mPaint.setStrokeWidth(mCircleWidth);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.parseColor(mBackGroundColor));
		if(mBackColor!=-1) {
			mPaint.setColor(mBackColor);
		}
		// The background ring is drawn first; every later arc paints over it, and later helpers
		// paint over earlier ones.
		canvas.drawArc(oval, 0, 360, false, mPaint);
		if (arrayData != null) {
			// 第一个圆弧
			if (arrayData[FIRST_DATA] > 0) {
				chargeBelowOneDegree(canvas, oval);
				mPaint.setColor(mFirstColor);
				canvas.drawArc(oval,0, (float) arrayData[FIRST_DATA], false, mPaint);
			}
			// 设置第二个圆弧或第一个、第二个圆弧颜色
			setSecondCircleColor(canvas, oval);
			// 设置第三个圆弧颜色
			setThirdCircleColor(canvas, oval);
			// 设置单个圆弧颜色
			setOnlyOneColor(canvas, oval);
		}
	}

	/**
	 * 设置圆环大小为1度时颜色
	 * @param canvas
	 * @param oval
	 */
	private void chargeBelowOneDegree(Canvas canvas, RectF oval) {
		// Slices of one degree or less would be nearly invisible, so they get fixed 1-degree arcs
		// near the end of the ring, after a long first-color arc.
		if (arrayData[SECOND_DATA] <= 1 && arrayData[SECOND_DATA] > 0 && arrayData[THIRD_DATA] <= 1
				&& arrayData[THIRD_DATA] > 0) {
			mPaint.setColor(mFirstColor);
			canvas.drawArc(oval, 0, (float) 355, false, mPaint);
			mPaint.setColor(mSecondColor);
			canvas.drawArc(oval, (float) 356, (float) 1, false, mPaint);
			mPaint.setColor(mThirdColor);
			canvas.drawArc(oval, (float) 358, (float) 1, false, mPaint);
		} else if (arrayData[SECOND_DATA] <= 1 && arrayData[SECOND_DATA] > 0
				&& arrayData[THIRD_DATA] == 0) {
			mPaint.setColor(mFirstColor);
			canvas.drawArc(oval, 0, (float) 357, false, mPaint);
			mPaint.setColor(mSecondColor);
			canvas.drawArc(oval, (float) 358, (float) 1, false, mPaint);
		} else if (arrayData[THIRD_DATA] <= 1 && arrayData[THIRD_DATA] > 0
				&& arrayData[SECOND_DATA] == 0) {
			mPaint.setColor(mFirstColor);
			canvas.drawArc(oval, 0, (float) 357, false, mPaint);
			mPaint.setColor(mThirdColor);
			canvas.drawArc(oval, (float) 358, (float) 1, false, mPaint);
		}
	}

	/**
	 * 设置单个圆环的颜色
	 * @param canvas
	 * @param oval
	 */
	private void setOnlyOneColor(Canvas canvas, RectF oval) {
		// This is called last, so when exactly one slice is nonzero its color covers the full
		// circle with no gaps, and when all are zero the whole ring shows mBackColor.
		if (arrayData[FIRST_DATA] == 0 && arrayData[SECOND_DATA] == 0
				&& arrayData[THIRD_DATA] != 0) {
			mPaint.setColor(mThirdColor);
			canvas.drawArc(oval, 0, (float) 360, false, mPaint);
		} else if (arrayData[SECOND_DATA] == 0
				&& arrayData[THIRD_DATA] == 0
				&& arrayData[FIRST_DATA] != 0) {
			mPaint.setColor(mFirstColor);
			canvas.drawArc(oval, 0, (float) 360, false, mPaint);
		} else if (arrayData[FIRST_DATA] == 0
				&& arrayData[THIRD_DATA] == 0
				&& arrayData[SECOND_DATA] != 0) {
			mPaint.setColor(mSecondColor);
			canvas.drawArc(oval, 0, (float) 360, false, mPaint);
		} else if (arrayData[FIRST_DATA] == 0
				&& arrayData[THIRD_DATA] == 0
				&& arrayData[SECOND_DATA] == 0) {
			// 全部为0时绘制背景色
			mPaint.setColor(mBackColor);
			canvas.drawArc(oval, 0, (float) 360, false, mPaint);
		}
	}

	/**
	 * 绘制第三个圆环
	 * @param canvas
	 * @param oval
	 */
	private void setThirdCircleColor(Canvas canvas, RectF oval) {
		// Example with targets 178.5, 107.1 and 71.4: the arc starts at 287.6 and sweeps 360 -
		// 285.6 - 3 = 71.4, ending at 359 and leaving a 1-degree gap before 0. The sweep is
		// whatever the first two arcs leave, not arrayData[THIRD_DATA].
		mPaint.setColor(mThirdColor);
		if (arrayData[THIRD_DATA] > 0 && arrayData[FIRST_DATA] > 0
				&& arrayData[SECOND_DATA] > 0) {
			// 处理第三个圆弧
			canvas.drawArc(oval,(float) (0 + arrayData[SECOND_DATA]
					+ arrayData[FIRST_DATA] + (2)), (float) (360
					- arrayData[SECOND_DATA] - arrayData[FIRST_DATA] - 3),
					false, mPaint);
		} else if (arrayData[THIRD_DATA] > 0
				&& arrayData[FIRST_DATA] <= 0 && arrayData[SECOND_DATA] > 0) {
			// 处理只有二、三圆弧的情况
			canvas.drawArc(
					oval,
					(float) (0 + arrayData[SECOND_DATA] + 1),
					(float) (360 - arrayData[SECOND_DATA] - 2),
					false, mPaint);
		} else if (arrayData[THIRD_DATA] > 0 && arrayData[FIRST_DATA] > 0
				&& arrayData[SECOND_DATA] <= 0) {
			canvas.drawArc(oval, (float) (0 + arrayData[FIRST_DATA] + 1),
					(float) (360 - arrayData[SECOND_DATA]
							- arrayData[FIRST_DATA] - 2), false, mPaint);
		} else if (arrayData[THIRD_DATA] > 0
				&& arrayData[FIRST_DATA] + arrayData[SECOND_DATA] == 0) {
			canvas.drawArc(oval, 0, (float) 360, false, mPaint);
		}
	}

	/**
	 * 设置第二个圆环颜色
	 * @param canvas
	 * @param oval
	 */
	private void setSecondCircleColor(Canvas canvas, RectF oval) {
		// 处理第二个圆弧
		mPaint.setColor(mSecondColor);
		// The second arc starts 1 degree after the first one ends; with 178.5 and 107.1 it spans
		// 179.5 to 286.6.
		if (arrayData[SECOND_DATA] > 0 && arrayData[FIRST_DATA] > 0) {
			canvas.drawArc(oval,
					(float) (0 + arrayData[FIRST_DATA] + 1),
					(float) arrayData[SECOND_DATA], false, mPaint);
		} else if (arrayData[SECOND_DATA] > 0
				&& arrayData[FIRST_DATA] <= 0) {
			canvas.drawArc(oval, (float) (0 + arrayData[FIRST_DATA]),
					(float) arrayData[SECOND_DATA], false, mPaint);
		}
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on ACTION_DOWN declines the gesture, so its later events are not
		// delivered here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 通过handler处理
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FIRST_DATA:
				arrayData[FIRST_DATA] = dynamicAdd(arrayData[FIRST_DATA], arrayDataCaches[FIRST_DATA],
						FIRST_DATA);
				break;
			case SECOND_DATA:
				arrayData[SECOND_DATA] = dynamicAdd(arrayData[SECOND_DATA], arrayDataCaches[SECOND_DATA],
						SECOND_DATA);
				break;
			case THIRD_DATA:
				arrayData[THIRD_DATA] = dynamicAdd(arrayData[THIRD_DATA], arrayDataCaches[THIRD_DATA],
						THIRD_DATA);
				break;
			default:
				break;
			}
		}

		// Each call adds one fortieth of the target, clamping at the target, and reposts itself
		// every 30 ms until the target is reached, which is about 40 steps over roughly 1.2 s; a
		// target of 178.5 steps by 4.4625. At or past the target it posts nothing and returns the
		// value unchanged.
		private double dynamicAdd(double dataDouble, double cacheDouble,
				int data) {
			if (dataDouble < cacheDouble) {
				// 画多少次
				double avg_every_degree = cacheDouble / EVERY_COPIES;
				// 不能大于缓存角度
				if ((cacheDouble - dataDouble) < avg_every_degree) {
					dataDouble = cacheDouble;
				} else {
					dataDouble += avg_every_degree;
				}
				// 刷新并重新间隔画
				CustomProgressBar.this.postInvalidate();
				this.sendEmptyMessageDelayed(data, SEND_TIME);
			}
			return dataDouble;
		}

	};

}
