package com.altania.wapp.ui.operate.xiexingroup;

/**
 * Called when a dragged item moves, so the data follows its position.
 */
public interface OnItemMoveListener{
    /**
     * 交换数据
     * @param srcPosition
     * @param targetPosition
     */
    void onItemMove(int srcPosition,int targetPosition);
}
