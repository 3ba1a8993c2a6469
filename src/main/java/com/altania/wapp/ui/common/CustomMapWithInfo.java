/*
 * Compound view that inflates a fixed layout into itself and offers setters that write
 * caller-formatted strings into its text fields and hide two optional sections. Every constructor
 * ends in initView, which looks up each child once and caches it in a field, and all setters act
 * on those cached references.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.altania.wapp.R;

public class CustomMapWithInfo extends LinearLayout{

	TextView tv_vol;
	TextView tv_time;
	TextView tv_location;
	TextView tv_jw;
	TextView tv_temperature;
	TextView tv_radiation;
	TextView tv_radiation_sum;
    public AMap aMap;
	 MapView mv;
	 TextView title;
	 LinearLayout ll_more_info;
	 ImageView iv;
	public CustomMapWithInfo(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	public CustomMapWithInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public CustomMapWithInfo(Context context) {
		super(context);
		initView(context);
	}
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
	 * findViewById can find them straight away.
	 */
	public void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.custom_map_with_info, this, true);
		tv_vol = (TextView) findViewById(R.id.tv_cvol);
		tv_time = (TextView) findViewById(R.id.tv_ctime);
		tv_location = (TextView) findViewById(R.id.tv_clocation);
		tv_jw = (TextView) findViewById(R.id.tv_cjw);
		tv_temperature = (TextView) findViewById(R.id.tv_ctemperature);
		tv_radiation = (TextView) findViewById(R.id.tv_cradiation);
		tv_radiation_sum = (TextView) findViewById(R.id.tv_cradiation_sum);
		
        title = (TextView) findViewById(R.id.title);
        iv = (ImageView) findViewById(R.id.iv_line);
        ll_more_info = (LinearLayout) findViewById(R.id.ll_more_info);
	}
	/**
	 * The setters do no formatting or checking; each string appears exactly as passed.
	 */
	public void setVol(String vol){
		tv_vol.setText(vol);
	}
	
	public void setTime(String time){
		tv_time.setText(time);
	}
	
	public void setLocation(String location){
		tv_location.setText(location);
	}
	
	public void setJw(String jw){
		tv_jw.setText(jw);
	}
	
	public void setTemperature(String temperature){
		tv_temperature.setText(temperature);
	}
	
	public void setRadiation(String radiation){
		tv_radiation.setText(radiation);
	}
	
	public void setRadiationSum(String radiation){
		tv_radiation_sum.setText(radiation);
	}

	public void setTitle(String s){
		title.setText(s);
	}

	/**
	 * GONE also removes the section from layout, so the views around it close up the space, and
	 * nothing here makes it visible again.
	 */
	public void setLlGone(){
		ll_more_info.setVisibility(GONE);
	}
	public void setIvGone() {
		iv.setVisibility(GONE);
	}
}
