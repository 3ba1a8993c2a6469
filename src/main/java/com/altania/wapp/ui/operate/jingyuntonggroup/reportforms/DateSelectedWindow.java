/*
 * A drop-down popup for picking dates. It lists years from the current one down to 2000 and,
 * unless onlyYear is set, the twelve months. Its modulCheck flag selects one of two modes: a
 * checkbox multi-select mode that reports on dismiss, or a single-click mode that reports and
 * closes at once. Both lists of DataBean flags are built once. Two DateSelectedAdapter instances
 * render them, and their click and checkbox handlers change the flags through resetDateChecked.
 * getCheckDate then turns the flags into the comma-separated string passed to OnDateCheckListener.
 * That listener is called with no null check, so setOnDateCheckListener must be called before the
 * user can pick a date or dismiss the popup in multi-select mode.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectedWindow extends PopupWindow implements PopupWindow.OnDismissListener{
	
	private ListView mYearListView;
	private ListView mMonthListView;
	private List<DataBean> yearList;
	private List<DataBean> monthList;
	private  DateSelectedAdapter mYearAdapter;
	DateSelectedAdapter mMonthAdapter;
	OnDateCheckListener mOnDateCheckListener;
	
	
	/**
	 * When true, only a year list is shown and no month adapter is created, so mMonthAdapter stays
	 * null.
	 */
	boolean onlyYear;
	/**
	 * When true, selections are collected with checkboxes and reported only when the popup is
	 * dismissed.
	 */
	boolean modulCheck;
	
	private int currentYear;
	/**
	 * This is the year chosen in year+month mode. The month adapter compares it with currentYear
	 * to decide how many months to show.
	 */
	int checkYear;
	/**
	 * This is the zero-based Calendar.MONTH value, where 0 is January.
	 */
	private int currentMonth;
	
	public DateSelectedWindow(Activity activity,boolean modulCheck,boolean onlyYear) {
		super(activity);
		
		yearList = new ArrayList<DateSelectedWindow.DataBean>();
		monthList = new ArrayList<DateSelectedWindow.DataBean>();
		
		this.modulCheck=modulCheck;
		this.onlyYear=onlyYear;
		
		initData();
		initView(activity);

	}
	
	
	private void initView(Activity activity){
		
		View view=null;
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(onlyYear){
			 view = inflater.inflate(R.layout.window_date_checked_year, null, false);
			 
			 mYearListView = (ListView) view.findViewById(R.id.list_date_checked_year);
			  
			 mYearAdapter=new DateSelectedAdapter(yearList,true);
			
			 mYearListView.setAdapter(mYearAdapter);
		}else{
			 view = inflater.inflate(R.layout.window_date_checked_month, null, false);
			 mYearListView = (ListView) view.findViewById(R.id.list_date_checked_year);
			 mMonthListView = (ListView) view.findViewById(R.id.list_date_checked_month);
			
			 mYearAdapter = new DateSelectedAdapter(yearList,true);
			 mMonthAdapter = new DateSelectedAdapter(monthList,false);
			 
			 mYearListView.setAdapter(mYearAdapter);
			 mMonthListView.setAdapter(mMonthAdapter);
			 
		}
		
		setPopupWindow(view);	
		
	}
	
	private void setPopupWindow(View view) {
		setContentView(view);// 设置PopupWindow的View,设置提示框的布局
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置提示框的长
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		//初始化影响视图的属性
		setFocusable(true);  
		setTouchable(true);  
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		//设置Dismiss监听
		setOnDismissListener(this);
	}

	
	private void initData() {
		
		currentMonth =Calendar.getInstance().get(Calendar.MONTH);
		currentYear=Calendar.getInstance().get(Calendar.YEAR);
		checkYear=currentYear;
		
		DataBean bean;
		
		// Month labels are the one-based month numbers, zero-padded to two digits. For example,
		// i=8 gives "09" and i=9 gives "10".
		for (int i = 0; i < 12; i++) {
			/*
			 * 默认选择上个月
			 */
			if(i == Calendar.getInstance().get(Calendar.MONTH)-1){
				bean=new DataBean(i<9?"0"+(i+1):""+(i+1));
				bean.setChecked(true);
				monthList.add(bean);
			}else{
				if(i<9){
					monthList.add(new DataBean("0"+(i+1)));
				}else{
					monthList.add(new DataBean(""+(i+1)));
				}
			}
		}
		
		// This local variable shadows the field and counts down as each label is added. If the
		// current year is 2000 + n, the loop adds n + 1 entries, newest first, and only the first
		// is checked.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int minYear=2000;
		int yearCount=currentYear-minYear;

		for (int i = yearCount; i >=0; i--) {
			/*
			 * 默认选择当前年
			 */
			if(i ==yearCount){
				bean=new DataBean(""+currentYear);
				bean.setChecked(true);
				yearList.add(bean);
				currentYear--;
			}else{
				yearList.add(new DataBean(""+currentYear));
				currentYear--;
			}
			
		}
		
	}


	@Override
	public void onDismiss() {
		
		// Only multi-select mode reports here. In single-select mode the click handler reports
		// before it dismisses, so reporting here too would deliver the result twice.
		if(modulCheck){
			//modulCheck=true，才会有选中事件
			mOnDateCheckListener.onDateChecked(getCheckDate());
		}
		
	}

	/**
	 * Calling this again while the popup is showing closes it, and closing it goes through
	 * onDismiss.
	 */
	public  void showPopupWindow(View view) {
        // 如果之前显示了，则dismiss
        if (!this.isShowing()) {
            // 显示PopupWindow
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }
	
	
	class DataBean{
		
		private String date;
		private boolean isChecked;
		
		public DataBean(String date) {
			this.date=date;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public boolean isChecked() {
			return isChecked;
		}
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		
	}
	
	/**
	 * Adapts one DataBean list, either years or months, into checkable rows. The same class serves
	 * both lists, and isYear switches its behaviour.
	 */
	public class DateSelectedAdapter extends BaseAdapter{

		private List<DataBean> mDatas;
		boolean isYear=true;
		final DateSelectedWindow window = DateSelectedWindow.this;
		/*
		 * isYear=true,是年的adapter
		 */
		public DateSelectedAdapter(List<DataBean> mDatas,boolean isYear) {
			this.mDatas=mDatas;
			this.isYear=isYear;
		}
		@Override
		public int getCount() {

			        // In the current year, the month list stops at the current month. For example,
			        // currentMonth 4 gives 5 rows, "01" to "05". Any other year shows all 12
			        // months.
			        if (isYear) {
                        return mDatas.size();
                    }
			        // 年份根据用户是否修改,显示月份
			        if (checkYear==currentYear) {
	                    return currentMonth+1;
	                }else{
	                	return mDatas.size();
	                }
			        
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final DataBean mData = mDatas.get(position);
			
			ViewHolder holder;
			final ViewHolder mHolder;
			
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_window_date_checked, null, false);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_date_checked_name);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			mHolder=holder;
			
			//多选下：全选，反选
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Year rows in single year-only mode and in year+month mode ignore checkbox
					// changes. Only month rows and multi-select year-only rows continue.
					if(!modulCheck&&onlyYear){
						//只选择年，单选
						return;
					}
					if(!onlyYear&&isYear){
						//选择年+月，单选和多选时，年份都无需多选
						return;
					}
					
					//只能单选年份，reset年份选择状态
					resetDateChecked(isYear);
					
					if(isChecked){
						//选中checkbox
						mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
						mHolder.checkBox.setChecked(true);
						mData.setChecked(true);
					}else{
						//不选中checkbox
						mHolder.tvName.setTextColor(Color.parseColor("#333333"));
						mHolder.checkBox.setChecked(false);
						mData.setChecked(false);
					}
				}
			});
			holder.tvName.setText(mData.getDate());
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					//只能单选年份，reset年份选择状态
					resetDateChecked(isYear);
					
					/*
					 *此处是模拟普通listview选择逻辑 
					 */
					if(!modulCheck){
						if(onlyYear){
							//只选年参数情况下，点击完成后，只需要查询年份数据并关闭弹框
							mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
							mData.setChecked(true);
							mOnDateCheckListener.onDateChecked(getCheckDate());
							DateSelectedWindow.this.dismiss();
							return;
						}else{
							if(isYear){
								//既选年又选月；点击完成后，放开月份选择、控制年份单选
								mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
								mData.setChecked(true);
								// Storing the year and refreshing the month adapter makes getCount
								// reapply the current-month cap.
								checkYear=Integer.parseInt(mData.getDate());
								mMonthAdapter.notifyDataSetChanged();
								return;
							}else{
								//既选年又选月；月份选择逻辑:单选
								mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
								mData.setChecked(true);
								mOnDateCheckListener.onDateChecked(getCheckDate());
								DateSelectedWindow.this.dismiss();
								return;
							}
						}

					}else{
						/*
						 *此处是模拟多选listview选择逻辑 
						 */
						if(mHolder.checkBox.isChecked()){
							//已选中，取消选中checkbox
							mHolder.tvName.setTextColor(Color.parseColor("#333333"));
							mHolder.checkBox.setChecked(false);
							mData.setChecked(false);
						}else{
							// In year+month multi-select mode, resetDateChecked has already
							// cleared every year and month, so the year stays single-choice. The
							// null check covers year-only mode, which has no month adapter.
							if(isYear){
								checkYear=Integer.parseInt(mData.getDate());
								if(null!=mMonthAdapter){
									mMonthAdapter.notifyDataSetChanged();
								}
							}
							//未选中，选中checkbox
							mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
							mHolder.checkBox.setChecked(true);
							mData.setChecked(true);
						}
					}
					
				}
			});
			
			// Checkboxes are shown only in multi-select mode, and never on year rows in year+month
			// mode.
			if(modulCheck){
				//多选情况下显示checkbox,如果只选年，不需要多选
				if(onlyYear){
					holder.checkBox.setVisibility(View.VISIBLE);
				}else{
					if(isYear){
						holder.checkBox.setVisibility(View.GONE);
					}else{
						holder.checkBox.setVisibility(View.VISIBLE);
					}
				}
				
			}else{
				//单选情况下，不显示checkbox
				holder.checkBox.setVisibility(View.GONE);
			}
			

			// Colour and checkbox are always reapplied from the model, because a recycled row may
			// carry another item's state.
			if(mData.isChecked){
				holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
				holder.checkBox.setChecked(true);
			}else{
				holder.tvName.setTextColor(Color.parseColor("#333333"));
				holder.checkBox.setChecked(false);
			}

			return convertView;
		}
		
		class ViewHolder {
			 CheckBox checkBox;
			 TextView tvName;
		 }
		
	}
	
	void resetDateChecked(boolean isYear) {
		
		/*
		 * 多选时，只有在年+月模式下点击年份才清空选中状态
		 */
		if(modulCheck&&(onlyYear||!isYear)){
			return;
		}
		
		for (int i = 0; i < monthList.size(); i++) {
			monthList.get(i).setChecked(false);
		}
		if(isYear){
			for (int i = 0; i < yearList.size(); i++) {
				yearList.get(i).setChecked(false);
			}
		}
		if(null!=mMonthAdapter){
			mMonthAdapter.notifyDataSetChanged();
		}
		
		if(null!=mYearAdapter){
			mYearAdapter.notifyDataSetChanged();
		}
		
		
	}
	
	/**
	 * Year-only mode joins the checked years in list order, for example "Y1,Y2". Year+month mode
	 * joins the chosen year with each checked month, so year 2000 with months 01 and 03 gives
	 * "200001,200003". If nothing is checked, either mode returns "".
	 */
	String getCheckDate() {
		String year="";
		String month="";
		
		if(onlyYear){
			//只选年时，选中的年份以逗号拼接
			for (int i = 0; i < yearList.size(); i++) {
				if(yearList.get(i).isChecked()){
					if(year.equals("")){
						year=yearList.get(i).getDate();
					}else{
						year+=","+yearList.get(i).getDate();
					}
				}
			}
			return year;
		}
		
		//既选年又选月时，只取第一个选中的年
		for (int i = 0; i < yearList.size(); i++) {
			if(yearList.get(i).isChecked()){
				year=yearList.get(i).getDate();
				break;
			}
		}
		// If no year flag is set, the current year is used, so the months still get a prefix.
		if(year.equals("")){
			year=Calendar.getInstance().get(Calendar.YEAR)+"";
		}
		
		//可以多选月
		for (int i = 0; i < monthList.size(); i++) {
			if(monthList.get(i).isChecked()){
				if(month.equals("")){
					month=year+monthList.get(i).getDate();
				}else{
					month+=","+year+monthList.get(i).getDate();
				}
			}
		}
		return month;
	}
	
	public void setOnDateCheckListener(OnDateCheckListener listener){
		mOnDateCheckListener=listener;
	}
	
	public interface OnDateCheckListener{
		/*
		 * 2017,2016,2015				 年份列表
		 * 201701,201703...		既选年又选月
		 */
		void onDateChecked(String dateCheck);
	}


}
