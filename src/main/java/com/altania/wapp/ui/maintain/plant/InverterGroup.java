/*
 * Draws a power-flow diagram and reports taps on its unit icons by index. The diagram is a top
 * text label, an upward arrow into a device icon, and a bus line that fans out into a grid of unit
 * icons four to a row, each with wrapped name text and a value label. Callers set the count,
 * names, values and top message, then call show. onMeasure wraps every name and caches line lists
 * and heights that onDraw reads by index. onDraw records each icon's hit rectangle for
 * onTouchEvent, and onLayout places up to four child views around the device icon.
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

public class InverterGroup extends ViewGroup {
    /**
     * The width is split into this many slots, and mPosition picks the slot where the device
     * column is drawn.
     */
    public static final int POSITION=10;
    public static final int PAINTSIZE=2;
    public static final int TRIPADDING=3;
    public static final int PADDING=15;
    /**
     * Unit icons per grid row; getRows, the measured width and the connector lines all assume this
     * count.
     */
    public static final int COLS=4;
    /**
     * mPosition is in tenths of the width; mIntervalL is the horizontal gap between unit icons;
     * mIntervalT is the vertical gap that sets connector and arrow lengths.
     */
    private int mDeviceBitmapId = R.drawable.ic_inverter_normal,mUnitBitmapId = R.drawable.ic_pvmodules_normal,mPosition,mIntervalL,mIntervalT;
    private int mNameColor = Color.BLACK, mValueColor=Color.BLACK;
    private int mUnitBitmapWidth, mUnitBitmapHeight;
    /**
     * Tallest single line of name text seen so far; it is never reset, so it only grows across
     * measure passes.
     */
    int singleNameH;
    /**
     * Wrap width for names, taken from the fixed five-character sample string in onMeasure.
     */
    float singleLineW;
    /**
     * Tallest wrapped name block, reserved as a band above every grid row; like singleNameH it
     * only grows.
     */
    float maxNameHeight;
    private boolean mIsNameCenter = false;//设备名称是否居中显示
    private int mSize, mTextSize;
    private Paint mPaint;
    private TextPaint mTextPaint;
    private int mPosHeight;//设置横线高度
    /**
     * Vertical gap between wrapped name lines.
     */
    float spaceHeight=10;
    private String[] mNames;
    private String[] mValues;
    private Bitmap mUnitBitmap, mDeviceBitmap;
    private Path mPath;
    private String mTopMsg = "P(" + 0 + ")"+"524"+" kw";
    private int mTextHeight;
    /**
     * Hit rectangles of the unit icons in view coordinates, cleared and rebuilt on every onDraw.
     */
    private List<Pointer> mPointers;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Cell hit on ACTION_DOWN; ACTION_UP fires a click only for this cell.
     */
    private Pointer mOldPointer = null;
    /**
     * 线左边最左侧x值
     */
    private int mSideL;
    /**
     * 线右边最右侧x值
     */
    private int mSideR;
    /**
     * 线上边最上侧y值
     */
    private int mSideT;
    /**
     * 线下边最下侧y值
     */
    private int mSideB;

    List<Integer> lineSpace;
    /**
     * 名称集合
     */
    List<List<String>>nameList;
    /**
     * 名称高度集合
     */
    List<Float> mNameHeight;
    public InverterGroup(Context context) {
        this(context, null);
    }

    public InverterGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InverterGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attributes come from the theme with defStyle as the default style, so XML values
        // override style values.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.inverterGroup, defStyle, 0);
        // All three spacings default to 20dp, converted to pixels for the current display density.
        mPosHeight = mIntervalL = mIntervalT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            // The cases are positions inside R.styleable.inverterGroup, so they depend on the
            // declaration order of that styleable's attributes.
            switch (attr) {
                case 0:
                    mDeviceBitmapId = a.getResourceId(attr, 1);
                    break;
                case 5:
                    mPosHeight = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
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
                    mNameColor = a.getColor(attr, Color.BLACK);
                    break;
                case 7:
                    mTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
                    break;
                case 6:
                    // The value is clamped below; when the attribute is absent it stays 0 and
                    // becomes 5.
                    mPosition = a.getInt(attr, 5);
                    break;
                case 8:
                    mUnitBitmapId = a.getResourceId(attr, 1);
                    break;
                case 9:
                    mValueColor = a.getColor(attr, Color.BLACK);
                    break;

            }
        }
        a.recycle();
        // Both bitmaps are decoded once here, and the unit size is cached because the measure and
        // draw arithmetic use it everywhere.
        mUnitBitmap = BitmapFactory.decodeResource(getResources(), mUnitBitmapId);
        mDeviceBitmap = BitmapFactory.decodeResource(getResources(), mDeviceBitmapId);
        mUnitBitmapWidth = mUnitBitmap.getWidth();
        mUnitBitmapHeight = mUnitBitmap.getHeight();

        // Clamps to 1..10: 12 becomes 10, and 0 or -3 become 5, the centre.
        mPosition = mPosition > POSITION ? POSITION:mPosition;
        mPosition = mPosition <= 0 ? 5:mPosition;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(Color.parseColor("#30c612"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(PAINTSIZE);


        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStyle(Paint.Style.STROKE);
        // mTextHeight comes from the default top message and is not recomputed by setTopMsg.
        mTextHeight = getTextHeight(mTopMsg, mTextPaint);

        mPath = new Path();
        // A ViewGroup skips onDraw by default, so this is needed for the diagram to be painted.
        setWillNotDraw(false);
        mPointers = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("InverterGroup", "onMeasure");
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        int height = 0;
        // Four icons, three inner gaps, half a gap of inset, both paddings and one stroke; with
        // 60px icons and 40px gaps: 240+120+20+30+2 = 412.
        width = (mUnitBitmapWidth * COLS + PADDING * 2 + PAINTSIZE + mIntervalL * (COLS - 1) + mIntervalL / 2);

        // At least one row is reserved, so an empty diagram still has room for the device part.
        int rows = getRows();
        if (rows == 0) {
            rows = 1;
        }

        /**
         * 计算名称最大高度
         */
        mTextPaint.setColor(mNameColor);
        if (!mIsNameCenter) {
            mTextPaint.setTextSize(22);
        }
        nameList=new ArrayList<>();
        lineSpace=new ArrayList<>();
        mNameHeight=new ArrayList<>();
        // Every index below mSize is read, so a non-null mNames must have at least mSize entries.
        for (int i = 0; i < mSize; i++) {
           String name= mNames != null && mNames[i] != null ? mNames[i] : "";
           mTextPaint.setTextSize(mTextSize);
           if (singleNameH < getTextHeight(name, mTextPaint)) {
               singleNameH = getTextHeight(name, mTextPaint);
           }
           singleLineW=getTextWidth("疾疾疾疾疾",mTextPaint);
           // Each name is split into lines no wider than singleLineW, and onDraw later draws these
           // cached lines.
           List<String> list=  getValidString(name,(int)singleLineW,mTextPaint);
           nameList.add(list);
           // Block height is lines*lineHeight plus gaps: 3 lines at 20px give 60+2*10 = 80; an
           // empty name yields no lines and -10, which never lowers maxNameHeight.
           mNameHeight.add(list.size()*singleNameH+(list.size()-1)*spaceHeight);
        }

        for(int m=0;m<mNameHeight.size();m++){
            if (maxNameHeight< mNameHeight.get(m)) {
                maxNameHeight= mNameHeight.get(m);
            }
        }
        // The height stacks the top label, paddings, arrows, device icon, bus drop, every row
        // (icon, two gaps, stroke) and the name band, then adds one more label height and padding
        // as bottom margin.
        height += maxNameHeight+mTextHeight+ PADDING*2 +mIntervalT + rows*(mUnitBitmapHeight+mIntervalT*2+PAINTSIZE)+mPosHeight+mDeviceBitmap.getHeight() +TRIPADDING*2-1;
        height += mTextHeight+PADDING;
        // The view is never narrower than the grid needs, even if the parent offers less.
        setMeasuredDimension(Math.max(widthSpecSize, width), height);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * Ceiling division by COLS: 9 units give 9/4 = 2 with remainder 1, so 3 rows; 0 units give 0.
     */
    private int getRows() {
        int rows = 0;
        int rs = mSize % COLS;
        rows = mSize / COLS;
        if (rs != 0) {
            rows++;
        }
        return rows;
    }

    /**
     * Uses glyph bounds rather than font metrics, so the height depends on the actual characters;
     * an empty string gives 0.
     */
    private int getTextHeight(String text, Paint mTextPaint) {
        if (text == null) {
            return 0;
        }
        Rect rect = new Rect();
        // 获取字符串矩形高度。rect传进去的是一个空矩形，要利用到getTextBounds方法。
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * Glyph-bounds width, which can differ slightly from measureText for the same string.
     */
    private int getTextWidth(String text,Paint paint) {
        if (text == null) {
            return 0;
        }
        Rect rect = new Rect();
        // 获取字符串矩形宽度。rect传进去的是一个空矩形，要利用到getTextBounds方法。
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("InverterGroup", "onDraw");

        // Integer division happens first: a width of 1080 and mPosition 5 give 108*5 = 540.
        int w = getMeasuredWidth() / POSITION * mPosition;
        mTextPaint.setColor(mValueColor);
        mTextPaint.setTextSize(mTextSize);
        // The top label is centred on the device column with its baseline at PADDING+mTextHeight.
        canvas.drawText(mTopMsg != null ? mTopMsg : "", w - (int) mTextPaint.measureText(mTopMsg != null ? mTopMsg : "") / 2, PADDING+mTextHeight, mTextPaint);
        int temp = (PADDING+mTextHeight + TRIPADDING);
        // Half-width and height of each arrow triangle, a third of the vertical gap.
        int tempHeight = mIntervalT / TRIPADDING;
        //反箭头
        mPaint.setStyle(Paint.Style.FILL);
        mPath.reset();
        // The apex is at the top, so the triangle points up toward the label.
        mPath.moveTo(w, temp);
        mPath.lineTo(w - tempHeight, temp + tempHeight);
        mPath.lineTo(w + tempHeight, temp + tempHeight);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // The net change is +mIntervalT, so temp becomes the top of the device icon, and the line
        // below joins the triangle base to it.
        temp = temp + tempHeight + mIntervalT - tempHeight;
        canvas.drawLine(w, temp - mIntervalT + tempHeight, w, temp, mPaint);
        //设备图片
        canvas.drawBitmap(mDeviceBitmap, w - mDeviceBitmap.getWidth() / 2, temp, mPaint);
        //反箭头
        temp += mDeviceBitmap.getHeight() + TRIPADDING;
        // The second arrow sits under the device icon and points up into it.
        tempHeight = mIntervalT / TRIPADDING;
        mPaint.setStyle(Paint.Style.FILL);
        mPath.reset();
        mPath.moveTo(w, temp);
        mPath.lineTo(w - tempHeight, temp + tempHeight);
        mPath.lineTo(w + tempHeight, temp + tempHeight);
        mPath.close();
        // The lower arrow, the bus and the trunk are drawn only when there are units.
        if (mSize != 0) {
            canvas.drawPath(mPath, mPaint);
        }
        mPath.reset();
        mPaint.setStyle(Paint.Style.STROKE);
        temp = temp + tempHeight;
        // left is the y of the horizontal bus, mPosHeight below the lower arrow's apex.
        int left = temp + mPosHeight - tempHeight;
        //下方图标线条
        mPath.moveTo(w, temp);
        mPath.lineTo(w, left);
        mPath.lineTo(PADDING, left);
        // The trunk at x=PADDING runs down through every row plus the name band, ending just past
        // the last row's horizontal connector.
        int rows = (int) (getRows() * (mUnitBitmapHeight + mIntervalT*2+PAINTSIZE) + left - 1 + maxNameHeight);
        mPath.lineTo(PADDING, rows);
        if (mSize != 0) {
            canvas.drawPath(mPath, mPaint);
        }
        // side is the x of the first icon in each row; sideT is the y of the first row's icons
        // before the name band offset.
        int side = mIntervalL / 2 + PADDING;
        int sideT = left + mIntervalT;

        // These bounds limit which touches onTouchEvent examines; they stay zero until the first
        // draw.
        mSideT = sideT;
        mSideB = rows;
        mSideL = side;
        mSideR = getMeasuredWidth() - PADDING;

        int offsetLeft = 0, offsetTop = 0;
        mPointers.clear();
        for (int i = 0; i < mSize; i++) {
            // Each new row resets the column offset and moves down one row pitch (icon, two gaps
            // and a stroke).
            if (i % COLS == 0) {
                int tempRow = i / COLS;
                offsetTop = tempRow * (mUnitBitmapHeight + mIntervalT*2+PAINTSIZE);//偏移
                offsetLeft = 0;
            } else {
                offsetLeft += mUnitBitmapWidth + mIntervalL;
            }


            // Each unit is drawn under its own translation, which restoreToCount undoes before the
            // hit rectangle is computed.
            int rc=canvas.save(Canvas.MATRIX_SAVE_FLAG|Canvas.CLIP_SAVE_FLAG|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            /**
             * 名称起始纵坐标
             */
            int nameY=0;
            // Centred names sit vertically on the icon; otherwise the block ends TRIPADDING above
            // the icon, inside the band made by the maxNameHeight shift.
            if(mIsNameCenter){
                nameY= (int) (sideT +(mUnitBitmapHeight-mNameHeight.get(i))/2);
            }else{
                nameY= (int) (sideT -TRIPADDING-mNameHeight.get(i));
            }

            // The extra maxNameHeight shift moves every row below the name band.
            canvas.translate(offsetLeft, offsetTop+maxNameHeight);

            canvas.drawBitmap(mUnitBitmap, side, sideT, mPaint);
            mTextPaint.setColor(mNameColor);
            if (!mIsNameCenter) {
                mTextPaint.setTextSize(22);
            }
            mTextPaint.setTextSize(mTextSize);

            // mNameHeight and nameList come from the last onMeasure, so after the count or names
            // change, show(true) must run before drawing.
            for (int k=0;k<nameList.get(i).size();k++){
                Rect rect = new Rect();
                mTextPaint.getTextBounds(nameList.get(i).get(k), 0, nameList.get(i).get(k).length(), rect);
                // One line is centred on the icon; several lines are left-aligned in a
                // singleLineW-wide block centred on the icon.
                if(nameList.get(i).size()==1){
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    // Adding -rect.top turns the line's top edge into a baseline, so each glyph
                    // top lands at nameY plus k line pitches.
                    canvas.drawText(nameList.get(i).get(k), side+mUnitBitmapWidth/2, k*(singleNameH+spaceHeight)+nameY+ (-rect.top) , mTextPaint);
                }else{
                    mTextPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(nameList.get(i).get(k), side-(singleLineW-mUnitBitmapWidth)/2, k*(singleNameH+spaceHeight)+nameY+ (-rect.top) , mTextPaint);
                }
            }

            // Values use text 4px smaller than names.
            mTextPaint.setTextSize(mTextSize - 4);
            canvas.drawLine(side+mUnitBitmapWidth/2, sideT +mUnitBitmapHeight, side+mUnitBitmapWidth/2,  sideT+mUnitBitmapHeight +mIntervalT, mPaint);
            String as = mValues != null && mValues[i] != null ? mValues[i] : "";
            int height = getTextHeight(as, mTextPaint);
            // The baseline sits about halfway down the gap below the icon, so the value text is
            // roughly centred beside the drop line.
            int temps = sideT + mUnitBitmapHeight + ((mIntervalT+height) / 2);
            mTextPaint.setColor(mValueColor);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(as, side+mUnitBitmapWidth/2+4, temps, mTextPaint);
            int tempHe = sideT +mUnitBitmapHeight+ mIntervalT;
            // In local coordinates PADDING is this cell's left edge: the last cell of a row or the
            // list stops the line at its own icon centre (+1 to meet the stroke), and other cells
            // span a full pitch to the next cell.
            if((i+1)%COLS==0||i==mSize-1){
                canvas.drawLine(PADDING, tempHe, PADDING+(mUnitBitmapWidth+mIntervalL)/2+1, tempHe, mPaint);
            }else {
                canvas.drawLine(PADDING, tempHe, PADDING+mUnitBitmapWidth+mIntervalL, tempHe, mPaint);
            }
            canvas.restoreToCount(rc);
            // The translation was undone, so the offsets and name band are added back to get view
            // coordinates.
            int locationL = side + offsetLeft,//左
                    locationT = (int)(sideT + offsetTop + maxNameHeight),//上
                    locationR = locationL + mUnitBitmapWidth ,//右
                    locationB = locationT + mUnitBitmapHeight;//下
            Pointer pointer = new Pointer(locationL, locationT, locationR, locationB, i);
            mPointers.add(pointer);
        }
    }

    private String getString(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() > 5) {
            return name.substring(0, 9) + "…";
        }
        return name;
    }


    /**
     * 按指定宽度将文本拆分为多行，过长时保留末尾并以省略号开头
     * @param text 原始文本
     * @param w 每行最大宽度
     * @param tp 测量用画笔
     * @return 拆分后的各行文本
     */
    private List<String> getValidString(String text, int w, Paint tp) {
        List<String> list = new ArrayList<String>();
        List<String> outList = new ArrayList<String>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        int len = text.length();
        int measureText = (int) tp.measureText(text);
        if (measureText < w) {
            list.add(text);
            return list;
        }

        int upper = len;/* 代表尾部指针*/
        int lower = 0;/* 代表头部指针*/
        int u = 1;/* 代表头部拼接长度*/
        int v = 1;/* 代表尾部拼接长度*/
        // u is both the loop counter and the head end; assuming 10px per character and w=50, eight
        // characters give the head lines "abcde" (the fifth reaches 50) and "fgh", returned when u
        // reaches 8.
        for (int i = 1; i <= len; i++) {
            String string = text.substring(lower, u);
            String temp = null;
            if (upper - v >= 0) {
                temp = text.substring(upper - v, upper);
            } else {
                temp = text.substring(0, upper);
            }
            int temp_width = (int) tp.measureText(string);
            int temp2_width = (int) tp.measureText(temp);
            // The character that reaches w stays in the finished line, so a head line can be at
            // least w wide.
            if (temp_width >= w) {
                list.add(string);
                lower = u;
            }
            // The remaining head text is added only when it is narrower than w, which returns the
            // head-wrapped lines.
            if (u == len) {
                if (temp_width < w) {
                    list.add(string);
                    return list;
                }
            }
            // Tail chunks are collected from the end; once two exist and a third fills, it gets
            // "..." in place of its first character, and the reversed three become the result.
            if (temp2_width >= w) {
                if (outList.size() == 2) {
                    outList.add("..." + temp.substring(1, temp.length()));
                    Collections.reverse(outList);
                    return outList;
                }
                outList.add(temp);
                upper -= v;
                v = 1;
            }
            u++;
            v++;
        }
        return list;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        // Touches outside the unit grid go to the base class; before the first draw the bounds are
        // all zero, so nothing matches here.
        if (y > mSideT && y < mSideB && x > mSideL && x < mSideR) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("ACTION_DOWN", "ACTION_DOWN");
                    mOldPointer = null;
                    Iterator<Pointer> iterator = mPointers.iterator();
                    while (iterator.hasNext()) {
                        Pointer pointer = iterator.next();
                        // If nothing is hit, mOldPointer stays null. ACTION_UP
                        // checks isIn again, so a click only fires when the finger lifts inside
                        // the cell pressed.
                        if (pointer.isIn(x, y)) {
                            mOldPointer = pointer;
                            break;
                        }
                    }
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
            // The base handler still runs inside the log call, and returning true keeps later
            // events of the gesture coming to this view.
            Log.i("tag super.onTouchEvent(event)", "" + super.onTouchEvent(ev));
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * One listener at a time; setting null stops click callbacks.
     */
    public void setOnItemClickListener(final OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int index);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Log.i("InverterGroup", "dispatchDraw");
    }


    /**
     * onLayout casts every child's params to MarginLayoutParams, so all three factories produce
     * that type.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i("InverterGroup", "onLayout");
        // Children are placed only when this view's bounds change.
        if (!changed)
            return;
        int count = getChildCount();
        // tempTop is the vertical centre of the device icon, matching the y where onDraw places
        // it.
        int tempTop = mTextHeight+PADDING+TRIPADDING + mIntervalT + mDeviceBitmap.getHeight() / 2;
        // tempLeft is the device icon's right edge.
        int tempLeft = getMeasuredWidth() / POSITION * mPosition + mDeviceBitmap.getWidth() / 2;
        // top is half a gap below the device icon's bottom.
        int top = tempTop + mDeviceBitmap.getHeight() / 2 + mIntervalT / 2;
        int left = PADDING;
        // Children 0 and 1 are centred on the device icon at the left edge and just right of the
        // icon (1 is raised a fixed 18px); 2 and 3 sit below it at the left edge and just right of
        // the column; any later child reuses child 3's x.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                left = PADDING;
            }
            if (i == 1) {
                left = tempLeft+PAINTSIZE;
            }
            if (i == 2) {
                left = PADDING;
            }
            if (i == 3) {
                left = getMeasuredWidth() / 10 * mPosition + mIntervalT / 2;
            }

            View view = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int cl = left + lp.leftMargin;  //左
            int ct = tempTop - view.getMeasuredHeight() / 2 - lp.topMargin;//上
            if (i == 1) ct = ct - 18;
            if (i == 2 || i == 3) ct = top;//下
            int cr = cl + view.getMeasuredWidth() + lp.rightMargin;
            int cb = ct + view.getMeasuredHeight() + lp.bottomMargin;
            view.layout(cl, ct, cr, cb);
        }
    }

    public void setTopMsg(String topMsg) {
        this.mTopMsg = topMsg;
    }

    /**
     * The count drives wrapping, drawing and hit rectangles; call show(true) so onMeasure rebuilds
     * the cached name data.
     */
    public void setSize(int size) {
        this.mSize = size;
    }

    public void setNames(String[] names) {
        this.mNames = names;
    }

    /**
     * A non-null array must have at least the set count of entries, because onDraw reads one value
     * per unit.
     */
    public void setAs(String[] as) {
        this.mValues = as;
    }

    public void show() {
        show(false);
    }

    /**
     * true re-measures and relayouts, rebuilding name wrapping and heights; false only redraws
     * with the cached measurement.
     */
    public void show(boolean rety) {
        if (rety) {
            requestLayout();
        } else {
            invalidate();
        }
    }

}
