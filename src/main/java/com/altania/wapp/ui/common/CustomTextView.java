/*
 * Compound view that shows a title, a value and a unit in three inflated text views, filled from
 * XML attributes or from the two setters.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;

public class CustomTextView extends LinearLayout{
	 private String title;
	 private String value;
	 private String unit;
	 TextView tv_title;
	 TextView tv_value;
	 TextView tv_unit;
	 LinearLayout.LayoutParams layoutParams;
	public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Only this constructor reads the title, value and unit attributes, and it must read them
	 * before initView writes them into the text views. The other constructors leave them null,
	 * which TextView shows as empty text.
	 */
	public CustomTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.TextViewStyle);
		if(a!=null) {
			title = a.getString(R.styleable.TextViewStyle_title);
			value = a.getString(R.styleable.TextViewStyle_value);
			unit = a.getString(R.styleable.TextViewStyle_unit);
			a.recycle();
		}
		initView(context);
	}
	
	public CustomTextView(Context context) {
		super(context);
		initView(context);
	}
	
	public void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.custom_textview, this, true);
		tv_title = (TextView) findViewById(R.id.tv_style_title);
		tv_value = (TextView) findViewById(R.id.tv_style_value);
		tv_unit =  (TextView) findViewById(R.id.tv_style_unit);
		tv_title.setText(title);
		tv_value.setText(value);
		tv_unit.setText(unit);
	}
	
	/**
	 * The setters change only the displayed text, not the title and value fields read from
	 * attributes; the unit has no setter.
	 */
	public void setTitle(String s) {
		tv_title.setText(s);
	}
	
	public void setValue(String s) {
		tv_value.setText(s);
	}
}
