/*
 * A title-less dialog whose buttons either open the system settings screen or give up. It is tied
 * to the activity passed as its context: the cancel button and the back key both dismiss the
 * dialog and finish that activity. The settings button starts the general settings screen and only
 * dismisses the dialog, leaving the activity running underneath.
 */
package com.altania.wapp.ui.maintain.assets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

public class GpsSettingDialog extends Dialog implements android.view.View.OnClickListener {

    private static final String TAG = "GpsSettingDialog";
    private Context mContext;
    private Button mCancel;
    private Button mSet;

    /**
     * The context must be an Activity, because both the cancel button and onBackPressed cast it to
     * one.
     */
    public GpsSettingDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_assets_gps_setting);
        mCancel = (Button)findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(this);
        mSet = (Button)findViewById(R.id.btn_setting);
        mSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                Log.i(TAG, "Cancel open GPS");
                ((Activity) mContext).finish();
                break;
            case R.id.btn_setting:
                Log.i(TAG, "Open GPS");
                mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        ((Activity) mContext).finish();
        super.onBackPressed();
    }
}
