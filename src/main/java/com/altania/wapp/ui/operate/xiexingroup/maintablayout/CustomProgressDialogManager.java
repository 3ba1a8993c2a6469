/*
 * Counts outstanding requests against one progress dialog and hides it once the count reaches zero
 * or below. Callers call plus() as each request starts and decrease() as it ends. show() resets
 * the count to zero, so it must run before the plus calls it should track. dismiss() also resets
 * the count and then notifies the listener registered with setOnBehindDialogCloseListener. The
 * counter methods are synchronized on the manager; show, dismiss and isShowing are not.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

public class CustomProgressDialogManager {
    private static final String TAG = "CustomProgressDialogManager";
    private CustomProgressDialog mCustomProgressDialog;
    private int mCount;
    /**
     * Notified after a successful dismiss; it is separate from the listener passed to the third
     * constructor, which only the back-key handler uses.
     */
    BehindDialogCloseListener behindDialogCloseListener;

    public CustomProgressDialogManager(Context context) {
        super();
        resetCount();
        createDialog(context);
        Log.d(TAG, "CustomProgressDialogManager created");
    }

    public CustomProgressDialogManager(Context context, boolean showDialog) {
        super();
        resetCount();
        createDialog(context, showDialog);
        Log.d(TAG, "CustomProgressDialogManager created");
    }

    /**
     * This constructor does not show the dialog. The back key zeroes the count and calls the given
     * listener, returning false so the dialog still handles the key itself.
     */
    public CustomProgressDialogManager(Context context, final BehindDialogCloseListener listener) {
        super();
        resetCount();
        mCustomProgressDialog = CustomProgressDialog.createDialog(context);
        mCustomProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    resetCount();
                    if (listener != null) {
                        listener.onBehindDialogClose();
                    }
                }
                return false;
            }
        });
    }

    private void createDialog(Context context) {
        mCustomProgressDialog = CustomProgressDialog.createDialog(context);
        mCustomProgressDialog.show();
        Log.d(TAG, "CustomProgressDialogManager createDialog");
    }

    private void createDialog(Context context, boolean showDialog) {
        mCustomProgressDialog = CustomProgressDialog.createDialog(context);
        if (showDialog) {
            mCustomProgressDialog.show();
        }
        Log.d(TAG, "CustomProgressDialogManager createDialog");
    }

    public synchronized void resetCount() {
        mCount = 0;
        Log.d(TAG, "resetCount");
    }

    /**
     * Zero or negative both count as finished, so extra decrease calls past zero still report the
     * end.
     */
    public synchronized boolean isEndReq() {
        Log.d(TAG, "isEndReq");
        return mCount <= 0;
    }

    public synchronized void plus() {
        mCount++;
        Log.d(TAG, "plused");
    }

    /**
     * Example: after two plus calls, the first decrease leaves 1 and the dialog stays; the second
     * leaves 0 and dismisses, which resets the count and notifies the listener while this lock is
     * held.
     */
    public synchronized void decrease() {
        mCount--;
        if (isEndReq()) {
            if (mCustomProgressDialog.isShowing()) {
                Log.d(TAG, "in decrease dismiss");
                dismiss();
            }
        }
        Log.d(TAG, "decreased");
    }


    public void dismiss() {
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
            // If dialog dismiss throws, the count reset and listener call after it are skipped and
            // only the log runs.
            try {
                mCustomProgressDialog.dismiss();
                resetCount();
                if (behindDialogCloseListener != null)
                behindDialogCloseListener.onBehindDialogClose();
            }catch (Exception e){
                Log.e(TAG, "the Activity is not running", e);
            }
            Log.d(TAG, "dismissed");
        }
    }

    public void show() {
        // The count is reset even when the dialog is null or already showing.
        resetCount();
        if (mCustomProgressDialog != null && !mCustomProgressDialog.isShowing()) {
            try {
                mCustomProgressDialog.onWindowFocusChanged(true);
                mCustomProgressDialog.show();
            }catch(Exception e){
                Log.e(TAG, "the Activity is not running", e);
            }
        }
        Log.d(TAG, "showed");
    }

    public boolean isShowing(){
        if(mCustomProgressDialog == null){
            return false;
        }
        return mCustomProgressDialog.isShowing();
    }

    /**
     * Sets the count directly; even zero hides nothing here, since only decrease or dismiss close
     * the dialog.
     */
    public synchronized void setReqCount(int count){
        this.mCount = count;
        Log.d(TAG, "setReqCount");
    }

    /**
     * Returns the raw count, which can be negative after unmatched decrease calls.
     */
    public synchronized int getReqCountNotRespon(){
        Log.d(TAG, "getReqCountNotRespon");
        return this.mCount;
    }

    public void setOnBehindDialogCloseListener(BehindDialogCloseListener behindDialogCloseListener){
        this.behindDialogCloseListener = behindDialogCloseListener;
    }

    public interface BehindDialogCloseListener {
        void onBehindDialogClose();
    }
}
