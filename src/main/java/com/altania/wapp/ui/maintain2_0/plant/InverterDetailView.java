/*
 * A compound view that inflates the pv_details layout into itself. It exposes the layout's name,
 * voltage and current text views through setters for text, text color and background color. Each
 * setter writes straight to its view, and the three-argument setters take their values in name,
 * voltage, current order.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altania.wapp.R;

public class InverterDetailView extends FrameLayout {

	private TextView mName, mElectricTension, mElectricCurrent;

	public InverterDetailView(Context context) {
		// Instances made in code get no XML attributes; both constructors end in the inflation
		// below.
		this(context, null);
	}

	public InverterDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views to this FrameLayout, so the
		// findViewById calls after it can find them.
		inflater.inflate(R.layout.pv_details, this);
		mName = (TextView) findViewById(R.id.tv_name);
		mElectricTension = (TextView) findViewById(R.id.tv_V);
		mElectricCurrent = (TextView) findViewById(R.id.tv_A);
	}

	/**
	 * Shows the strings as given, with no units or formatting added.
	 */
	public void setTextValue(String name, String tension, String current) {
		mName.setText(name);
		mElectricTension.setText(tension);
		mElectricCurrent.setText(current);
	}

	public void setNameTextColor(int color) {
		mName.setTextColor(color);
	}

	public void setTensionTextColor(int color) {
		mElectricTension.setTextColor(color);
	}

	public void setCurrentTextColor(int color) {
		mElectricCurrent.setTextColor(color);
	}

	public void setNameBackColor(int color) {
		mName.setBackgroundColor(color);
	}

	public void setTensionBackColor(int color) {
		mElectricTension.setBackgroundColor(color);
	}

	public void setCurrentBackColor(int color) {
		mElectricCurrent.setBackgroundColor(color);
	}

	public void setTextColor(int namecolor, int tensioncolor, int currentcolor) {
		mName.setTextColor(namecolor);
		mElectricTension.setTextColor(tensioncolor);
		mElectricCurrent.setTextColor(currentcolor);
	}

	public void setTextBackground(int namecolor, int tensioncolor, int currentcolor) {
		mName.setBackgroundColor(namecolor);
		mElectricTension.setBackgroundColor(tensioncolor);
		mElectricCurrent.setBackgroundColor(currentcolor);
	}
}
