/*
 * Callback taking a failure code and description, or the resulting File on success.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import java.io.File;

public abstract class FileCallBack {

    protected abstract void onFailure(String code,String desc);

    protected abstract void onSuccess(File file);
}
