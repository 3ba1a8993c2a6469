package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和一行提示文字，不能点外面关闭
 */
public class LoadingDialog extends Dialog {

    private TextView tvContent;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setGravity(Gravity.CENTER);
        root.addView(tvContent);
        setContentView(root);
        setContent(content);
    }

    /**
     * 设置提示文字，为空时不显示文字
     */
    public void setContent(String content) {
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
