/*
 * A plain Gson target: the fields are set by reflection from the reply and only read back through
 * the getters, so the class checks nothing.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

/**
 * 工单接口的通用应答：success标志、retCode，以及类型不定的data
 * （Gson把它解析为Map、List、String或Double，由调用方再转换）。
 */
public class BaseTicketBean {

    /**
     * 应答中没有该字段时为false
     */
    private boolean success;

    private String retCode;

    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public String getRetCode() {
        return retCode;
    }

    public Object getData() {
        return data;
    }
}
