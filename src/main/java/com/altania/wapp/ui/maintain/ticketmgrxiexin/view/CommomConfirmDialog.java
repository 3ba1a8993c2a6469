/*
 * Builds the dialog layout in code: a white vertical panel with the top text, an optional bottom
 * text, and a row of two equal-width buttons. Both buttons go to onClick, which passes the
 * listener true only for the confirm button. Without a listener, any click just dismisses the
 * dialog. Touches outside do not cancel it, though the back key still can.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用的确认对话框：一或两行提示文字，取消和确定两个按钮。
 * 点击按钮时回调{@link OnCloseListener}（确定为true，取消为false），由回调决定是否关闭。
 */
public class CommomConfirmDialog extends Dialog implements View.OnClickListener {

    private final String mContentTop;

    private final String mContentBottom;

    private final OnCloseListener mListener;

    private TextView tvCancel;

    private TextView tvConfirm;

    /**
     * 一行提示文字
     */
    public CommomConfirmDialog(Context context, String content, OnCloseListener listener) {
        this(context, content, null, listener);
    }

    /**
     * 两行提示文字
     */
    public CommomConfirmDialog(Context context, String contentTop, String contentBottom, OnCloseListener listener) {
        super(context);
        mContentTop = contentTop;
        mContentBottom = contentBottom;
        mListener = listener;
        // requestWindowFeature must run before setContentView, so the view is set last in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(createView(context));
    }

    private View createView(Context context) {
        // 16dp in pixels, for example 32px at density 2. The bottom padding is half that, and the
        // button row adds the full amount above itself.
        int padding = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);

        // The top text is always added, even when null or empty, so the panel always has one text
        // row; the bottom one only when non-empty.
        root.addView(createText(context, mContentTop));
        if (!TextUtils.isEmpty(mContentBottom)) {
            root.addView(createText(context, mContentBottom));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding, 0, 0);
        tvCancel = createButton(context, "取消", Color.parseColor("#a7a7aa"));
        tvConfirm = createButton(context, "确定", Color.parseColor("#1d76d4"));
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        root.addView(buttons);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        return root;
    }

    private static TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private static TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int padding = dp(context, 10);
        button.setPadding(0, padding, 0, padding);
        // Width 0 with weight 1 makes the two buttons share the row equally.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * The cast rounds down: 10dp at density 2.75 is 27.5, giving 27px.
     */
    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // A null listener turns both buttons into plain close buttons.
        if (mListener == null) {
            dismiss();
            return;
        }
        // This compares identity with the stored button, so any other view, here only tvCancel,
        // reports false.
        mListener.onClick(this, v == tvConfirm);
    }

    /**
     * 按钮的回调
     */
    public interface OnCloseListener {

        /**
         * @param dialog 对话框
         * @param confirm 点击确定时为true，取消时为false
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
