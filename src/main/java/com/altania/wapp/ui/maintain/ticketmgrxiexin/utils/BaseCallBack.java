/*
 * Callback taking a failure code and description, or a success JSON string.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

public abstract class BaseCallBack<T> {

    protected abstract void onFailure(String code,String desc);

    protected abstract void onSuccess(String jsonString);
}
