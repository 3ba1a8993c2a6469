/*
 * Horizontal bar view that animates a filled portion growing from zero to a target fraction of its
 * width. setData resets the fraction and, after 500 ms, starts a Handler loop that advances mRate
 * by one thirtieth of the target every 30 ms and requests a redraw on each tick. onDraw paints the
 * background, then the fill scaled by mRate, then a border. Size comes only from layout
 * attributes, because onMeasure forces those pixel values.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.altania.wapp.R;

/**
 * 一横向条形进度图
 *
 */
public class HorizontalBar extends View {
	/**
	 * 背景色
	 */
	private int mBackgroundColor;

	/***
	 * 填充色
	 */
	private int mFillColor;

	private  Paint  mPaint;

	/**
	 * 按比例画出的宽度
	 */
	float mRate;

	/**
	 * 最大比例
	 */
	float mRateMax;

	private int mBarsWidth;
	private int mBarsHeight;
	
	private static final int DELAY_TIME = 30;  //ms
	private static final int COPIES = 30;      //份


	//自定义消息处理类,用于绘制相关事务
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			//刷新
			postInvalidate();

			// With mRateMax 0.6 each step is 0.02; when float rounding leaves less than one step,
			// the value snaps to the target so the loop ends. Once mRate reaches mRateMax, no
			// further message is sent.
			if(mRate < mRateMax){
				//将每一份所代表的距离累加
				if(mRateMax - mRate < (mRateMax / COPIES)){
					mRate = mRateMax;//避免累加到一定程度之后不够一份的问题
				}else{
					mRate += (mRateMax / COPIES);
				}
				//距离发送一次空消息
				HorizontalBar.this.mHandler.sendEmptyMessageDelayed(0,DELAY_TIME); //延时发送
			}
		}
	};


	public HorizontalBar(Context context)
	{
		 this(context, null);
	}

	public HorizontalBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HorizontalBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.HorizontalBars, defStyle, 0);

		// Only attributes present in the layout are visited, so an absent one leaves its field at
		// 0, and the bar then measures zero in that dimension.
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = a.getIndex(i);
			switch (attr)
			{
				case 0:
					mBackgroundColor = a.getColor(attr, Color.RED);
					break;
				case 1:
					mFillColor = a.getColor(attr, Color.BLUE);
					break;
				case 2:
					mBarsHeight = a.getDimensionPixelSize(attr, (int) TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10,
									getResources().getDisplayMetrics()));

					break;
				case 3:
					mBarsWidth = a.getDimensionPixelSize(attr, (int) TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10,
									getResources().getDisplayMetrics()));

					break;
			}
		}
		a.recycle();

		mPaint = new  Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE); //空心
		mPaint.setStrokeWidth(2);  //空心线的粗细
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mBackgroundColor);
		canvas.drawRect(1, 1,mBarsWidth, mBarsHeight - 1,mPaint);

		//画矩形进度条
		mPaint.setColor(mFillColor);
		canvas.drawRect(1,1, mRate * (mBarsWidth - 1),(float) mBarsHeight-1,mPaint);

		//画天蓝色边框
		mPaint.setStyle(Paint.Style.STROKE); //空心
		mPaint.setColor(Color.parseColor("#6FDDF9"));
		canvas.drawRect(0, 0, mBarsWidth, mBarsHeight,mPaint);

	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The parent's constraints are ignored, so the view is always exactly the attribute width
		// and height.
		setMeasuredDimension(mBarsWidth, mBarsHeight);

	}
	
	/**
	 * A target of 0 or less stops after the first redraw, because mRate is never below it.
	 */
	public void setData(float rateMax) {
		mRate = 0;
		mRateMax = rateMax;
		mHandler.sendEmptyMessageDelayed(0,500);
	}

}
