/*
 * A custom Android View that draws a bar chart of one value per slot, such as one per day of a
 * month, under a bitmap header that shows the calendar text and a date button. Callers push state
 * in through setData, setMaxInData, setValidIndex, setIndex and setCanlander, and onDraw renders
 * only from these fields. Touches map an x position to a bar index through getIndex, which moves
 * the highlighted bar and reports the 1-based position to OnBarsClickListener on release. A tap on
 * the header opens the date picker, and the picked time is passed back through headClick. All
 * spacing is computed once in initData from the display size, scaled against a 1080x1920
 * reference.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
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
 * The view implements OnDateFinish so that the DatePickerForCenter built in the constructor can
 * call onDateListener with the picked time.
 */
public class BarsView extends View implements DatePickerDialog.OnDateFinish {
    /**
     * getIndex returns this when a touch is left of the first bar, and callBack then maps it to
     * position 1.
     */
    public static final int STAETPOS = -1;

    /**
     * getIndex returns this when a touch is right of the last valid bar, and callBack then maps it
     * to position mValidIndex + 1.
     */
    public static final int ENDPOS = -2;

    /**
     * Gesture kinds kept in mOperatorType: a down sets CLICKDOWN, and any later move sets
     * CLICKMOVE for the rest of that gesture.
     */
    private static final int CLICKDOWN = 0;

    private static final int CLICKMOVE = 1;

    /**
     * Reference width and height that every design-pixel value is scaled against.
     */
    private static final int SCREEN_WIDTH_1080 = 1080;

    private static final int SCREEN_WIDTH_1920 = 1920;

    /**
     * X position of the last move that redrew the highlight, so a move only redraws after going
     * more than 20 px past it.
     */
    private float oldX = 0;

    private int mOperatorType = CLICKDOWN;

    private Paint mPaint;

    private Bitmap mMainBitmap, mDateBitmap, mFlagBitmap, mMainBitmapBottom;

    private PathEffect mEffect;

    private Path mPath = new Path();

    /**
     * Display size in pixels, read once in initData and used as the drawing width and as the
     * scaling basis.
     */
    private float mSrcWidth, mSrcHeight;

    /**
     * mYSpace is the gap between horizontal grid lines, taken from heightFator; mXSpace is the bar
     * width, computed in setData from the number of values.
     */
    private float mYSpace, mXSpace;

    /**
     * Divisor that scales each value into a 0..1 fraction of the full bar height.
     */
    private double mMaxInData;

    /**
     * A slot holding Double.MIN_VALUE draws no bar unless it is the selected one.
     */
    private double[] mPowers = {};

    private int mIndexNum;

    private float mReportXOffset;

    private float mXGap;

    /**
     * Y of the chart baseline, where bars start and grow upward.
     */
    private float mAllHeight;

    private String mCanlander = "";

    private boolean mIsHeadClickable = true;

    private RectF mRoundRect;

    /**
     * Besides setting the grid spacing, the value 115 turns on the background fill, the monthly
     * total line and all touch handling.
     */
    private int heightFator = 115;

    private boolean canDrawDelta = true;

    private OnBarsClickListener mBarsClickListener;

    /**
     * mDownIndex and mUpIndex are the slot indices of the last down and up events, which callBack
     * compares.
     */
    private int mDownIndex;

    private int mUpIndex;

    /**
     * Becomes true once a move passes over a real bar index, so dragging from an edge across the
     * bars still counts as a selection.
     */
    private boolean mIsMiddle;

    /**
     * The value -1 means no total was supplied, and onDraw then shows the sum of mPowers instead.
     */
    private double monthData = -1;

    public DatePickerForCenter getDatePicker() {
        return mDatePicker;
    }

    private DatePickerForCenter mDatePicker;

    /**
     * barsClick receives a 1-based bar position, and headClick receives the time chosen in the
     * date picker.
     */
    public interface OnBarsClickListener {
        public void barsClick(int position);

        public void headClick(long date);
    }

    /*********** 外部传入的属性值，用来更新UI *****************************/
    // 当前点击的正方形条的位置
    private int mIndex;

    public void setBarsClickListener(OnBarsClickListener barsClickListener) {
        this.mBarsClickListener = barsClickListener;
    }

    public BarsView(Context context) {
        super(context);
        initData();
        mDatePicker = new DatePickerForCenter(context, this);
    }

    /**
     * heightFator is assigned before initData so that mYSpace and mAllHeight are built from it;
     * calling setHeightFator later does not recompute them.
     */
    public BarsView(Context context, int heightFator) {
        super(context);
        this.heightFator = heightFator;
        initData();
        mDatePicker = new DatePickerForCenter(context, this);
        this.heightFator = heightFator;
    }

    public void setMaxInData(double maxInData) {
        this.mMaxInData = maxInData;
    }

    public void setCanlander(String cal) {
        this.mCanlander = cal;
    }
    /**
     * Scales in proportion to width; on a 1440 px wide screen, 36 becomes 1440 / 1080 * 36 = 48.
     */
    private float getScaleWidth(float width) {
        float scale = 0;
        scale = (mSrcWidth / SCREEN_WIDTH_1080) * (width);
        return scale;
    }
    /**
     * Screens taller than 1920 use the design value unchanged, so heights are never scaled up; on
     * a 1280 px tall screen, 115 becomes about 76.7.
     */
    private float getScaleHeight(float height) {
        float scale = 0;
        if(mSrcHeight>SCREEN_WIDTH_1920){
            scale = (height);
        }else{
            scale = (mSrcHeight / SCREEN_WIDTH_1920) * (height);
        }
        return scale;
    }

    /**
     * Loads the four bitmaps, reads the display size and derives every spacing field, so it must
     * run before any measure or draw.
     */
    public void initData() {

        DisplayMetrics dm = getResources().getDisplayMetrics();

        mMainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bars_background_top);
        mMainBitmapBottom = BitmapFactory.decodeResource(getResources(),
                R.drawable.bars_background_bottom);
        mFlagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bars_flag);
        mDateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_date_select);

        mSrcWidth = dm.widthPixels;
        mSrcHeight = dm.heightPixels;

        // Dash pattern of 5 scaled pixels drawn and 2 skipped, shared by the grid lines and the
        // flag line.
        mEffect = new DashPathEffect(new float[] {

        getScaleWidth(5),

        getScaleWidth(2)

        }, 1);

        mYSpace = getScaleHeight(heightFator);
        mReportXOffset = getScaleWidth(20);
        mXGap = getScaleWidth(10);
        // The baseline sits seven grid gaps plus 30 scaled pixels below the top, leaving room
        // above the grid for the header and popup.
        mAllHeight = 7 * mYSpace + getScaleHeight(30);

        mRoundRect = new RectF();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(0);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.bar_blue));

        // Turns off hardware acceleration for this view so that it is drawn in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setHeightFator(int height) {
        this.heightFator = height;
    }

    /**
     * Returns null for null data; if Utils reports maxData as the minimum value, it returns an
     * all-zero array of the same length, so no bar has height. For example, 50 against a maximum
     * of 200 gives 0.25.
     */
    private float[] getDataScale(double[] data, double maxData) {
        float[] result = null;
        if (data != null) {
            result = new float[data.length];
            if (!Utils.isDoubleMinValue(maxData)) {
                result = new float[data.length];
                for (int i = 0; i < data.length; i++) {
                    result[i] = (float) data[i] / (float) maxData;
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the default layout with heightFator 115 paints the group background color behind
        // the chart.
        if(heightFator == 115) {
            canvas.drawColor(getResources().getColor(R.color.llyt_bg_group_topparant));
        }
        // 画背景横线
        drawBackground(mPaint, canvas);

        // 绘制顶部背景Head
        float headLeft = (mSrcWidth - mMainBitmap.getWidth()) / 2;
        drawPic(headLeft, 0, mMainBitmap, mPaint, canvas);

        // 绘制顶部下半部分背景
        drawPic(0, mMainBitmap.getHeight(), mMainBitmapBottom, mPaint, canvas);

        // 绘制头部中间的报表标题
        int blueColorText = getResources().getColor(R.color.textview_text_group_sumpower);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(blueColorText);
        mPaint.setTextSize(getScaleWidth(36));

        // 中间的日期 和中间的日期按钮需要居中
        float titleHeight = getScaleHeight(45);
        float marginRight = mDateBitmap.getWidth();
        Rect bounds = new Rect();
        mPaint.getTextBounds(mCanlander, 0, mCanlander.length(), bounds);
        int fontHeight = bounds.height();
        float fontWidth = mPaint.measureText(mCanlander);
        // Places the date button so that its vertical middle lines up with the middle of the
        // text's bounds above the baseline.
        float imageTop = titleHeight - fontHeight + (fontHeight - mDateBitmap.getHeight()) / 2;
        // The two marginRight terms cancel, so the button starts at center + fontWidth / 2. That
        // is half a button width right of the text, which is drawn shifted left by half a button.
        float imageLeft = mSrcWidth / 2 + fontWidth / 2 - marginRight / 2 + marginRight / 2;
        if (mIsHeadClickable && canDrawDelta) {
            drawUnitText(mCanlander, mSrcWidth / 2 - marginRight / 2, titleHeight, mPaint, canvas);
            drawPic(imageLeft, imageTop, mDateBitmap, mPaint, canvas);
        } else {
            drawUnitText(mCanlander, mSrcWidth / 2, titleHeight, mPaint, canvas);
        }

        // 绘制数据柱状图高度
        float[] datas = getDataScale(mPowers, mMaxInData);
        // Height of a full-scale bar: a fraction of 1.0 rises 5 grid gaps minus 80 scaled pixels
        // above the baseline.
        float barHeight = 5 * mYSpace - getScaleHeight(80);

        // 绘制X轴 日期
        float textheight = getScaleHeight(113);

        // 小旗帜宽度的一半
        float flagWidth = mFlagBitmap.getWidth()/2f;
        // 小旗帜绘制的Y轴坐标
        float flagTop = mMainBitmap.getHeight()+mMainBitmapBottom.getHeight()-mFlagBitmap.getHeight();
        // 小旗帜下面竖直的线条的终点Y坐标
        float lineDireEndY = flagTop + mFlagBitmap.getHeight();
        // 画popup的文字的竖直坐标
        float textY = getScaleHeight(187);
        //画小三角的竖直坐标
        float triangleTop = getScaleHeight(30);
        if (datas != null && datas.length > 0) {
            // 绘制X轴坐标
            int i = 0;
            for (i = 0; i < datas.length; i++) {
                String date = "" + (i + 1);
                // Bar i starts after i bar widths and i + 1 gaps; for example, i = 2 gives offset
                // + 2*mXSpace + 3*mXGap. The i = 0 branch gives the same value as this formula.
                float left = mReportXOffset + i * mXSpace + mXGap * (i + 1);
                if (0 == i) {
                    left = mReportXOffset + mXGap;
                }
                float top = mAllHeight - datas[i] * barHeight;
                // 需要绘制方向竖线中点X轴坐标
                float currentX = left + mXSpace / 2;
                // The selected bar is highlighted only when it lies within the valid range; an
                // mIndex past mValidIndex highlights nothing.
                if (mIndex <= mValidIndex && i == mIndex) {
                    // 绘制小旗帜和下面竖直的线
                    drawPic(currentX - flagWidth, flagTop, mFlagBitmap, mPaint, canvas);
                    mPaint.setColor(
                            getResources().getColor(R.color.textview_text_group_sum_ele_item_textcolor));
                    drawVerticalLines(currentX, lineDireEndY, mPaint, canvas);

                    // 把当前的对应的柱子背景标示出来
                    mPaint.setColor(getResources().getColor(R.color.color00C600));
                    mRoundRect.set(left, top, left + mXSpace, mAllHeight);
                    drawArcRect(mXSpace / 3.5f, mRoundRect, canvas, mPaint);
                    // Paints over the lower 90% of the bar so that only its top corners stay
                    // rounded.
                    canvas.drawRect(left, top + (mAllHeight - top) / 10f, left + mXSpace, mAllHeight, mPaint);

                    // 绘制月发电量
                    drawPopupText(NumberFormatPresident.numberFormatGt(mPowers[i],
                            "###,###",
                            "###,##0.00",
                            getResources().getString(R.string.kWh_point)), currentX, textY, canvas, mPaint);

                    //画popup的小三角形
                    drawTriangleLines(currentX, mAllHeight + triangleTop, mPaint, canvas);
                } else if (Double.MIN_VALUE != mPowers[i] && i <= mValidIndex) {

                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(getResources().getColor(R.color.bar_blue));
                    // 绘制报表柱图
                    mRoundRect.set(left, top, left + mXSpace, mAllHeight);
                    drawArcRect(mXSpace / 3.5f, mRoundRect, canvas, mPaint);
                    // 底部两个角补成直角
                    canvas.drawRect(left, top + (mAllHeight - top) / 10f, left + mXSpace, mAllHeight, mPaint);
                }

                // The selected slot's label is drawn at 32 scaled pixels and all others at 25.
                if (mIndex <= mValidIndex && i == mIndex) {
                    // 当前的竖直坐标的数据 也需要区分
                    mPaint.setStrokeWidth(0);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setTextSize(getScaleWidth(32));
                    mPaint.setColor(blueColorText);
                    drawUnitText(date, currentX, textheight, mPaint, canvas);
                } else {
                    mPaint.setStrokeWidth(0);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setTextSize(getScaleWidth(25));
                    mPaint.setColor(blueColorText);
                    drawUnitText(date, currentX, textheight, mPaint, canvas);
                }

            }

            // After the loop, i equals datas.length, which matches mIndexNum once setData has run,
            // so in practice this checks only the layout mode.
            if (i == mIndexNum && heightFator == 115) {
                mPaint.setTextSize(getScaleWidth(32));
                mPaint.setColor(blueColorText);
                mPaint.setStrokeWidth(0);
                if (monthData == -1) {
                    canvas.drawText(getResources().getString(R.string.month_sumpower)+":  " + NumberFormatPresident.numberFormatGt(Utils.calculateArraySum(mPowers), "###,###",
                            "###,##0.00",
                            getResources().getString(R.string.kWh_point)) , mReportXOffset, getScaleHeight(255),
                            mPaint);
                } else {
                    canvas.drawText(getResources().getString(R.string.month_sumpower)+":  " + NumberFormatPresident.numberFormatGt(monthData, "###,###",
                            "###,##0.00",
                            getResources().getString(R.string.kWh_point)) , mReportXOffset, getScaleHeight(255),
                            mPaint);
                }
            }
        }
    }

    /**
     * 绘制圆角矩形
     *
     * @param r 圆角半径
     * @param rect 矩形
     * @param canvas 画布
     * @param mPaint 画笔
     */
    public void drawArcRect(float r, RectF rect, Canvas canvas, Paint mPaint) {
        // The radius is applied to both axes, so corners are circular.
        canvas.drawRoundRect(rect, r, r, mPaint);
    }

    // 绘制显示发电量的文字								        摆放区域的中点X坐标				坐标Y坐标			画布		   画笔
    private void drawPopupText(String text, float currentX, float textY, Canvas canvas, Paint mPaint) {
        Rect rect = new Rect();
        mPaint.setTextSize(getScaleWidth(38));
        // Bold is reset at the end of this method so that later text on the shared paint is not
        // bold.
        mPaint.setFakeBoldText(true);// 粗体
        mPaint.getTextBounds(text, 0, text.length(), rect);
        float popupTextWithHalf = rect.width()/2.0f;//popup显示文字的宽度的一半
        float popupTextHeightHalf = rect.height()/2.0f;//popup显示文字的高度的一半
        float popupTranslateX = getScaleWidth(18);
        float popupTranslateY = getScaleHeight(15);
        int popupBgColor = getResources().getColor(R.color.textview_text_group_sum_ele_item_textcolor);
        int colorWhite = getResources().getColor(R.color.common_white);
        //popup超出了右边界,尝试把popup的左边界和右边界同时向屏幕内移动
        if((currentX+popupTextWithHalf+popupTranslateX)>mSrcWidth){
            mPaint.setColor(popupBgColor);
            canvas.drawRect(mSrcWidth-popupTranslateX*2-popupTextWithHalf*2,
                    textY-popupTextHeightHalf-popupTranslateY,mSrcWidth,textY+popupTextHeightHalf+popupTranslateY,mPaint);
            mPaint.setColor(colorWhite);
            canvas.drawText(text,mSrcWidth-popupTranslateX-popupTextWithHalf*2,textY+popupTextHeightHalf,mPaint);
        }else if((currentX-popupTextWithHalf-popupTranslateX)<0){
            //popup超出了左边界,尝试把popup的左边界和右边界同时向屏幕内移动
            mPaint.setColor(popupBgColor);
            canvas.drawRect(0,textY-popupTextHeightHalf-popupTranslateY,
                    (popupTextWithHalf+popupTranslateX)*2,textY+popupTextHeightHalf+popupTranslateY,mPaint);
            mPaint.setColor(colorWhite);
            canvas.drawText(text,popupTranslateX,textY+popupTextHeightHalf,mPaint);
        }else{
            //正常的矩形背景
            mPaint.setColor(popupBgColor);
            canvas.drawRect(currentX-popupTextWithHalf-popupTranslateX,
                    textY-popupTextHeightHalf-popupTranslateY,
                    currentX+popupTextWithHalf+popupTranslateX,
                    textY+popupTextHeightHalf+popupTranslateY, mPaint);

            mPaint.setColor(colorWhite);
            canvas.drawText(text, currentX - popupTextWithHalf,
                    textY + popupTextHeightHalf, mPaint);
        }
        mPaint.setFakeBoldText(false);

    }

    /**
     * Despite the parameter names, the first coordinate is x and the second is y.
     */
    private void drawPic(float top, float left, Bitmap img, Paint mPaint, Canvas canvas) {
        canvas.drawBitmap(img, top, left, mPaint);
    }

    // 绘制背景
    private void drawBackground(Paint mPaint, Canvas canvas) {
        mPaint.setColor(getResources().getColor(R.color.bar_blue));
        mPaint.setStrokeWidth(2);
        canvas.drawLine(mReportXOffset, mAllHeight, mSrcWidth - mReportXOffset, mAllHeight, mPaint);

        mPaint.setPathEffect(mEffect);
        for (int j = 1; j <= 5; j++) {
            float pointY = mAllHeight - mYSpace * j;
            canvas.drawLine(mReportXOffset, pointY, mSrcWidth - mReportXOffset, pointY, mPaint);
        }

        mPaint.setPathEffect(null);
    }

    // 绘制带有popup小三角的横线
    private void drawTriangleLines(float startPointX, float startPointY, Paint mPaint, Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.colorA0D8FE));
        mPaint.setStrokeWidth(5);
        mPath.reset();
        float triangleWidth = getScaleWidth(17);
        float triangleHeight = getScaleHeight(20);

        mPath.moveTo(0, startPointY);
        mPath.lineTo(startPointX - (int) triangleWidth, startPointY);
        mPath.lineTo(startPointX, startPointY - (int) triangleHeight);
        mPath.lineTo(startPointX + (int) triangleWidth, startPointY);
        mPath.lineTo(mSrcWidth, startPointY);
        canvas.drawPath(mPath, mPaint);
    }

    // 绘制XY轴文字
    private void drawUnitText(String unit, float x, float y, Paint mPaint, Canvas canvas) {
        // 文字居中
        float width = mPaint.measureText(unit);
        canvas.drawText(unit, x - width / 2, y, mPaint);
    }

    // 绘制小旗帜下竖直线条					线条中点X坐标  线条竖直起点Y坐标
    private void drawVerticalLines(float startPointX, float startPointY, Paint mPaint, Canvas canvas) {
        mPaint.setPathEffect(mEffect);
        canvas.drawLine(startPointX, startPointY, startPointX, mAllHeight, mPaint);
        mPaint.setPathEffect(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) mSrcWidth, (int) ((mAllHeight + getScaleHeight(30))));
    }

    /**
     * A null array is ignored, so the previous data stays. For example, 30 values on a 1080 px
     * screen give floor((1080 - 28 - 10) / 30 - 10) = 24 px per bar.
     */
    public void setData(double[] powers) {
        if (null == powers) {
            return;
        }
        mPowers = powers;
        mIndexNum = mPowers.length;
        mXSpace = (float) Math.floor((mSrcWidth - getScaleWidth(14) * 2 - getScaleWidth(10)) / mIndexNum - getScaleWidth(10));
        invalidate();
    }

    public void setMonthData(double monthData) {
        this.monthData = monthData;
    }

    private int mValidIndex;

    // 设置有效的Index
    public void setValidIndex(int index) {
        this.mValidIndex = index;
    }

    // 设置当前的Index
    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(heightFator != 115){
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();

        if (isDateShow(x, y)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mIsHeadClickable) {
                    mDatePicker.show();
                }
            }
            return true;
        } else if (!avoidHead(y)) {
            return true;
        }

        int index = getIndex(x);
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            Log.i("BarsView..Action_up", x + " index " + index + " mIndex " + mIndex);
            mUpIndex = index;
            // The callback fires only on release, so a drag reports just the final position.
            callBack(mOperatorType, index);

            break;
        case MotionEvent.ACTION_DOWN:
            // Starts a new gesture: it clears the drag flag and selects the touched bar right
            // away.
            mOperatorType = CLICKDOWN;
            mIsMiddle = false;
            Log.i("BarsView ActionDown index", index + "");
            mDownIndex = index;
            updateUIFlag(index);
            break;
        case MotionEvent.ACTION_MOVE:
            mOperatorType = CLICKMOVE;

            if (index >= 0 && !mIsMiddle) {
                mIsMiddle = true;
            }

            // Redraws only after the finger has moved more than 20 px since the last redraw, to
            // limit invalidations.
            if (Math.abs(x - oldX) > 20) {
                oldX = x;
                updateUIFlag(index);
            }
            break;
        }
        return true;
    }

    /**
     * Negative edge codes leave the current selection unchanged.
     */
    private void updateUIFlag(int index) {
        if (index >= 0) {
            mIndex = index;
            invalidate();
        }
    }

    /**
     * After a plain tap, it reports mIndex + 1 only if the tap hit a bar. After a drag, ending
     * left of the bars reports 1 and ending right reports mValidIndex + 1. A drag that starts and
     * ends on the same edge reports only if it crossed a bar, and any other drag reports the
     * highlighted bar.
     */
    private void callBack(int opType, int index) {
        if (opType == CLICKDOWN) {
            if (index >= 0 && mBarsClickListener != null) {
                mBarsClickListener.barsClick(mIndex + 1);
            }
        } else if (opType == CLICKMOVE) {
            if (mDownIndex == mUpIndex && mDownIndex < 0) {
                // 当在panel上左右中点击显示日期
                if (mIsMiddle) {
                    if (mUpIndex == STAETPOS) {
                        mBarsClickListener.barsClick(1);
                    } else if (mUpIndex == ENDPOS) {
                        mBarsClickListener.barsClick(mValidIndex + 1);
                    }
                }
            } else if (mUpIndex == ENDPOS) {
                // 当前是否在panel的最右边
                mBarsClickListener.barsClick(mValidIndex + 1);
            } else if (mUpIndex == STAETPOS) {
                // 当前是否在panel的最左边
                mBarsClickListener.barsClick(1);
            } else {
                // 开始点击
                if (mBarsClickListener != null) {
                    mBarsClickListener.barsClick(mIndex + 1);
                }
            }
        }
    }

    public void setCanDrawDelta(boolean isCanDraw) {
        this.canDrawDelta = isCanDraw;
    }

    // 通过X坐标点获取对应的位置Index,只有在有效范围内才会跟新柱状图
    private int getIndex(float x) {
        int index = 0;
        // 超出了最左端
        if (x < mReportXOffset + mXGap / 2) {
            index = STAETPOS;
        } else if (x > mReportXOffset + mXGap / 2 + (mValidIndex + 1) * (mXGap + mXSpace)) {
            // 超出了最右边的有效数据，就不在计算了
            index = ENDPOS;
        } else {
            index = (int) Math.ceil((x - mReportXOffset - mXGap / 2) / (mXGap + mXSpace)) - 1;
        }
        return index;
    }

    /**
     * True for touches within the header bitmap's width, centered on the screen, and within the
     * top two-thirds of the combined header height.
     */
    private boolean isDateShow(float x, float y) {
        int bitmapWidth = mMainBitmap.getWidth();
        int bitmapHeight = mMainBitmap.getHeight() + mMainBitmapBottom.getHeight();
        return (x > mSrcWidth / 2 - bitmapWidth / 2.0f && x < mSrcWidth / 2 + bitmapWidth / 2.0f && y > 0 && y < bitmapHeight * 2 / 3.0f);
    }

    /**
     * True only for touches below both header bitmaps and above the bottom of the view.
     */
    private boolean avoidHead(float y) {
        int bitmapHeight = mMainBitmap.getHeight() + mMainBitmapBottom.getHeight();
        return (y > bitmapHeight && y < getMeasuredHeight());
    }

    public boolean isIsHeadClickable() {
        return mIsHeadClickable;
    }

    public void setIsHeadClickable(boolean mIsHeadClickable) {
        this.mIsHeadClickable = mIsHeadClickable;
    }

    @Override
    public void onDateListener(long time) {
        mBarsClickListener.headClick(time);
    }
}
