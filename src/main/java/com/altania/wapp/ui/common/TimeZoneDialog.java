/*
 * Shows a title-less time-zone tip dialog from dialog_timezone_tip that closes when its OK text is
 * tapped.
 */
package com.altania.wapp.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.altania.wapp.R;

/**
 * 时区相关的提示弹框
 */

public class TimeZoneDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView tvOK;


    public TimeZoneDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the framework rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timezone_tip);
        tvOK = (TextView) findViewById(R.id.tvOK);
        tvOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
