/*
 * Packages a response string with its callback so that onSuccess can be called later through
 * Runnable.run.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

class SuccessRunnable implements Runnable {
    final OkHttpManager manager;

    final BaseCallBack callBack;

    /**
     * Handed unchanged to onSuccess.
     */
    final String response;

    SuccessRunnable(OkHttpManager manager, BaseCallBack callBack, String response) {
        this.manager = manager;
        this.callBack = callBack;
        this.response = response;
    }

    public void run() {
        callBack.onSuccess(response);
    }
}
