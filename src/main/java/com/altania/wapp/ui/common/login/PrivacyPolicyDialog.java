/*
 * A dialog that shows a privacy policy page in a WebView beside a consent checkbox. The confirm
 * text is clickable and blue only while the box is checked, and grey otherwise. Confirming clears
 * the first-time-login flag in LocalData and closes the dialog, while cancelling only closes it.
 */
package com.altania.wapp.ui.common.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView tvPolicyCancel;
	private TextView tvPolicyConfirm;
	private CheckBox cbInstallerPhone;
	private WebView webProtecting;
	private Intent mIntent;
	
	public PrivacyPolicyDialog(Context context) {
		super(context);
        this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_privacy_policy_dialog);
        setCanceledOnTouchOutside(false);

        tvPolicyCancel = (TextView)findViewById(R.id.tv_policy_cancel);
        tvPolicyConfirm = (TextView)findViewById(R.id.tv_policy_confirm);
        tvPolicyCancel.setOnClickListener(this);
        tvPolicyConfirm.setOnClickListener(this);
        
        cbInstallerPhone = (CheckBox)findViewById(R.id.cb_installer_phone);
        webProtecting = (WebView)findViewById(R.id.web_protecting);
        // Loads an HTML page bundled in the app's assets folder.
        webProtecting.loadUrl("file:///android_asset/隐私政策-CN-5.0.html");
        
        // Matches the confirm button to the checkbox's starting state from the layout before the
        // listener takes over later changes.
        if (cbInstallerPhone.isChecked()) {
        	tvPolicyConfirm.setClickable(true);
			tvPolicyConfirm.setTextColor(mContext.getResources().getColor(R.color.blue));// 蓝色
		} else {
			tvPolicyConfirm.setClickable(false);
			tvPolicyConfirm.setTextColor(mContext.getResources().getColor(R.color.COLOR_9F9F9F));// 灰色
		}
        
        cbInstallerPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Reads the checkbox itself rather than arg1; both reflect the new state.
				if (cbInstallerPhone.isChecked()) {
					tvPolicyConfirm.setClickable(true);
					tvPolicyConfirm.setTextColor(mContext.getResources().getColor(R.color.blue));// 蓝色
				} else {
					tvPolicyConfirm.setClickable(false);
					tvPolicyConfirm.setTextColor(mContext.getResources().getColor(R.color.COLOR_9F9F9F));// 灰色
				}
			}
		});
        
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_policy_cancel:
			// Cancel leaves the first-time-login flag as it was.
			dismiss();
			break;
		case R.id.tv_policy_confirm:
			// Reachable only while the box is checked, because confirm is made unclickable
			// otherwise.
			LocalData.getInstance().setIsFirstTimeLogin(false);
			dismiss();
			break;

		default:
			break;
		}
		
	}

}
