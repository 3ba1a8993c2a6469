/*
 * Shows a CustomProgressDialog while a counted set of requests is pending, and dismisses it when
 * the count drops to zero or below. Callers call show, which zeroes the count, then plus for each
 * request started and decrease as each one finishes. The counter methods are synchronized so that
 * several threads may call them. dismiss notifies the listener set through
 * setOnBehindDialogCloseListener after closing the dialog.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.altania.wapp.platform.logmgr.Log;

/**
 * 带计数功能的进度条管理
 * 
 */
public class CustomProgressDialogManager
{

    public interface BehindDialogCloseListener
    {
        public void onBehindDialogClose();

    }

    private static final String TAG = "CustomProgressDialogManager";
    /**
     * 记录正在执行异步请求的总数
     */
    private int mCount;

    
    /**
     * 进度条弹窗
     */
    private CustomProgressDialog mCustomProgressDialog;

    
    BehindDialogCloseListener behindDialogCloseListener;

    
    /**
     * Shows the dialog immediately.
     */
    public CustomProgressDialogManager(Context pContext)
    {
        resetCount();
        createDialog(pContext);
        Log.d(TAG, "CustomProgressDialogManager created");
    }

    
    /**
     * The dialog is shown at once only when pCancelable is true; otherwise it waits for show().
     */
    public CustomProgressDialogManager(Context pContext, boolean pCancelable)
    {
        resetCount();
        createDialog(pContext, pCancelable);
        Log.d(TAG, "CustomProgressDialogManager created");
    }

    
    /**
     * This constructor does not show the dialog. The listener given here is called only from the
     * back-key handler and is not the one dismiss notifies. Returning false keeps the dialog's
     * normal back handling, so back both zeroes the count and still reaches the dialog.
     */
    public CustomProgressDialogManager(Context pContext, final BehindDialogCloseListener listener)
    {
        resetCount();
        mCustomProgressDialog = new CustomProgressDialog(pContext);
        mCustomProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    resetCount();
                    if (null != listener)
                    {
                        listener.onBehindDialogClose();
                    }
                }
                return false;
            }
        });

    }

    private void createDialog(Context pContext)
    {
        mCustomProgressDialog = new CustomProgressDialog(pContext);
        mCustomProgressDialog.show();
        Log.d(TAG, "CustomProgressDialogManager createDialog");
    }

    
    private void createDialog(Context pContext, boolean pCancelable)
    {
        mCustomProgressDialog = new CustomProgressDialog(pContext);
        // 为true时立即显示
        if (pCancelable)
        {
            mCustomProgressDialog.show();
        }
        Log.d(TAG, "CustomProgressDialogManager createDialog");
    }

    /**
     * 重置清零
     */
    
    public synchronized void resetCount()
    {
        mCount = 0;
        Log.d(TAG, "resetCount");
    }

    /**
     * 判断是否都完成了请求
     */
    
    public synchronized boolean isEndReq()
    {
        // Uses <= 0, so extra decrease calls that push the count negative still count as finished.
        boolean ret = mCount <= 0; 
        Log.d(TAG, "isEndReq");
        return ret;
    }

    /**
     * 请求异步数加1 
     */
    
    public synchronized void plus()
    {
        this.mCount++;
        Log.d(TAG, "plused");
    }

    /**
     * 自减一，如果自减一后为0了，将进度条去掉
     */
    
    public synchronized void decrease()
    {
        mCount--;
        // Example: after show, two plus calls and one decrease, the count is 1 and the dialog
        // stays. The next decrease makes it 0 and dismisses it, which also resets the count.
        if (isEndReq() && mCustomProgressDialog.isShowing())
        {	
            Log.d(TAG, "in decrease dismiss");
            dismiss();
        }
        Log.d(TAG, "decreased");
    }
    
    /**
     * 关闭进度条弹窗
     */
    
    public void dismiss()
    {
        // Exceptions from dismissing, such as when the window is gone, are logged and dropped. In
        // that case the count reset and the listener call are skipped.
        if (null != mCustomProgressDialog && mCustomProgressDialog.isShowing())
        {
            try
            {
                mCustomProgressDialog.dismiss();
                resetCount();
                if (null != behindDialogCloseListener) 
                {
                    behindDialogCloseListener.onBehindDialogClose();
                }
            }
            catch (Exception e)
            {
            	Log.e(TAG, "the Activity is not running", e);
            }
            Log.d(TAG, "dismissed");
        }
    }
    
    /**
     * 显示进度条弹窗
     */
    
    public void show()
    {
        // Resetting here discards any plus calls made before show, so plus should follow show.
        resetCount(); //showed 时候初始化计数器
        if (null != mCustomProgressDialog && !mCustomProgressDialog.isShowing())
        {
            try
            {
                mCustomProgressDialog.onWindowFocusChanged(true);
                mCustomProgressDialog.show();
            }
            catch (Exception e)
            {
            	Log.e(TAG, "the Activity is not running", e);
            }
            
            
        }
        Log.d(TAG, "showed");
    }
    
    /**
     * 判断是否显示
     * @see Dialog#isShowing()
     */
    
    public boolean isShowing()
    {
        if (null == mCustomProgressDialog)
        {
            return false;
        }
        else
        {
            return mCustomProgressDialog.isShowing();
        }

    }

    /**
     * 设置请求异步的个数 
     * @param pCount
     */
    
    public synchronized void setReqCount(int pCount)
    {
        // Sets the count directly for when the number of requests is known up front; it neither
        // shows nor dismisses the dialog.
        mCount = pCount;
        Log.d(TAG, "setReqCount");
    }

    /**
     * 获取没有响应请求的个数
     */
    
    public synchronized int getReqCountNotRespon()
    {
        Log.d(TAG, "getReqCountNotRespon");
        return mCount;
    }
    
    
    public void setOnBehindDialogCloseListener(BehindDialogCloseListener listener) {
    	this.behindDialogCloseListener = listener;
    }
}
