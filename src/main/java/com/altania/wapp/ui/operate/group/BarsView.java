/*
 * Draws a per-day bar chart of power values under a two-part header image and a date caption, and
 * turns horizontal touches into 1-based day selections for a listener. setData stores the values,
 * derives the bar width from screen width and value count, and requests a redraw; the other
 * setters only store values that onDraw reads on its next pass. onDraw scales each value against
 * the stored maximum, draws every bar, decorates the bar at mIndex with a flag, popup and notched
 * line, then writes a month total. onTouchEvent maps x to a bar index through getIndex, moves the
 * highlight while the finger is down, and on release reports a day through OnBarsClickListener;
 * taps on the header date open DatePickerForCenter, whose chosen date returns through
 * onDateListener to headClick. Most sizes are scaled from a 1080x1920 reference by getScaleWidth
 * and getScaleHeight.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.center.DatePickerDialog;

/**
 * 单日或月5T电量条形图
 */
public class BarsView extends View implements DatePickerDialog.OnDateFinish
{
    
    
    /**
     * Single paint shared by every draw step; the helpers change its color, style, stroke width,
     * text size and path effect in place, so each step sets the attributes it relies on before
     * drawing, and the dashed-line helpers clear the path effect afterwards.
     */
    private Paint mPaint;
    
    /**
     * 屏幕宽度
     */
    private float mSrcWidth;
    
    /**
     * 屏幕高度
     */
    private float mSrcHeight;
    
    /**
     * 分时电量模型图片
     */
    private Bitmap mMainBitmap;
    
    /**
     * 分时电量模型图片下半部分背景
     */
    private Bitmap mMainBitmapBottom;
    
    /**
     * 分时电量模型图片旗帜
     */
    private Bitmap mFlagBitmap;
    
    /**
     * 日期图片
     */
    private Bitmap mDateBitmap;
    
    /**
     * 显示的数据
     */
    private double[] mPowers = new double[0];
    
    /**
     * 当前月最大电量
     */
    private double mMaxInData;
    
    /**
     * 曲线的线段
     */
    private PathEffect mEffect;
    
    /**
     * 矩形的路径
     */
    private RectF mRoundRect;
    
    /**
     * 收集三角形的线段
     */
    private Path mPath = new Path();
    
    /**
     * 报表左边X间距
     */
    private float mReportXOffset;
    
    /**
     * 每个图形x轴的间距，即它们的外边的距离
     */
    private float mXGap;
    
    /**
     * 每个图形内部的间距,即它们内部图形Y轴的距离
     */
    private float mYSpace;
    
    /**
     * X轴的距离
     */
    private float mXSpace;
    
    /**
     * 总高度
     */
    private float mAllHeight;
    
    /**
     * 历史分时电量的最大天数
     */
    private int mValidIndex;
    
    /**
     * 点击坐标按下的Index
     */
    private int mDownIndex;
    
    /**
     * 点击坐标弹起的Index
     */
    private int mUpIndex;
    
    /**
     * 移动坐标在的Index
     */
    private int mIndex;
    
    /**
     * 最大的 index数
     */
    private int mIndexNum;

    /**
     * 起始区间值
     */
    public static final int STAETPOS = -1;
    
    /**
     * 终止区间值
     */
    public static final int ENDPOS = -2;
    
    /**
     * 头部显示的日期
     */
    private String mCanlander = "";
    
    /**
     * 月分时电量，若该值 != -1表示有数据，否则表示无数据
     */
    private double monthData = -1;
    
    /**
     * 各种滑动点击回调
     */
    private OnBarsClickListener mBarsClickListener;
    
    /**
     * 滑动的x距离
     */
    private float oldX = 0;
    
    /**
     * 操作类型，目前0为down,1为move
     */
    private int mOperatorType = 0;
    
    /** 横线多屏适配的基准 */
    private static final int SCREEN_WIDTH_1080 = 1080;
    
    /** 纵向多屏适配的基准 */
    private static final int SCREEN_WIDTH_1920 = 1920;
    
    /** 按下操作 */
    private static final int CLICKDOWN = 0;
    
    /** 移动操作 */
    private static final int CLICKMOVE = 1;
    
    /**
     * 是否在中间
     */
    private boolean mIsMiddle;
    
    /**
     * 日期选择器
     */
    private DatePickerForCenter mDatePicker;
    
    /**
     * 头部日期选择是否可点击
     */
    private boolean mIsHeadClickable = true;
    
    public DatePickerForCenter getDatePicker()
    {
        // Returns the picker built in the constructor, which reports back to this view as its
        // OnDateFinish callback.
        return mDatePicker;
    }

    public void setBarsClickListener(OnBarsClickListener barsClickListener)
    {
        mBarsClickListener = barsClickListener;
    }
    
    /**
     * <默认构造方法>
     */
    public BarsView(Context context)
    {
        super(context);
        // initData sets the screen metrics, scaled sizes and bitmaps that onDraw, onMeasure and
        // the touch hit tests read, so it runs before anything else uses the view.
        initData();
        // The picker hands its result to onDateListener, which forwards it to the listener's
        // headClick.
        mDatePicker = new DatePickerForCenter(context, this);
    }
    
    public void setMaxInData(double maxInData)
    {
        // Denominator for bar heights in getDataScale; only stored, so the new value shows on the
        // next redraw.
        mMaxInData = maxInData;
    }
    
    public void setCanlander(String canlander)
    {
        // Caption drawn centered at the top; onDraw measures its length, so it must not be null.
        mCanlander = canlander;
    }

    /**
     * 
     * 该方法用于获取根据屏幕的大小自动适配的值
     * @param defValue 默认值
     * @return 根据屏幕的大小自动适配值
     */
    private float getScaleWidth(float defValue)
    {
        // Scales a size given for a 1080-pixel-wide screen to the current width, e.g. on a
        // 720-pixel screen 20 becomes 720 / 1080 * 20 ≈ 13.3.
        return mSrcWidth / SCREEN_WIDTH_1080 * defValue;
    }
    
    /**
     * 
     * 该方法用于获取根据屏幕的大小自动适配的值
     * @param defValue 默认值
     * @return 根据屏幕的大小自动适配值
     */
    private float getScaleHeight(float defValue)
    {
        //为了兼容小屏适配
        if (mSrcHeight > SCREEN_WIDTH_1920) {
            // Screens taller than 1920 pixels keep the reference value instead of growing, so a
            // 2340-pixel screen uses 115 as is.
            return defValue;
        }
        // Shorter screens shrink proportionally, e.g. 115 on a 1280-pixel height gives 1280 / 1920
        // * 115 ≈ 76.7.
        return mSrcHeight / SCREEN_WIDTH_1920 * defValue;
    }
    
    /**
     * 初始化数据
     */
    public void initData()
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The four images are decoded once; onDraw, isDateShow and avoidHead later read their
        // widths and heights, so they must be loaded before any draw or touch.
        mMainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bars_background_top);
        mMainBitmapBottom = BitmapFactory.decodeResource(getResources(), R.drawable.bars_background_bottom);
        mFlagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bars_flag);
        mDateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_date_select);
        
        // Screen size must be stored before the scale helpers below run, since both divide it by
        // the reference size; every later value in this method depends on it.
        mSrcWidth = metrics.widthPixels;
        mSrcHeight = metrics.heightPixels;
        // Dash pattern of 5 on and 2 off reference pixels, used for the grid lines and the
        // highlight's vertical guide line.
        mEffect = new DashPathEffect(new float[] { getScaleWidth(5), getScaleWidth(2)}, 1);
        // Height of one grid row; the five dashed lines sit at multiples of it above the baseline.
        mYSpace = getScaleHeight(115);
        mReportXOffset = getScaleWidth(20);
        mXGap = getScaleWidth(10);
        // Baseline y where every bar ends: seven rows plus a margin, e.g. 7 * 115 + 30 = 835 on a
        // 1080x1920 screen.
        mAllHeight = 7 * mYSpace + getScaleHeight(30);
        mRoundRect = new RectF();

        mPaint = new Paint();
        // Starts as an unfilled zero-width stroke in the bar color; onDraw and the helpers change
        // these settings as they go.
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(0);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.bar_blue));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    /**
     * 获取各项数据比例
     * @param datas
     * @param maxData
     * @return float[]
     */
    private float[] getDataScale(double[] datas, double maxData)
    {
        // Null input returns null, and onDraw then draws no bars or total.
        float[] dataScale = null;
        if (datas != null)
        {
            dataScale = new float[datas.length];
            // When Utils.isDoubleMinValue reports the maximum, the array keeps its default zeros
            // and every bar gets zero height.
            if (!Utils.isDoubleMinValue(maxData))
            {
                dataScale = new float[datas.length];
                for (int i = 0; i < datas.length; i++)
                {
                    // Each value becomes a fraction of the maximum, e.g. 50 with a maximum of 200
                    // gives 0.25.
                    dataScale[i] = (float)datas[i] / (float)maxData;
                }
            }
        }
        return dataScale;
    }
    
    /**
     * 绘画
     * 
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Layers are painted back to front: fill, grid, header images, caption and date icon, bars
        // with their day labels, then the month total.
        canvas.drawColor(getResources().getColor(R.color.llyt_bg_group_topparant));
        // 1、画背景框
        drawBackground(mPaint, canvas);
        
        // 2、画模板图片
        float x = (mSrcWidth - mMainBitmap.getWidth()) / 2;
        // 画分时电量模型上半部分背景
        drawPic(x, 0, mMainBitmap, mPaint, canvas);
        // 画分时电量模型下半部分背景
        drawPic(0, mMainBitmap.getHeight(), mMainBitmapBottom, mPaint, canvas);
        
        // 设置字体属性等
        int color = getResources().getColor(R.color.textview_text_group_sumpower);
        // The grid step left the paint stroked with width 2; text needs fill style and a known
        // color and size.
        mPaint.setStyle(Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(color);
        mPaint.setTextSize(getScaleWidth(36));
        
        // 3、画头部日期
        // 日期初始显示高度
        float baseY = getScaleHeight(45);
        // 日期绘制的X坐标
        float baseX = mSrcWidth / 2 - mDateBitmap.getWidth() / 2f;
        // 对日期进行绘制
        drawUnitText(mCanlander, baseX, baseY, mPaint, canvas);
        
        // 4、画日期选择控件
        // 初始高度
        float initYName = baseY;
        // 文字的实际高度
        float textHeight = 0;
        // 获取日期字符串的Bound
        Rect rectname = new Rect();
        // The text bounds give the caption's height, so the date icon's top can sit that far above
        // the caption baseline.
        mPaint.getTextBounds(mCanlander, 0, mCanlander.length(), rectname);
        // 计算日期字符串的高度
        textHeight = rectname.height();
        // 计算文字绘图的Y坐标
        float tempY = initYName - textHeight;
        // 测量文字宽度用于绘制按钮
        float temp = mPaint.measureText(mCanlander);
        // 月份选择按钮的X坐标
        float tempX = mSrcWidth / 2 + temp / 2 - mDateBitmap.getWidth() / 2f;
        // The caption is centered half an icon width left of screen center, so its right edge
        // falls exactly at tempX; the icon follows the text and the pair stays centered. The icon
        // is hidden when the header is not clickable.
        if (mIsHeadClickable)
        {
            drawPic(tempX, tempY, mDateBitmap, mPaint, canvas);
        }
        
        // 各项比例
        float[] dataScale = getDataScale(mPowers, mMaxInData);
        // 每个单体模型的图形高度
        float modelHeight = mYSpace;
        // 每个统计块的最大显示高度与单体模型高度的差值
        float diffOfModel = getScaleHeight(80);
        // 条形图的最大显示高度
        float initHeight = (modelHeight * 5 - diffOfModel);
        // X坐标刻度的高度
        float yY = getScaleHeight(113);
        // 旗帜横向中心坐标
        float tmp = mFlagBitmap.getWidth() / 2f;
        // 旗帜纵向坐标
        float flagCenterX = mMainBitmap.getHeight() + mMainBitmapBottom.getHeight() - mFlagBitmap.getHeight();
        
        // lineTop is the bottom edge of the two header images, where the highlight's dashed line
        // starts; flagCenterX holds a y value, the flag's top, chosen so the flag's bottom meets
        // that same edge.
        float lineTop = flagCenterX + mFlagBitmap.getHeight();
        // 图形上方详情文本的Y坐标
        float popupY = getScaleHeight(187);
        // 下方三角形中间线高度
        float triangleY = getScaleHeight(30);
        // 5、根据各项比例，画条形图
        if (dataScale != null && 0 < dataScale.length)
        {
            // i lives outside the loop because its final value, the bar count, is tested before
            // the month total is drawn.
            int i = 0;
            for (i = 0; i < dataScale.length; i++)
            {
                // 左上x坐标的偏移量
                float shiftOfX;
                // Day labels are 1-based.
                String curDate = (i + 1) + "";
                
                // Bar i starts after the left offset, i bar widths and i + 1 gaps, e.g. with
                // offset 20, gap 10 and width 23, bar 2 starts at 20 + 46 + 30 = 96.
                float barNewX = mReportXOffset + i * mXSpace + (i + 1) * mXGap;
                // Bars grow up from the baseline; the tallest possible bar is five rows minus 80
                // scaled pixels, e.g. 5 * 115 - 80 = 495, so a fraction of 0.5 puts the top at 835
                // - 247.5 = 587.5.
                float barNewY = mAllHeight - dataScale[i] * initHeight;
                
                // Both branches give the same left edge as barNewX; tempI below is the bar's
                // horizontal center, shared by the flag, guide line, popup, notch and label.
                if (i == 0)
                {
                    shiftOfX = mReportXOffset + mXGap;
                }
                else
                {
                    shiftOfX = mReportXOffset + i * mXSpace + (i + 1) * mXGap;
                }
                
                float tempI = shiftOfX + mXSpace / 2;
                
                // 当前图片的左上坐标
                float flagStartX = tempI - tmp;
                
                // Only the bar at mIndex, and only while mIndex does not exceed mValidIndex, gets
                // the flag, dashed guide line, green bar, value popup and notched line; the
                // negative STAETPOS and ENDPOS never match i.
                if (mIndex <= mValidIndex && i == mIndex)
                {
                    drawPic(flagStartX, flagCenterX, mFlagBitmap, mPaint, canvas);
                    // 绘竖线
                    mPaint.setColor(getResources().getColor(R.color.textview_text_group_sum_ele_item_textcolor));
                    drawVerticalLines(tempI, lineTop, mPaint, canvas);
                    
                    mPaint.setColor(getResources().getColor(R.color.color00C600));
                    
                    // 画顶部圆角矩形
                    mRoundRect.set(barNewX, barNewY, barNewX + mXSpace, mAllHeight);
                    // A bar is a rounded rectangle plus a square-cornered rectangle from one tenth
                    // of its height down to the baseline, so only the top corners look round, e.g.
                    // a bar from 587.5 to 835 is squared from 612.25 down.
                    drawArcRect(mXSpace / 3.5f, mRoundRect, canvas, mPaint);
                    
                    // 画底部矩形
                    canvas.drawRect(barNewX, barNewY + (mAllHeight - barNewY) / 10, barNewX + mXSpace, mAllHeight, mPaint);

                    // Popup text for the highlighted value, formatted by NumberFormatPresident
                    // with the two patterns and the kWh unit string.
                    String curPoint = NumberFormatPresident.numberFormatGt(mPowers[i],
                            "###,###",
                            "###,##0.00",
                            getResources().getString(R.string.kWh_point));
                    
                    // 详情
                    drawPopupText(curPoint, tempI, popupY, canvas, mPaint);
                    // 三角形
                    drawTriangleLines(tempI, mAllHeight + triangleY, mPaint, canvas);
                }
                else if (Double.MIN_VALUE != mPowers[i])
                {
                    // Unselected entries holding Double.MIN_VALUE draw no bar, only their day
                    // label. Fill style is forced here because the notch drawn for an earlier
                    // highlighted bar leaves the paint stroked with width 5.
                    mPaint.setStyle(Style.FILL);
                    mPaint.setColor(getResources().getColor(R.color.bar_blue));
                    // 画顶部圆角矩形
                    mRoundRect.set(barNewX, barNewY, barNewX + mXSpace, mAllHeight);
                    drawArcRect(mXSpace / 3.5f, mRoundRect, canvas, mPaint);
                    
                    // 画底部矩形
                    canvas.drawRect(barNewX, barNewY + (mAllHeight - barNewY) / 10, barNewX + mXSpace, mAllHeight, mPaint);
                }
                
                // 画当前的X轴刻度，选中的刻度字号较大
                // 画选中刻度
                if (mIndex <= mValidIndex && i == mIndex)
                    
                {  
                    // Text settings are restored for every label because the popup and notch steps
                    // changed size, style, width and color; the highlighted day gets a larger size
                    // than the others.
                    mPaint.setStrokeWidth(0);
                    mPaint.setStyle(Style.FILL);
                    mPaint.setTextSize(getScaleWidth(32));      
                    mPaint.setColor(color);
                    drawUnitText(curDate, tempI, yY, mPaint, canvas);
                    
                }
                // 画未选中刻度
                else
                {
                    // Other days use the smaller size on the same baseline yY.
                    mPaint.setStrokeWidth(0);
                    mPaint.setStyle(Style.FILL);
                    mPaint.setTextSize(getScaleWidth(25));
                    mPaint.setColor(color);
                    drawUnitText(curDate, tempI, yY, mPaint, canvas);
                }
            }
            
            // 6、画月分时电量
            if (i == mIndexNum)
            {
                // The loop leaves i at the array length, which matches mIndexNum as set by
                // setData, so the total is drawn under the current bars.
                mPaint.setTextSize(getScaleWidth(32));
                mPaint.setColor(color);
                mPaint.setStrokeWidth(0);
                
                // -1 means no month total was supplied, so the text shows the sum of the daily
                // values from Utils.calculateArraySum; any other value is shown as given.
                if (monthData == -1)
                {
                    canvas.drawText(getResources().getString(R.string.month_sumpower) + ":  "
                            + NumberFormatPresident.numberFormatGt(Utils.calculateArraySum(mPowers), 
                                                                "###,###",
                                                                "###,##0.00",
                                                                getResources().getString(R.string.kWh_point)),
                            mReportXOffset,
                            getScaleHeight(255),
                            mPaint);
                }
                else
                {
                    canvas.drawText(getResources().getString(R.string.month_sumpower) + ":  "
                            + NumberFormatPresident.numberFormatGt(monthData,
                                                                "###,###",
                                                                "###,##0.00",
                                                                getResources().getString(R.string.kWh_point)),
                            mReportXOffset,
                            getScaleHeight(255),
                            mPaint);
                }
            }
        }
    }
    
    /**
     * 画rect 
     * @param roundius
     * @param rect
     * @param canvas
     * @param paint
     */
    public void drawArcRect(float roundius, RectF rect, Canvas canvas, Paint paint)
    {
        // Same radius on both corner axes; onDraw passes the bar width divided by 3.5.
        canvas.drawRoundRect(rect, roundius, roundius, paint);
    }
    
    /**
     * 画上方的电量详情
     * @param curPoint
     * @param initX
     * @param initY
     * @param canvas
     * @param p 
     */
    private void drawPopupText(String curPoint, float initX, float initY, Canvas canvas, Paint p)
    {
        // 获取Bounds
        Rect rectTextPoint = new Rect();
        // 设置字体大小
        p.setTextSize(getScaleWidth(34));
        // Measures the text at the popup size of 34 scaled pixels; the paint keeps that size
        // afterwards.
        p.getTextBounds(curPoint, 0, curPoint.length(), rectTextPoint);
        float rectPointW = rectTextPoint.width() / 2f;
        float rectPointH = rectTextPoint.height() / 2f;
        // Margins around the text: the box spans the text plus these on each side, centered on
        // initX and initY unless an edge is hit.
        float cacheObliqueX = getScaleWidth(18);
        float cacheObliqueY = getScaleHeight(15);
        
        int colorPoint = getResources().getColor(R.color.textview_text_group_sum_ele_item_textcolor);
        int colorWhite = getResources().getColor(R.color.common_white);
        // 超出屏幕绘画的最大宽度
        if (initX + rectPointW + cacheObliqueX > mSrcWidth)
        {
            // A box that would pass the right screen edge is pinned there, e.g. text 200 wide at
            // initX 1000 on a 1080 screen gives 1000 + 100 + 18 > 1080, so the box runs from 844
            // to 1080 and the text starts at 862.
            p.setColor(colorPoint);
            
            float left = mSrcWidth - 2 * cacheObliqueX - 2 * rectPointW;
            float top = initY - rectPointH - cacheObliqueY;
            float right = mSrcWidth;
            float bottom = initY + rectPointH + cacheObliqueY;
            canvas.drawRect(left, top, right, bottom, p);
            
            // 绘制详情
            p.setColor(colorWhite);
            float powerStartX = mSrcWidth - cacheObliqueX - 2 * rectPointW;
            // Baseline half the text height below initY, which roughly centers the text vertically
            // in the box.
            float powerStartY = initY + rectPointH; 
            canvas.drawText(curPoint, powerStartX, powerStartY, p);
        }
        else if (initX - rectPointW - cacheObliqueX < 0)
        {
            // A box that would cross the left edge starts at 0, with the text one margin in.
            p.setColor(colorPoint);
            float left = 0;
            float top = initY - rectPointH - cacheObliqueY;
            float right = cacheObliqueX + 2 * rectPointW + cacheObliqueX;
            float bottom = initY + rectPointH + cacheObliqueY;
            canvas.drawRect(left, top, right, bottom, p);
            
            // 绘制详情
            p.setColor(colorWhite);
            float powerStartX = cacheObliqueX;
            float powerStartY = initY + rectPointH; 
            canvas.drawText(curPoint, powerStartX, powerStartY, p);
        }
        else
        {
            // Otherwise box and text are centered on initX.
            float left = initX - rectPointW - cacheObliqueX;
            float top = initY - rectPointH - cacheObliqueY;
            float right = initX + rectPointW + cacheObliqueX;
            float bottom = initY + rectPointH + cacheObliqueY;
            
            p.setColor(colorPoint);
            canvas.drawRect(left, top, right, bottom, p);
            // 绘制详情
            p.setColor(colorWhite);
            float powerStartX = initX - rectPointW;
            float powerStartY = initY + rectPointH; 
            canvas.drawText(curPoint, powerStartX, powerStartY, p);
        }
    }

    /**
     * 画图片
     * @param x
     * @param y
     * @param bitmap
     * @param p
     * @param canvas 
     */
    private void drawPic(float x, float y, Bitmap bitmap, Paint p, Canvas canvas) 
    {
        canvas.drawBitmap(bitmap, x, y, p);
    }

    /**
     * 外面包围的背景框
     * 
     * @param p
     * @param canvas 
     */
    private void drawBackground(Paint p, Canvas canvas)
    {
        // Solid baseline where bars end, inset by the left offset on both sides.
        p.setColor(getResources().getColor(R.color.bar_blue));
        p.setStrokeWidth(2);
        canvas.drawLine(mReportXOffset, mAllHeight, mSrcWidth - mReportXOffset, mAllHeight, p);
        // Five dashed grid lines follow, one row height apart above the baseline; the effect is
        // cleared afterwards so later lines are solid.
        p.setPathEffect(mEffect);
        
        for (int i = 1; i < 6; i++)
        {
            // 虚线的Y坐标
            float realHeight = mAllHeight - mYSpace * i;
            canvas.drawLine(mReportXOffset, realHeight, mSrcWidth - mReportXOffset, realHeight, p);
        }
        p.setPathEffect(null);
        
    }

    /**
     * 画三角形数据盒
     * 
     * @param centerX
     * @param yPosTriangle
     * @param p
     * @param canvas 
     */
    private void drawTriangleLines(float centerX, float yPosTriangle, Paint p, Canvas canvas)
    {
        // Leaves the paint stroked with width 5 and this color; onDraw resets these before the
        // next bar or label.
        p.setStyle(Style.STROKE);
        p.setColor(getResources().getColor(R.color.colorA0D8FE));
        p.setStrokeWidth(5);
        // The shared path is cleared first so segments from an earlier draw are not repeated.
        mPath.reset();
        
        int cacheX = (int)getScaleWidth(17);
        int cacheY = (int)getScaleHeight(20);

        // One line across the full width with an upward notch centered on centerX, 2 * cacheX wide
        // and cacheY high, pointing at the highlighted bar.
        mPath.moveTo(0, yPosTriangle);
        mPath.lineTo(centerX - cacheX, yPosTriangle);
        mPath.lineTo(centerX, yPosTriangle - cacheY);
        mPath.lineTo(centerX + cacheX, yPosTriangle);
        mPath.lineTo(mSrcWidth, yPosTriangle);
        canvas.drawPath(mPath, p);
    }

    /**
     * 以x为中心绘制文字
     * 
     * @param str
     * @param x
     * @param y
     * @param p
     * @param canvas 
     */
    private void drawUnitText(String str, float x, float y, Paint p, Canvas canvas)
    {
        // Shifts x left by half the measured text width so the text is centered on x; y is the
        // baseline.
        x = x - p.measureText(str) / 2;
        canvas.drawText(str, x, y, p);
    }

    /**
     * 画一根竖的虚线
     * 
     * @param startX
     * @param startY
     * @param p
     * @param canvas 
     */
    private void drawVerticalLines(float startX, float startY, Paint p, Canvas canvas)
    {
        // Dashed line from startY down to the baseline; the effect is cleared so later strokes are
        // solid.
        p.setPathEffect(mEffect);
        canvas.drawLine(startX, startY, startX, mAllHeight, p);
        p.setPathEffect(null);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The size ignores the measure specs: full screen width and baseline plus margin, e.g. 835
        // + 30 = 865 on a 1080x1920 screen; avoidHead uses this measured height as the lower touch
        // limit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) mSrcWidth, (int) (mAllHeight + getScaleHeight(30)));
    }
    
    /**
     * 设置数据
     * 
     * @param powers 
     */
    public void setData(double[] powers)
    {
        // Null input keeps the previous data and bar width.
        if (powers == null)
        {
            return;
        }
        mPowers = powers;
        // Bar count; onDraw checks it before the month total, and the width below divides the
        // usable width by it, e.g. (1080 - 28 - 10) / 31 - 10 ≈ 23.6, floored to 23 for 31 days.
        mIndexNum = mPowers.length;
        //计算每个条形的宽度
        mXSpace = (float) (Math.floor((mSrcWidth - getScaleWidth(14) * 2 - getScaleWidth(10))
                / mIndexNum - getScaleWidth(10)));
        // Only this setter requests a redraw; values from the other setters show on the next draw.
        invalidate();
    }

    public void setMonthData(double monthData)
    {
        // -1 makes onDraw show the sum of the daily values instead.
        this.monthData = monthData;
    }

    public void setValidIndex(int validIndex)
    {
        // Highest bar index that can be highlighted; getIndex treats touches past that bar's cell
        // as ENDPOS.
        mValidIndex = validIndex;
    }
    
    public void setIndex(int index)
    {
        // Index of the highlighted bar; no redraw is requested here.
        mIndex = index;
    }
    
    /**
     * 触摸事件
     * 
     * @param event
     * @return 
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        
        // 避开日期按钮
        if (isDateShow(x, y))
        {
            // 弹出日期选择器
            if (event.getAction() == MotionEvent.ACTION_UP && mIsHeadClickable)
            {
                // Every event in the date area is consumed; the picker opens only on finger lift
                // and only while the header is clickable.
                mDatePicker.show();
            }
            return true;
        }
        
        // 避开头部
        if (!avoidHead(y))
        {
            // Touches above the chart or below the measured height are consumed without effect, so
            // they never move the highlight.
            return true;
        }
        
        // getIndex may return STAETPOS or ENDPOS, which updateUIFlag ignores.
        int index = getIndex(x);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A new gesture starts as a tap: the type resets to CLICKDOWN, mIsMiddle clears
                // and the bar under the finger is highlighted at once.
                mOperatorType = CLICKDOWN;
                mIsMiddle = false;
                Log.i("BarsView ActionDown index", "" + index);
                mDownIndex = index;
                updateUIFlag(index);
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                mOperatorType = CLICKMOVE;
                // mIsMiddle records that the drag has crossed a real bar; callBack uses it when
                // the gesture begins and ends outside the bars.
                if (index >= 0 && !mIsMiddle)
                {
                    mIsMiddle = true;
                }
                // Redraws only once the finger is more than 20 pixels from the x of the last
                // update, limiting invalidations during a drag.
                if (Math.abs(x - oldX) > 20)
                {
                    oldX = x;
                    // 更新UI
                    updateUIFlag(index);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                Log.i("BarsView..Action_up", x + " index " + index + " mIndex " + mIndex);
                mUpIndex = index;
                // Reports the selection using the type left by the last DOWN or MOVE.
                callBack(mOperatorType, index);
                break;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * 更新UI标志
     * 
     * @param index 
     */
    private void updateUIFlag(int index)
    {
        // Negative STAETPOS and ENDPOS values leave the highlight on the last real bar.
        if (index >= 0)
        {
            mIndex = index;
            invalidate();
        }
    }
    
    /**
     * 滑动回调
     */
    private void callBack(int operatorType, int index)
    {
        if (operatorType == CLICKDOWN)
        {
            if (index >= 0)
            {
                // A tap reports the highlighted bar as a 1-based day, only when it landed on a
                // bar.
                mBarsClickListener.barsClick(mIndex + 1);
            }
        }
        else if (operatorType == CLICKMOVE)
        {
            // After a drag that started on a bar or ended at another index than it began, a day is
            // reported: the last valid day when released past the end, day 1 when released before
            // the start, otherwise the highlighted day.
            if (mDownIndex != mUpIndex || mDownIndex >= 0)
            {
                if (mUpIndex == ENDPOS)
                {
                    mBarsClickListener.barsClick(mValidIndex + 1);
                }
                else if (mUpIndex == STAETPOS)
                {
                    mBarsClickListener.barsClick(1);
                }
                else
                {
                    mBarsClickListener.barsClick(mIndex + 1);
                }
            }
            else if (mIsMiddle)
            {
                // Down and up at the same negative position: a day is reported only if the drag
                // passed over a bar, again mapping before-start to day 1 and past-end to the last
                // valid day.
                if (mUpIndex == STAETPOS)
                {
                    mBarsClickListener.barsClick(1);
                }
                else if (mUpIndex == ENDPOS)
                {
                    mBarsClickListener.barsClick(mValidIndex + 1);
                }
            }
        }
    }

    /**
     * 根据手指滑动的坐标x，计算index
     * 
     * @param x
     * @return 
     */
    private int getIndex(float x)
    {
        // 报表左边X间距
        float startX = mReportXOffset;
        // 每个图形外部的间距
        float gapX = mXGap;
        // 每个图形的宽度
        float xSpace = mXSpace;
        
        // 小于第1根bar，
        if (x < startX + gapX / 2)
        {
            // Left of the middle of the first gap.
            return STAETPOS;
        }
        
        // Past the end of the cell for bar mValidIndex, each cell being one gap plus one bar wide.
        if (x > (xSpace + gapX) * (mValidIndex + 1) + startX + gapX / 2)
        {
            return ENDPOS;
        }
        
        // Cells start half a gap before each bar; e.g. offset 20, gap 10, width 23: x = 60 gives
        // ceil(35 / 33) - 1 = 1 and x = 40 gives ceil(15 / 33) - 1 = 0.
        int index = (int) Math.ceil((x - startX - gapX / 2) / (gapX + xSpace)) - 1;
        return index;
    }
    
    /**
     * 是否在日期range之内
     * 
     * @param x
     * @param y
     * @return 
     */
    private boolean isDateShow(float x, float y)
    {
        // The hit area is a band as wide as the top header image, centered on the screen, from the
        // top down to two thirds of the combined header height; left and right hold that width and
        // that height.
        int left = mMainBitmap.getWidth();

        int top = 0;

        int right = mMainBitmap.getHeight() + mMainBitmapBottom.getHeight();
        float bottom = 2 * right / 3f;

        boolean isHori = x > mSrcWidth / 2 - left / 2f && x < mSrcWidth / 2 + left / 2f;
        boolean isVertical = y > top && y < bottom;
        if (isHori && isVertical)
        {
            return true;
        }
        return false;
    }
    
    private boolean avoidHead(float y)
    {
        // True only strictly between the bottom of the header images and the measured view height.
        int top = mMainBitmap.getHeight() + mMainBitmapBottom.getHeight();
        int bottom = getMeasuredHeight();
        if (y > top && y < bottom)
        {
            return true;
        }
        return false;
    }

    /**
     * Receives selections from this view; barsClick day numbers start at 1.
     */
    public interface OnBarsClickListener
    {
        /** 条形图点击事件
         * @param date--几号
         * **/
        void barsClick(int date);
        
        /**
         * 
         * 头部点击事件
         * @param date 日期
         */
        void headClick(long date);
    }

    public boolean isIsHeadClickable()
    {
        return mIsHeadClickable;
    }

    public void setIsHeadClickable(boolean isHeadClickable)
    {
        // Stored only; when false, onDraw hides the date icon and onTouchEvent no longer opens the
        // picker.
        mIsHeadClickable = isHeadClickable;
    }

    @Override
    public void onDateListener(long date)
    {
        // Forwards the date chosen in the picker to the listener's headClick.
        mBarsClickListener.headClick(date);
    }

}
