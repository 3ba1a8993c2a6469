/*
 * Builds a confirmation dialog in code: a centred message containing the caller's size text sits
 * above a row of two equal-width buttons. The constructor stores the listener and builds the view
 * once. Each button click goes through onClick. onClick passes the choice to the listener and
 * leaves dismissing to it, or dismisses the dialog itself when no listener was given.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 附件下载确认对话框：显示附件大小，取消和下载两个按钮。
 * 点击按钮时回调{@link OnCloseListener}（下载为true，取消为false），由回调决定是否关闭。
 */
public class CommomDownloadDialog extends Dialog implements View.OnClickListener {

    /**
     * Can be null. onClick then dismisses the dialog instead of calling a listener.
     */
    private final OnCloseListener mListener;

    private TextView tvCancel;

    private TextView tvConfirm;

    /**
     * @param context 上下文
     * @param fileSize 附件大小的文字，例如"1.2M"
     * @param listener 按钮的回调
     */
    public CommomDownloadDialog(Context context, String fileSize, OnCloseListener listener) {
        super(context);
        mListener = listener;
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added. Touch-outside cancel is turned off, so the dialog closes
        // only through a button or the back key.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(createView(context, fileSize));
    }

    private View createView(Context context, String fileSize) {
        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom padding is half the others: 16dp on the sides and top, 8dp below the buttons.
        root.setPadding(padding, padding, padding, padding / 2);

        TextView content = new TextView(context);
        content.setText("附件大小为" + fileSize + "，是否下载？");
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setGravity(Gravity.CENTER);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        tvCancel = createButton(context, "取消", Color.parseColor("#a7a7aa"));
        tvConfirm = createButton(context, "下载", Color.parseColor("#1d76d4"));
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        root.addView(buttons);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        return root;
    }

    private static TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int padding = dp(context, 10);
        button.setPadding(0, padding, 0, padding);
        // A width of 0 with weight 1 makes the two buttons split the row evenly, whatever the
        // length of their text.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private static int dp(Context context, float dp) {
        // Converts dp to pixels with the screen density and truncates the result. At density 2.75,
        // 16dp gives 44 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            dismiss();
            return;
        }
        // Any view other than the download button reports false, so the cancel button maps to
        // false. The dialog stays open until the listener calls dismiss on the dialog it is given.
        mListener.onClick(this, v == tvConfirm);
    }

    /**
     * 按钮的回调
     */
    public interface OnCloseListener {

        /**
         * @param dialog 对话框
         * @param confirmOrCancel 点击下载时为true，取消时为false
         */
        void onClick(Dialog dialog, boolean confirmOrCancel);
    }
}
