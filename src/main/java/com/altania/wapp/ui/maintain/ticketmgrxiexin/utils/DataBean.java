/*
 * Carries a reply whose data, retCode and message are all strings, set together through the only
 * constructor, while total is set on its own. Since no no-argument constructor exists, new
 * DataBean() does not compile, and total stays null until setTotal is called.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

public  class DataBean {

    /**
     * Package-private fields, so other classes in this package can read or write them without the
     * accessors.
     */
    String total;
    String data;
    String retCode;
    String message;

    public DataBean(String data, String retCode, String message) {
        this.data = data;
        this.retCode = retCode;
        this.message = message;
    }


    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getTotal() {
        return total;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
