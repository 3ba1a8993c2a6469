/*
 * Shows one screen whose text view displays the string passed in the launching intent under the
 * "showString" extra.
 */
package com.altania.wapp.ui.maintain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.altania.wapp.R;

public class TestShow extends Activity {

	private TextView tv_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_show);
		tv_show = (TextView)findViewById(R.id.tv_show);
		Intent intent = getIntent();
		
		tv_show.setText(intent.getStringExtra("showString"));
	}

}
