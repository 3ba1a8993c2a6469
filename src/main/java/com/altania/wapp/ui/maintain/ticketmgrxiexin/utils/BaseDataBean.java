/*
 * Models a response envelope: a success flag, echoed params, and a nested DataBeanX with retCode,
 * message, payload data and total. Because data, total and params are typed Object, Gson fills
 * them with its generic forms (maps, lists, strings or doubles). Callers must turn them into
 * concrete types themselves, for example by re-serializing with GsonUtil.gsonString and parsing
 * into a specific bean.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

public class BaseDataBean {

    private DataBeanX data;
    private Object params;
    /**
     * Primitive boolean, so a reply without this key reads as false.
     */
    private boolean success;

    public DataBeanX getData() {
        return data;
    }

    public Object getParams() {
        return params;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so it can be created without an enclosing BaseDataBean.
     */
    public static class DataBeanX {

        private Object data;
        private String message;
        private String retCode;
        private Object total;

        public Object getTotal() {
            return total;
        }

        public void setTotal(Object total) {
            this.total = total;
        }

        public Object getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public String getRetCode() {
            return retCode;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }
    }
}
