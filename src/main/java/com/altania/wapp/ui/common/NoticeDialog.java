/*
 * Builds a one-message, one-button alert in code, with no title bar and no closing on outside
 * touches. showDialogSingle chooses the text and button action each time it is called, based on
 * whether a listener is set. Call setOnNoticeOptionListener before it for the change to take
 * effect. A call while the dialog is showing only updates the text and action.
 */
package com.altania.wapp.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 电站无法访问时的提示对话框，只有一个按钮：设置了{@link OnNoticeOptionListener}时为"重新设置IP"
 * （回调restIp后关闭），否则为"切换"（在SwitchOverActivity中切到另一页后关闭，见TAG）。
 */
public class NoticeDialog extends Dialog {

    /**
     * 对话框所在的界面
     */
    Context context;

    /**
     * 弹出对话框的页面："PowerMaintainOverViewFragment"或"OverViewFragment"
     */
    String TAG;

    /**
     * Null selects the switch mode in showDialogSingle.
     */
    OnNoticeOptionListener mOnNoticeOptionListener;

    private TextView tvContent;

    private TextView tvButton;

    public NoticeDialog(Context context, String tag) {
        super(context);
        this.context = context;
        this.TAG = tag;
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked; setCancelable is left unchanged, so the back key still
        // cancels the dialog.
        setCanceledOnTouchOutside(false);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom padding is halved because the button adds its own half-padding below; at 16
        // dp this gives 8 dp from the root and 8 dp from the button.
        root.setPadding(padding, padding, padding, padding / 2);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvContent.setGravity(Gravity.CENTER);
        root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tvButton = new TextView(context);
        tvButton.setTextColor(Color.parseColor("#1d76d4"));
        tvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvButton.setGravity(Gravity.CENTER);
        // The full top padding separates the button from the message text.
        tvButton.setPadding(0, padding, 0, padding / 2);
        root.addView(tvButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setTag(String tag) {
        this.TAG = tag;
    }

    public void setOnNoticeOptionListener(OnNoticeOptionListener listener) {
        this.mOnNoticeOptionListener = listener;
    }

    /**
     * 显示只有一个按钮的提示
     */
    public void showDialogSingle() {
        // The check runs on every call, so a listener set after an earlier show is used from the
        // next call on.
        if (mOnNoticeOptionListener != null) {
            tvContent.setText("无法连接该电站，请检查电站的IP地址");
            tvButton.setText("重新设置IP");
            tvButton.setOnClickListener(new NoticeDialogRestIpClickListener(this));
        } else {
            tvContent.setText("该页面无法访问该电站");
            tvButton.setText("切换");
            tvButton.setOnClickListener(new NoticeDialogSwitchOverClickListener(this));
        }
        // Prevents a second show while the dialog is visible.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 提示的操作
     */
    public interface OnNoticeOptionListener {
        /**
         * 重新设置IP
         */
        void restIp();
    }
}
