/*
 * Integer codes for the refresh broadcast's "type" extra: 0 means no change, and 1 means an item
 * should be removed.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

/**
 * <p>
 * 刷新类型
 * </p>
 *
 */
public enum RefreshType {
    //列表数据没有变化
    ITEM_UNCHANGED(0),
    //列表数据某一条发生变化需移除
    ITEM_DELETE(1);

    private RefreshType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
