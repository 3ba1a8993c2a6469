/*
 * Tells an animated bar chart which bars to draw. A bar is skipped when Utils.isDoubleMinValue
 * reports its percent as the invalid-data value, so invalid data leaves a gap instead of a bar.
 */
package com.altania.wapp.ui.household;

import com.altania.ui.overlayview.animationview.AnimationBarListener;
import com.altania.wapp.platform.util.Utils;

final class BarPointEnableListener implements AnimationBarListener {

    BarPointEnableListener() {

    }

    /**
     * 点是否有效，有效则绘制点
     *
     * @param valueYIndex Y轴上的点值索引值
     * @param percent     百分比数据
     * @return boolean 是否有效：true有效，false无效
     */
    @Override
    public boolean isPointEnable(int valueYIndex, double percent) {

        // 数据无效时不绘制柱状条
        return !Utils.isDoubleMinValue(percent);
    }
}
