/*
 * Base view for the animated charts; it owns the shared CanvasCoordinate, paint, color and
 * animation timing. Each subclass onDraw calls super first, so the coordinate gets the current
 * size and maxX equals the valid width, which makes X values pixels from the left padding. The
 * subclass then lays points out in calcXStepSize slots, draws them, and finishes with
 * drawStaticProperties so reference lines sit on top. Subclasses implement startAnimation and
 * cancelAnimation.
 */
package com.altania.ui.overlayview.animationview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.altania.ui.overlayview.BaseLineProperty;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画图表（线、柱）的基类。
 * <p>
 * X值以像素为单位：onDraw把坐标系的maxX设为有效区域的宽度，n个点时每个点占一个宽为
 * {@link #calcXStepSize(int)}的槽，点位于槽的中间，与坐标系{@code BaseCoordinate}的刻度对齐。
 */
public abstract class AnimationView extends View
{
    /**
     * 坐标系
     */
    protected CanvasCoordinate mCoordinate = new CanvasCoordinate();

    /**
     * 画笔
     */
    protected Paint mPaint = new Paint();

    /**
     * 画笔颜色
     */
    protected int mPaintColor = Color.BLUE;

    /**
     * 动画时长（毫秒）
     */
    protected long mAnimationDuration = 1000;

    /**
     * 动画开始前的延时（毫秒）
     */
    protected long mAnimationStartDelay;

    /**
     * 动画中线更新的最小步长（像素）
     */
    protected float mAnimationMinStepSize;

    /**
     * 静态基准线
     */
    private final List<BaseLineProperty> mStaticProperties = new ArrayList<BaseLineProperty>();

    /**
     * Separate paint for reference lines; it is reset for each line so the chart paint is left
     * undisturbed.
     */
    private final Paint mStaticPaint = new Paint();

    public AnimationView(Context context)
    {
        super(context);
        // A line must move at least 2 dp before a new segment is added.
        mAnimationMinStepSize = Utils.dp2Px(context, 2);
    }

    /**
     * 设置四周的边距（像素）
     */
    public void setAnimationPadding(float left, float top, float right, float bottom)
    {
        // Takes effect at the next draw, which recomputes maxX from the new valid width.
        mCoordinate.setPadding(left, top, right, bottom);
    }

    /**
     * 设置Y轴的最大值
     */
    public void setMaxValueY(float maxValueY)
    {
        // Values above maxY map above the top padding; a maxY of 0 or less puts every value on the
        // bottom edge.
        mCoordinate.setMaxY(maxValueY);
    }

    public void setAnimationStartDelay(long animationStartDelay)
    {
        // Read when the next animation starts; a running one keeps its timing.
        mAnimationStartDelay = animationStartDelay;
    }

    public void setAnimationDuration(long animationDuration)
    {
        mAnimationDuration = animationDuration;
    }

    public void setPaintColor(int paintColor)
    {
        // Used from the next draw on.
        mPaintColor = paintColor;
    }

    /**
     * 增加一条静态基准线
     */
    public void addStaticProperty(BaseLineProperty property)
    {
        if (property != null)
        {
            mStaticProperties.add(property);
            invalidate();
        }
    }

    /**
     * 清除所有静态基准线
     */
    public void clearStaticProperty()
    {
        mStaticProperties.clear();
        invalidate();
    }

    /**
     * 更新坐标系的画布大小，子类先调用它再画
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        mCoordinate.setCanvasWidth(getWidth());
        mCoordinate.setCanvasHeight(getHeight());
        // E.g. 400 px wide with 20 px padding on each side: maxX is 360, so getCanvasX(x) = 20 +
        // x.
        mCoordinate.setMaxX(mCoordinate.getValidCanvasWidth());
    }

    /**
     * 每个点所占槽的宽度（X值）
     *
     * @param count 点的个数
     */
    protected float calcXStepSize(int count)
    {
        // A count of zero or less returns 0 instead of dividing by zero.
        if (count <= 0)
        {
            return 0;
        }
        // E.g. maxX 360 and 4 points: each slot is 90 wide, and the point centers fall at 45, 135,
        // 225 and 315.
        return mCoordinate.getMaxX() / count;
    }

    /**
     * 画静态基准线：横线在基准值处，文字在线的右端上方
     */
    protected void drawStaticProperties(Canvas canvas)
    {
        float left = mCoordinate.getPaddingLeft();
        // Lines span the valid width only.
        float right = mCoordinate.getCanvasWidth() - mCoordinate.getPaddingRight();
        for (BaseLineProperty property : mStaticProperties)
        {
            float y = mCoordinate.getCanvasY(property.getValue());
            mStaticPaint.reset();
            mStaticPaint.setAntiAlias(true);
            mStaticPaint.setColor(property.getColor());
            mStaticPaint.setStyle(Paint.Style.STROKE);
            mStaticPaint.setStrokeWidth(Utils.dp2Px(getContext(), property.getLineWidth()));
            canvas.drawLine(left, y, right, y, mStaticPaint);
            String text = property.getText();
            if (text != null && text.length() > 0)
            {
                mStaticPaint.setStyle(Paint.Style.FILL);
                mStaticPaint.setTextSize(Utils.dp2Px(getContext(), 10));
                mStaticPaint.setTextAlign(Paint.Align.RIGHT);
                // The label is right-aligned at the line's right end, 2 dp above the line, at 10
                // dp text size.
                canvas.drawText(text, right, y - Utils.dp2Px(getContext(), 2), mStaticPaint);
            }
        }
    }

    /**
     * 开始动画
     */
    public abstract void startAnimation();

    /**
     * 取消动画
     */
    public abstract void cancelAnimation();
}
