package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity;

/**
 * 签写执行情况
 */
public enum NoticeWorkInfo {
    CHECKED,    //选择
    UNCHECKED,  //取消选择
    /**
     * UNMARKED is an explicit value and differs from the null info left by the shorter
     * NoticeInfoEntity constructors.
     */
    UNMARKED    //未标记
}
