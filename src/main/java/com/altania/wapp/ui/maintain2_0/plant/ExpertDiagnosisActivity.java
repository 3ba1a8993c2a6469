/*
 * A title-less screen whose header hides the back arrow and shows an options icon. Tapping the
 * add-picture-or-video icon opens a dialog. The dialog's add-picture entry closes it and starts
 * ExpDiaSelectPicActivity with request code 99. The upload and give-up entries both just finish
 * the activity.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;

public class ExpertDiagnosisActivity extends Activity implements View.OnClickListener {
	/**
	 * Kept as a field so the dialog entry's listener can dismiss it. It is assigned before show,
	 * so that listener never finds it null.
	 */
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.expert_diagnosis_layout);
		ImageView iv_addpic_orvideo = (ImageView) findViewById(R.id.iv_addpic_orvideo);
		ImageView goback = (ImageView) findViewById(R.id.goback);
		goback.setVisibility(View.INVISIBLE);
		TextView topic = (TextView) findViewById(R.id.topic);
		// The title comes from a Unicode-escaped literal rather than a string resource.
		topic.setText("\u4e13\u5bb6\u8bca\u65ad");
		ImageView head_menu = (ImageView) findViewById(R.id.head_menu);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_page_options);
		head_menu.setImageDrawable(drawable);
		head_menu.setVisibility(View.VISIBLE);
		TextView tv_giveup_upload = (TextView) findViewById(R.id.tv_giveup_upload);
		TextView tv_upload = (TextView) findViewById(R.id.tv_upload);
		tv_upload.setOnClickListener(this);
		tv_giveup_upload.setOnClickListener(this);
		iv_addpic_orvideo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addpic_orvideo:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View dialogview = View.inflate(ExpertDiagnosisActivity.this, R.layout.expert_diagnosis_dialog, null);
			TextView tv_addpic = (TextView) dialogview.findViewById(R.id.tv_addpic);
			tv_addpic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The dialog is dismissed before the picker starts, so it is no longer showing
					// when the user comes back.
					dialog.dismiss();
					final Intent intent = new Intent(ExpertDiagnosisActivity.this, ExpDiaSelectPicActivity.class);
					startActivityForResult(intent, 99);
				}
			});
			builder.setView(dialogview);
			dialog = builder.create();
			dialog.show();
			break;
		case R.id.tv_giveup_upload:
		case R.id.tv_upload:
			finish();
			break;
		}

	}
	/**
	 * Only delegates to the framework implementation.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
}
