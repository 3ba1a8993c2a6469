/*
 * Shows a centred notice dialog with no title bar. The text is passed to the constructor but only
 * placed into the view in onCreate. A confirm button closes the dialog through
 * MaintainNoticeDialogClickListener.
 */
package com.altania.wapp.ui.operate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.R;

/**
 * 维护提示对话框
 *
 */
public class MaintainNoticeDialog extends Dialog implements PopupWindow.OnDismissListener
{
    private Context mContext;

    private TextView tvConfirm;

    private TextView tvContent;

    private String mContent = "";

    public MaintainNoticeDialog(Context context, String content)
    {
        super(context, R.style.DialogTheme);

        mContext = context;
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This call has to come before setContentView, because window features cannot be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.item_popupwindow_maintain);
        // Touches outside the dialog are ignored, so the on-screen way to close it is the confirm
        // button.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // The width is 80% of the screen width in pixels, truncated: a 1080 px screen gives 864
        // px.
        params.width = (int)(width * 0.8);
        window.setAttributes(params);

        tvConfirm = (TextView)findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new MaintainNoticeDialogClickListener(this));

        tvContent = (TextView)findViewById(R.id.tv_content);
        tvContent.setText(mContent);
    }

    @Override
    public void onDismiss()
    {

    }
}
