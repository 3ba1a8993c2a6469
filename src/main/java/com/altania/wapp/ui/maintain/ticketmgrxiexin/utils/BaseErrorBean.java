/*
 * Holds an error reply made of errorCode, message, suggestion and an exception kept as Object. It
 * has only plain accessors: missing fields read as null, and exception keeps whatever generic
 * shape the parser gives an untyped value.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

public class BaseErrorBean {

    private String errorCode;
    private Object exception;
    private String message;
    private String suggestion;

    public String getErrorCode() {
        return errorCode;
    }

    public Object getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setException(Object exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }






}
