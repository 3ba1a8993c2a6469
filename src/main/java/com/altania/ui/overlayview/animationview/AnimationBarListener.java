package com.altania.ui.overlayview.animationview;

/**
 * 柱状图的监听：决定哪些柱有效，无效的柱不画
 */
public interface AnimationBarListener
{
    /**
     * @param position 柱的索引
     * @param value 柱的原始值
     * @return 有效时为true
     */
    boolean isPointEnable(int position, double value);
}
