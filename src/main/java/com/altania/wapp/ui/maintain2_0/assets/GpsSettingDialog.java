/*
 * Dialog with two buttons for leaving or opening the system settings. Cancel and back finish the
 * activity that hosts the dialog, so the context given must be an Activity. The settings button
 * opens the main system Settings screen and closes only the dialog, leaving the activity running.
 */
package com.altania.wapp.ui.maintain2_0.assets;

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

public class GpsSettingDialog extends Dialog implements View.OnClickListener {
    
    private static final String  TAG              = "GpsSettingDialog";

    private Button mCancel;
    
    private Button mSet;
    
    private Context                         mContext;
    
    /**
     * The context is cast to Activity when cancelling or going back, so it must be an Activity.
     */
    public GpsSettingDialog(Context context){
        super(context);
        mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_assets_gps_setting);

        mCancel = (Button) findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(this);
        
        mSet = (Button) findViewById(R.id.btn_setting);
        mSet.setOnClickListener(this);
    }
        
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            this.dismiss();
            Log.i(TAG, "Cancel open GPS");
            ((Activity)mContext).finish();
            break;
        case R.id.btn_setting:
            Log.i(TAG, "Open GPS");
            // ACTION_SETTINGS opens the main Settings screen, not a specific page.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            mContext.startActivity(intent);
            this.dismiss();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        ((Activity)mContext).finish();
        // Finishes the host activity first, then lets the default back handling close this dialog.
        super.onBackPressed();
    }

}
