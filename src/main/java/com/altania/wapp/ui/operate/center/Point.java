/*
 * A drawn point of the center chart views (BarsAndLines, BarsAndDoubleLines, DoubleLines): the
 * centre in view pixels where the line passes and the marker (circle or triangle) is drawn, plus
 * the flag the charts pass in (always -1 there).
 */
package com.altania.wapp.ui.operate.center;

class Point {
    private final float centerX;
    private final float centerY;
    private final int flag;

    Point(float centerX, float centerY, int flag) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.flag = flag;
    }

    float getCenterX() {
        return centerX;
    }

    float getCenterY() {
        return centerY;
    }
}
