/*
 * Draws two value series as polylines with circular markers over a dashed horizontal grid, with
 * integer labels along the bottom. setMdata stores the series, their y-axis maxima and the labels,
 * then requests a new layout. onMeasure then sizes the view from the length of data1 and fixes the
 * 35 px column spacing and the grid row height. onDraw maps each value to a y position between the
 * top edge and a 50 px bottom margin and draws points 0 to num of each series. onMeasure reads
 * data1 and onDraw reads both series, the labels and num, so setMdata and setNum must come before
 * the view is measured and drawn.
 */
package com.altania.wapp.ui.household;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.altania.wapp.platform.util.Utils;

/**
 * 折线图
 */
public class BrokenLineView extends View{
    //定义画笔
    private Paint mPaint_brokenline,mPaint_brokenline2;
    /**
     * Marker paints. A 3 dp disc in the series colour is drawn first and a 2 dp white disc goes on
     * top of it, leaving a coloured ring.
     */
    private Paint mPaint_point_bg,mPaint_point_sur,mPaint_point_sur2;
    private Paint mPaint_text;// 定义字体的画笔
    //定义数据及网格操作的变量
    private double maxValues,maxValues2;// 数据的最大值
    private double[] data1;// 数据
    private double[] data2;// 数据
    /**
     * Labels drawn under each column. A negative entry leaves its column unlabelled.
     */
    private int[] x_value;// x轴的坐标
    /**
     * num is the highest point index drawn for each series, so each series needs at least num + 1
     * values.
     */
    private int width,num;// 控件的宽度、数据个数
    private int heigh;// 控件的高度
    private int gridspace_heigh;// 网格的高度间距
    private int gridspace_width;// 网格的宽度间距
    /**
     * Bottom margin in pixels, set to 50 in onMeasure, which holds the labels. A value of 0 plots
     * at the top edge of this margin.
     */
    private int brokenline_bottom;// 折线距离底部。
    public BrokenLineView(Context context) {
        super(context);
    }

    public BrokenLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paints are created only here, so the colour setters and onDraw depend on this
        // constructor having run.
        inite(context);
    }


    private void inite(Context context) {
        //画笔初始化
        mPaint_brokenline = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_brokenline.setTextSize(18);
        mPaint_brokenline.setTextAlign(Paint.Align.CENTER);
        mPaint_brokenline.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2,
                getResources().getDisplayMetrics()));

        mPaint_brokenline2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_brokenline2.setTextSize(18);
        mPaint_brokenline2.setTextAlign(Paint.Align.CENTER);
        mPaint_brokenline2.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2,
                getResources().getDisplayMetrics()));

        mPaint_point_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_point_bg.setColor(Color.WHITE);

        mPaint_point_sur = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint_point_sur2 = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint_text = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_text.setColor(Color.parseColor("#666666"));
        mPaint_text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12,
                getResources().getDisplayMetrics()));
        mPaint_text.setTextAlign(Paint.Align.CENTER);

        invalidate();
    }


    /**
     * 设置折线图的数据和x轴坐标
     *
     * @param value 每个点的值
     * @param maxValue 当前页面中y轴的最大值
     */
    public void setMdata(double[] value,double[] value2,int[] value3, double maxValue ,double maxValue2)
    {
        // The arrays are stored without copying, so later changes by the caller show up on the
        // next draw.
        maxValues = maxValue;
        maxValues2 = maxValue2;
        data1 = value;// 数据
        data2 = value2;
        x_value = value3;
        // requestLayout is needed because the measured width depends on the length of data1.
        // invalidate then redraws with the new values.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        Path path = new Path();
        // Dashes of 5 px separated by 5 px gaps.
        paint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));
        int start = 10; // x轴开始坐标
        //绘制网格线
        for (int i = 0; i < 4; i++)
        {
            // Rows are drawn at y = 0, g, 2g and 3g, where g is a third of the height above the
            // bottom margin. For example, a 350 px view gives lines at 0, 100, 200 and 300, and
            // the last one is the zero baseline.
            path.moveTo(start, gridspace_heigh * i);
            path.lineTo(width, gridspace_heigh * i);
            canvas.drawPath(path, paint);

        }
        // A series is skipped when Utils.getMaxFromArray returns Double.MIN_VALUE for it.
        double dataMAx = Utils.getMaxFromArray(data1);
        // 绘制折线和点(折线1)
        if(dataMAx != Double.MIN_VALUE)
        {
            for (int i = 0; i < num; i++)
            {
                // Each point except the one at the last index of data1 is joined to the next, so
                // when num is below that index the loop draws segments up to point num.
                if (i != data1.length - 1)
                {
                    // y = (h - b) - (h - b) * v / max, where b is the bottom margin. For example,
                    // h = 350, v = 5 and max = 10 give 300 - 150 = 150. Once measured, x = i * 35
                    // + 10.
                    canvas.drawLine(i * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                            * data1[i] / maxValues), (i + 1) * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom) * data1[i + 1]
                            / maxValues),
                            mPaint_brokenline);
                }
                // The outer 3 dp disc is drawn in the series colour, then a 2 dp white disc on the
                // same centre.
                canvas.drawCircle(i * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                        * data1[i] / maxValues),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                3,
                                getResources().getDisplayMetrics()), mPaint_point_sur);

                canvas.drawCircle(i * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                        * data1[i] / maxValues),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                2,
                                getResources().getDisplayMetrics()), mPaint_point_bg);
            }

            // Point num lies outside the loop, which stops at num - 1, so it gets markers but no
            // outgoing segment.
            canvas.drawCircle(num * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                    * data1[num] / maxValues),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            3,
                            getResources().getDisplayMetrics()), mPaint_point_sur);

            canvas.drawCircle(num * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                    * data1[num] / maxValues),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            2,
                            getResources().getDisplayMetrics()), mPaint_point_bg);
        }

        // 绘制折线和点(折线2)
        double dataMAx1 = Utils.getMaxFromArray(data2);
        // The second series uses the same layout but scales by maxValues2, so the two series can
        // have different y ranges.
        if(dataMAx1 != Double.MIN_VALUE)
        {
            for (int i = 0; i < num; i++)
            {
                if (i != data2.length - 1)
                {
                    canvas.drawLine(i * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                            * data2[i] / maxValues2), (i + 1) * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom) * data2[i + 1]
                            / maxValues2),
                            mPaint_brokenline2);
                }
                canvas.drawCircle(i * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                        * data2[i] / maxValues2),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                3,
                                getResources().getDisplayMetrics()), mPaint_point_sur2);

                canvas.drawCircle(i * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                        * data2[i] / maxValues2),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                2,
                                getResources().getDisplayMetrics()), mPaint_point_bg);
            }
            canvas.drawCircle(num * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                    * data2[num] / maxValues2),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            3,
                            getResources().getDisplayMetrics()), mPaint_point_sur2);

            canvas.drawCircle(num * gridspace_width + 10, (float) (heigh - brokenline_bottom - (heigh - brokenline_bottom)
                    * data2[num] / maxValues2),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            2,
                            getResources().getDisplayMetrics()), mPaint_point_bg);
        }

        // Draws at most 288 labels, with label i centred under column i.
        for (int i = 0; i < Math.min(288, x_value.length); i++)
        {
            String texttime = x_value[i] >= 0 ? String.valueOf(x_value[i]) : "";
            // The baseline sits at h - 10, because brokenline_bottom / 5 is 10 in integer
            // division.
            canvas.drawText(texttime,
                    i * gridspace_width + 10,
                    heigh - brokenline_bottom/5,
                    mPaint_text);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Column spacing is 35 raw pixels, not dp. For example, 12 values give a width of 12 * 35
        // + 10 = 430.
        gridspace_width = 35;

        if (data1.length == 0)
        {
            // With no data, the width comes from the measure spec.
            width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        else
        {
            width = data1.length * gridspace_width + 10;
        }

        heigh = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        brokenline_bottom = 50;
        // Integer division applies here, so a 351 px height still gives rows of 100 px.
        gridspace_heigh = (heigh - brokenline_bottom) / 3;
        setMeasuredDimension(width, heigh);
    }

    public int getGridspace_width(){
       return gridspace_width;
    }

    /**
     * The line and the outer marker share one colour. Call this only after the paints exist.
     */
    public void setPaint1Color(int paint1Color) {
        mPaint_brokenline.setColor(paint1Color);
        mPaint_point_sur.setColor(paint1Color);
    }

    public void setPaint2Color(int paint2Color) {
        mPaint_brokenline2.setColor(paint2Color);
        mPaint_point_sur2.setColor(paint2Color);
    }

    public void setNum(int num){
        this.num = num;
    }
}
