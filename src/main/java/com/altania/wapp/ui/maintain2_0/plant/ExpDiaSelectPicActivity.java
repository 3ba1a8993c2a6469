/*
 * Shows the diagnosis_selectpic layout, where the done text and the back icon both close the
 * screen. finish is called without setResult, so a caller waiting for a result gets
 * RESULT_CANCELED.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

public class ExpDiaSelectPicActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ExpDiaSelectPicActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate execute");
		setContentView(R.layout.diagnosis_selectpic);
		TextView tvDone = (TextView) findViewById(R.id.bt_done);
		ImageView ivCancel = (ImageView) findViewById(R.id.goback);
		tvDone.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_done:
		case R.id.goback:
			finish();
			break;
		}
	}
}
