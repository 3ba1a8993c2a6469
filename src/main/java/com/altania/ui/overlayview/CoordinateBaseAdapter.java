package com.altania.ui.overlayview;

/**
 * 坐标系刻度的适配器：为坐标系的每个点提供刻度文字和颜色
 */
public abstract class CoordinateBaseAdapter
{
    /**
     * 第index个点的X轴刻度文字
     *
     * @param index 点的索引
     * @param count 点的总数
     * @return 刻度文字，空串表示不显示
     */
    public abstract String getText(int index, int count);

    /**
     * 第index个点的颜色
     *
     * @param index 点的索引
     * @param count 点的总数
     * @return 颜色值
     */
    public abstract int getColor(int index, int count);

    /**
     * 最宽的刻度文字，用于计算刻度的间隔
     *
     * @param count 点的总数
     * @return 最宽的刻度文字
     */
    public abstract String getMaxText(int count);
}
