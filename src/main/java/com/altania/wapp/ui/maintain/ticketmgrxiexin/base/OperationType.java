/*
 * Integer codes for the save, submit, send-back, hand-over and other ticket actions, numbered 1 to
 * 8 and read through getValue.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

/**
 * <p>
 * 保存/提交/退回各自的类型
 * </p>
 *
 */
public enum OperationType {
    SEND_BACK(1), HANDOVER(2), SAVE(3),
    COMMIT(4), CANCELLATION(5), END_UP(6),
    EXTENSION(7),HEAD_MOVE(8);
    private OperationType(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
