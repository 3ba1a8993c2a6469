/*
 * Bounds of one drawn cell (left, top, right, bottom in view coordinates) and the index of the
 * item it shows. The custom grid views record one per cell while drawing and use isIn to find the
 * cell under a touch; the edges count as inside.
 */
package com.altania.wapp.ui.maintain.plant;

public class Pointer {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int index;

    public Pointer(int left, int top, int right, int bottom, int index) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.index = index;
    }

    public boolean isIn(int x, int y) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public int getIndex() {
        return index;
    }
}
