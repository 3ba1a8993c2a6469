/*
 * Draws a plant diagram as a custom ViewGroup: a value label with an arrow at the top, a device
 * bitmap, a second arrow and a connector path, then a grid of at most four unit bitmaps per row,
 * each with wrapped name text, a value string and a horizontal link. Callers set the count, names
 * and values through the setters, then call show to re-lay out or just redraw. onMeasure must run
 * before onDraw, because it builds nameList, mNameHeight, singleNameH, singleLineW and
 * maxNameHeight, which drawing reads. onDraw records each unit's box as a Pointer and the drawing
 * edges, which onTouchEvent uses to report a tapped unit's index to the listener.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.altania.wapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InverterGroupCombin extends ViewGroup {
	public static final int PADDING = 15;
	public static final int PAINTSIZE = 2;
	public static final int POSITION = 10; // 电站的位置在P后画分10份放箭头
	public static final int COLS = 4; // 最多每行显示 4
	public static final int TRIPADDING = 3;

	private Bitmap mDeviceBitmap;
	private int mDeviceBitmapId = R.drawable.ic_inverter_normal;
	private Bitmap mUnitBitmap;
	private int mUnitBitmapId = R.drawable.ic_pvmodules_normal;
	private int mTextSize;
	private int mIntervalL;
	private int mIntervalT;
	private int mNameColor = 0xFF000000;
	private int mValueColor = 0xFF000000;
	private String[] mNames;// 字符串数组
	/**
	 * Value text drawn beside the stub under each unit; if non-null it needs at least mSize
	 * entries.
	 */
	private String[] mAs;// 字符串数组
	private int mSize;// 元素个数
	private boolean mIsNameCenter = false;
	/**
	 * Besides being the top label, this default string sets mTextHeight in the constructor, so
	 * later setTopMsg values do not change the measured label height.
	 */
	private String mTopMsg = "P(0)524 kw";
	/**传出的绘图属性*/
	private Paint mPaint;
	/**传出写字*/
	private TextPaint mTextPaint;
	/**文字高度*/
	private int mTextHeight;
	/**箭头在宽度10等分中的位置*/
	private int mPosition = 5;
	/**设备下方连线高度*/
	private int mPosHeight;
	private Path mPath;
	private int mUnitBitmapWidth;
	private int mUnitBitmapHeight;
	/** 绘制的边界 */
	private int mSideT, mSideB, mSideL, mSideR;
	/**所有指针*/
	private List<Pointer> mPointers;
	/**
	 * Unit hit on ACTION_DOWN; a click fires only if ACTION_UP lands inside the same unit's box.
	 */
	private Pointer mOldPointer = null;
	/**空白行高度*/
	float spaceHeight = 10;
	
	private OnItemClickListener mOnItemClickListener;

	
	public InverterGroupCombin(Context context) {
		this(context, null);
	}

	public InverterGroupCombin(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InverterGroupCombin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// getIndexCount visits only attributes actually set, so the switch matches each
		// attribute's index in the inverterGroup styleable, and unset ones keep field initial
		// values (mIntervalL, mIntervalT, mPosHeight and mTextSize stay 0).
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.inverterGroup, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0:
				mDeviceBitmapId = a.getResourceId(attr, 1);
				break;
			case 1:
				mIntervalL = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
				break;
			case 2:
				mIntervalT = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
				break;
			case 3:
				mIsNameCenter = a.getBoolean(attr, false);
				break;
			case 4:
				mNameColor = a.getColor(attr, 0xff000000);
				break;
			case 5:
				mPosHeight = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
				break;
			case 6:
				mPosition = a.getInt(attr, 5);
				break;
			case 7:
				mTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
				break;
			case 8:
				mUnitBitmapId = a.getResourceId(attr, 1);
				break;
			case 9:
				mValueColor = a.getColor(attr, 0xff000000);
				break;
			}
		}
		a.recycle();
		// Both resource ids must resolve to bitmaps, since their sizes are read right away. Without
		// the attributes they keep the layouts' inverter and module drawables.
		mUnitBitmap = BitmapFactory.decodeResource(getResources(), mUnitBitmapId);
		mDeviceBitmap = BitmapFactory.decodeResource(getResources(), mDeviceBitmapId);
		mUnitBitmapWidth = mUnitBitmap.getWidth();
		mUnitBitmapHeight = mUnitBitmap.getHeight();
		// Clamps the arrow column into 1..10: 12 becomes 10, and 0 or -3 becomes 5.
		if(mPosition > POSITION) mPosition = POSITION;
        if(mPosition <= 0) mPosition = POSITION/2;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mPaint.setColor(Color.parseColor("#30c612"));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(PAINTSIZE);
		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setStyle(Paint.Style.STROKE);
		// Tight bounding-box height of the default label at mTextSize, reused as the top row
		// height in measure, draw and layout.
		mTextHeight = getTextHeight(mTopMsg, mTextPaint);
		mPath = new Path();
		// ViewGroup skips onDraw by default; without this nothing but children would appear.
		setWillNotDraw(false);
		mPointers = new ArrayList<Pointer>();
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i("InverterGroup", "onMeasure");
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Minimum width fits four units, three and a half gaps, padding on both sides and one
		// stroke: unit width 60, gap 20 gives 240+30+2+60+10 = 342; the spec width only grows to
		// this, never shrinks.
		int wlen = mUnitBitmapWidth * COLS + PADDING * 2 + PAINTSIZE + mIntervalL * 3 + mIntervalL / 2;
		width = Math.max(width, wlen);
		int rows = getRows();
		// With no units one row is still reserved, so the device part keeps its space.
		if (rows == 0) {
			rows = 1;
		}
		mTextPaint.setColor(mNameColor);
		if (!mIsNameCenter) {
			mTextPaint.setTextSize(22);
		}
		nameList = new ArrayList<List<String>>();
		lineSpace = new ArrayList<Integer>();
		mNameHeight = new ArrayList<Float>();
		
		// Each name wraps to lines about as wide as five of the glyph below; singleNameH keeps the
		// tallest single line seen and is never reset, so it only grows. Two lines at singleNameH
		// 20 and spaceHeight 10 give 2*20+1*10 = 50; an empty name gives no lines, so its height
		// is -spaceHeight.
		for (int i = 0; i < mSize; i++) { //计算 每个逆变器名字高度
			String name = mNames != null && mNames[i] != null ? mNames[i] : "";
			mTextPaint.setTextSize(mTextSize); //设置文字大小
			/* 文字长度取中文 5倍 */
			if (singleNameH < getTextHeight(name, mTextPaint)) {
				singleNameH = getTextHeight(name, mTextPaint);
			}
			singleLineW = getTextWidth("疾疾疾疾疾", mTextPaint);
			
			List<String> list =  getValidString(name, (int) singleLineW, mTextPaint);
			nameList.add(list);
			mNameHeight.add(list.size()*singleNameH + (list.size()-1)*spaceHeight);
		}
		
		// The tallest name block pushes every row down by the same amount in onDraw.
		maxNameHeight = 0;
		for (int i = 0; i < mNameHeight.size(); i++) {
			if(maxNameHeight < mNameHeight.get(i)){
				maxNameHeight = mNameHeight.get(i);//获得最高的名字高度
			}
		}
		
		// Sums the top label, padding, device bitmap, connector, each row's unit height plus two
		// gaps and a stroke, the tallest name block, and one more text height and padding at the
		// bottom.
		int height = (int) (maxNameHeight+ mTextHeight + PADDING * 2 + mIntervalT + rows * (mUnitBitmapHeight + mIntervalT *2+ PAINTSIZE) + mPosHeight + mDeviceBitmap.getHeight() + TRIPADDING * 2 - 1)+ mTextHeight + PADDING;
		setMeasuredDimension(width, height);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	private int getRows(){
		// Ceiling division: 9 units give 3 rows, 8 give 2, 0 give 0.
		int rows = mSize / COLS;
		if(mSize % COLS != 0){
			rows++;
		}
		return rows;
	}
	
	/**
	 * Uses getTextBounds, so this is the ink height of these exact characters, not the font line
	 * height; null gives 0.
	 */
	private int getTextHeight(String string, Paint paint){
		if (string == null) {
			return 0;
		}
		int textLength = string.length();
		Rect rect = new Rect();
		paint.getTextBounds(string, 0, textLength, rect);
		return rect.height();
	}
	private int getTextWidth(String string, Paint paint){
		if (string == null){
			return 0;
		}
		int textLength = string.length();
		Rect rect = new Rect();
		paint.getTextBounds(string, 0, textLength, rect);
		return rect.width();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.i("InverterGroup", "onDraw");

		int arrX = 0;
		int arrY = 0;
		int left = 0;
		int top = 0;
		
		// Arrowheads are a third of the vertical gap in both height and half-width.
		int singleH = mIntervalT / 3;
		int singleW = mIntervalT / 3;
		
		// Integer division first: width 342 gives 34 per tenth, so mPosition 5 puts the column at
		// x = 170.
		int xD = (int) (getMeasuredWidth() / POSITION * mPosition);
		int startY = PADDING;
		
		String top0 = mTopMsg;
		
		mTextPaint.setTextSize(mTextSize);
		int textLeft = xD - (int) (mTextPaint.measureText(mTopMsg))/2;
		arrX = xD; 
		// Arrow apex sits TRIPADDING below the label baseline, its base singleH lower.
		top += startY +mTextHeight+TRIPADDING;
		arrY = top  + singleH;
		mTextPaint.setColor(mValueColor);
		canvas.drawText(top0==null?"":top0, textLeft, startY+mTextHeight,mTextPaint);

		mPaint.setStyle(Paint.Style.FILL);
		mPath.reset();
		mPath.moveTo(arrX, top);
		mPath.lineTo(arrX - singleW, arrY);
		mPath.lineTo(arrX + singleW, arrY);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		// Stem from the arrow base down to the device bitmap's top edge.
		int top1 = arrY + mIntervalT - singleH;
		canvas.drawLine(arrX, arrY, arrX, top1, mPaint);
		left = xD - mDeviceBitmap.getWidth() / 2;
		top = top1;
		canvas.drawBitmap(mDeviceBitmap, left, top, mPaint);
		// Second arrow and the connector below are drawn only when there are units.
		int top2 = top1 + mDeviceBitmap.getHeight() + TRIPADDING;
		int arrY2 = top2 + singleH;
		mPaint.setStyle(Paint.Style.FILL);
		mPath.reset();
		mPath.moveTo(arrX, top2);
		mPath.lineTo(arrX - singleW, arrY2);
		mPath.lineTo(arrX + singleW, arrY2);
		mPath.close();
		if (mSize != 0) {
			canvas.drawPath(mPath, mPaint);
		}

		mPath.reset();
		mPaint.setStyle(Paint.Style.STROKE);
		// Connector runs down mPosHeight, left to PADDING, then down the left edge past every row
		// and the name block.
		int y0 = arrY2 + mPosHeight - singleH;
		mPath.moveTo(arrX, arrY2);
		mPath.lineTo(arrX, y0);
		int x01 = PADDING;
		mPath.lineTo(x01, y0);
		int y01 = (int) (getRows() * (mIntervalT * 2 + mUnitBitmapHeight + PAINTSIZE) + y0 - 1 + maxNameHeight);
		mPath.lineTo(x01, y01);
		if (mSize != 0) {
			canvas.drawPath(mPath, mPaint);
		}
		// x1,y1 is the first unit's top-left before translation; the mSide values bound the area
		// where taps are checked.
		int x1 = PADDING + mIntervalL / 2;
		int y1 = y0 + mIntervalT;
		int x2 = getMeasuredWidth() - PADDING;
		int y2 = y01;
		mSideT = y1;
		mSideB = y2;
		mSideL = x1;
		mSideR = x2;
		// Pointers are rebuilt on each draw, so tap indices follow the last drawn layout.
		mPointers.clear();
		// j counts started rows, k is the current row's vertical offset and left the column
		// offset: with four columns, i = 5 is the second unit of row 2, so k is one row pitch and
		// left is one unit width plus gap.
		for (int i = 0, j = 0, k = 0; i < mSize; i++) {
			//数据余数，行
			if (i % COLS == 0) {
				k = (mIntervalT * 2 + mUnitBitmapHeight + PAINTSIZE) * j;
				left = 0;
				j++;// 第几行
			} else {
				left += mUnitBitmapWidth + mIntervalL;
			}
			
			// Saved so the translate below is undone by restoreToCount before the next unit.
			int layerId = canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			
			int nameT = 0;
			// Centered names sit vertically mid-bitmap; otherwise the block ends TRIPADDING above
			// the unit.
			if(mIsNameCenter){
				nameT = (int) (y1 + (mUnitBitmapHeight - mNameHeight.get(i))/2);
			}else{
				nameT = (int) (y1 - TRIPADDING -mNameHeight.get(i));
			}
			// Translating by column, row and name block lets every unit reuse x1 and y1.
			canvas.translate(left, k+maxNameHeight);
			canvas.drawBitmap(mUnitBitmap, x1, y1, mPaint); // 偏移
			mTextPaint.setColor(mNameColor);
			if (!mIsNameCenter) {
				mTextPaint.setTextSize(22);
			}
			mTextPaint.setTextSize(mTextSize);
			for(int j1 = 0; j1<nameList.get(i).size(); j1++){
				Rect rect = new Rect();
				mTextPaint.getTextBounds(nameList.get(i).get(j1), 0, nameList.get(i).get(j1).length(), rect);
				//判断是否居中
				if(nameList.get(i).size() == 1){
					mTextPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(nameList.get(i).get(j1), x1 + mUnitBitmapWidth/2 , nameT+j1*(singleNameH+spaceHeight) -rect.top -PADDING, mTextPaint);
				}else{
					mTextPaint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(nameList.get(i).get(j1), x1-(singleLineW-mUnitBitmapWidth)/2 , nameT+j1*(singleNameH+spaceHeight) -rect.top, mTextPaint);
				}
			}
			
			mTextPaint.setTextSize(mTextSize - 4);
			// Vertical stub from the unit's bottom down to the link line.
			canvas.drawLine(x1 + mUnitBitmapWidth / 2, y1 + mUnitBitmapHeight, x1 + mUnitBitmapWidth / 2, y1 + mUnitBitmapHeight + mIntervalT, mPaint);
			
			String ct = mAs != null && mAs[i] != null ? mAs[i] : "";
			getTextHeight(ct, mTextPaint);
			int cY = (int) (y1 + mUnitBitmapHeight + mIntervalT + maxNameHeight);
			int cX = x1 + mUnitBitmapWidth / 2 + PAINTSIZE *2;
			mTextPaint.setColor(mValueColor);
			canvas.drawText(ct, cX, cY, mTextPaint);
			
			int secondY = y1 + mUnitBitmapHeight + mIntervalT;
			// Links span to the next column; the last unit of a row or of all units draws only to
			// its own stub, at (unitW+gap)/2+PADDING, which equals x1 + unitW/2 + 1.
			if (((i + 1) % COLS != 0) && i != mSize - 1) {
				canvas.drawLine(PADDING, secondY, PADDING + mUnitBitmapWidth + mIntervalL, secondY, mPaint);
			} else {// 水平
				canvas.drawLine(PADDING, secondY, (mUnitBitmapWidth + mIntervalL) / 2 + PADDING + 1, secondY, mPaint);
			}
			canvas.restoreToCount(layerId);

			// The canvas translation does not touch these ints, so the offsets are added by hand
			// to get view coordinates.
			int topPointer = (int) (k + y1+maxNameHeight);
			int leftPointer = left + x1;
			int rightPointer = leftPointer + mUnitBitmapWidth;
			int bottomPointer = topPointer + mUnitBitmapHeight;
			Pointer pointer = new Pointer(leftPointer, topPointer, rightPointer, bottomPointer, i);
			mPointers.add(pointer);

		}
	}
	
	List<List<String>> nameList;
	List<Integer> lineSpace;
	List<Float> mNameHeight;
	private String getString(String string){
		// Null or empty input gives an empty string.
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		int len = string.length();
		if (len > 5) {
			return string.substring(0, 9) + "…";
		} else {
			return string;
		}
	}
	int singleNameH;
	float singleLineW;
	float maxNameHeight;
	/**
	 * Splits text into lines no wider than a; text narrower than a stays one line, and empty text
	 * gives an empty list.
	 */
	private List<String> getValidString(String text, int a , Paint textPaint) { 
		List<String> list = new ArrayList<String>();
		List<String> list1 = new ArrayList<String>();
		if (TextUtils.isEmpty(text))  return list;
		int iLength = text.length();
		int iStartR = 0;
		int iStartL = 1;
		String str1 = "";
		String str2 = "";
		int textWidth = (int) textPaint.measureText(text);
		int count = iLength;
		if(textWidth < a){//一行
			list.add(text);
		}else{
			// Prefixes grow one character at a time; once a prefix reaches width a it becomes a
			// line (including that last character) and the next line starts there, and a fitting
			// final prefix ends the list.
			for (int i = 1; i <= iLength; i++) {
				str1 = text.substring(iStartR, i);
				int a1 = count - iStartL;
				if(a1 >=0){
					str2 = text.substring(a1, count);
				}
				int iW1 = (int) textPaint.measureText(str1);
				int iW2 = (int) textPaint.measureText(str2);
				//添加尾巴
				if (iW1 >= a) {// 大于 一行 长度。
					list.add(str1);
					iStartR = i;
				}
				//是否一行
				if (i == iLength && iW1 < a) {
					list.add(str1);
					return list;
				}
				//当最后的位置 字符宽度 大于 绘制宽度
				//要截成 三段  ...*  1个字符加上....
				if (iW2 >= a) {
					if(list1.size() == 2 ){
						list1.add("..." + str2.substring(1, str2.length()));
						Collections.reverse(list1);
						return list1;
					}else{
						list1.add(str2);
						count = a1;
						iStartL = 1;
					}
				}
				iStartL++;
			}
		}
		return list;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		int x = (int) event.getX();
		// Only events strictly inside the unit area are handled here; others go to the default
		// handling.
		if (y > mSideT && y < mSideB && x > mSideL && x < mSideR) {
			int a = event.getAction();
			switch (a) {
			case MotionEvent.ACTION_DOWN:
				Log.i("ACTION_DOWN", "ACTION_DOWN");
				// Stops at the first box hit; if none hits, the last pointer is left here, so the
				// check below clears it.
				Iterator<Pointer> it = mPointers.iterator();
				while (it.hasNext()) {
					mOldPointer = it.next();
					if (mOldPointer.isIn(x, y)) {
						break;
					}
					
				}
				if (mOldPointer != null && !mOldPointer.isIn(x, y)) mOldPointer = null;
				break;
			case MotionEvent.ACTION_UP:
				Log.i("ACTION_UP", "ACTION_UP");
				if (mOldPointer != null && mOldPointer.isIn(x, y)) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(mOldPointer.getIndex());
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				Log.i("ACTION_CANCEL", "ACTION_CANCEL");
				break;
			}
			// super.onTouchEvent still runs (its result only logged), and returning true keeps the
			// gesture's later events coming here.
			Log.i("tag super.onTouchEvent(event)", super.onTouchEvent(event) + "");
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Log.i("InverterGroup", "dispatchDraw");
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// onLayout casts every child's params to MarginLayoutParams, so all three factories
		// produce them.
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
	@SuppressWarnings("unused")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.i("InverterGroup", "onLayout");
		// Children are placed only when this view's bounds change.
		if (changed) {

			int cCount = getChildCount();
			// Same arrow column as onDraw; yD is the device bitmap's vertical center.
			int xD = (int) (getMeasuredWidth() / POSITION * mPosition);
			int yD = mTextHeight + PADDING + TRIPADDING + mIntervalT + mDeviceBitmap.getHeight() / 2;
			int xins = (xD + mDeviceBitmap.getWidth()/2);
			int yins = yD + mDeviceBitmap.getHeight() / 2 + mIntervalT / 2;
			for (int i = 0, xChild = 0; i < cCount; i++) {
				// Index sets the slot: 0 at the left and 1 right of the device, both centered on
				// yD; 2 at the left and 3 right of the column, both below the device. Later
				// children reuse child 3's left edge.
				if (i == 0) {
					xChild = PADDING;
				}
				if (i == 1) {
					xChild = xins + 2;
				}
				if (i == 2) {
					xChild = PADDING;
				}
				if (i == 3) {
					xChild = (int) (getMeasuredWidth() / POSITION * mPosition) + mIntervalT / 2;
				}
				View child = getChildAt(i);
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				int cl = xChild + lp.leftMargin;
				int ct = yD - child.getMeasuredHeight() / 2 - lp.topMargin;
				if (i == 1) {
                    // Child 1 is raised 18 px above center.
                    ct = ct - 18;
                }
				if (i == 2||i == 3) {
					ct = yins;
				}
				int cr = cl + child.getMeasuredWidth() + lp.rightMargin;
				int cb = ct + child.getMeasuredHeight() + lp.bottomMargin;
				child.layout(cl, ct, cr, cb);
			}
		}
	}

	/**
	 * Setters only store values; call show afterwards to see them.
	 */
	public void setTopMsg(String topMsg) {
		mTopMsg = topMsg;
	}

	/**
	 * mNames and mAs, if non-null, need at least this many entries.
	 */
	public void setSize(int size) {
		mSize = size;
	}

	public void setNames(String[] names) {
		mNames = names;
	}
	
	public void setAs(String[] as) {
		mAs = as;
	}

	public void show() {
		show(false);
	}

	/**
	 * true re-measures, which rebuilds the name wrapping, as new names or a new size need; false
	 * only redraws with the last measured data.
	 */
	public void show(boolean needLayout) {
		if (needLayout) {
			requestLayout();
		} else {
			invalidate();
		}
	}


	public interface OnItemClickListener {
		/**
		 * Receives the zero-based unit index in drawing order.
		 */
		void onItemClick(int index);
	}

}
