/*
 * Shows a drop-down popup for picking either years alone or one year plus months, and reports the
 * pick as a comma-separated string. initData builds the year and month rows, initView puts them
 * into one or two lists, and both lists share the DataBean objects read by getCheckDate. A tap or
 * checkbox change on a row updates that row's bean through the adapter. Single-select reports and
 * dismisses straight from the tap, except on the year list in month mode, while multi-select
 * reports from onDismiss.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.app.Activity;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateSelectedWindow extends PopupWindow implements PopupWindow.OnDismissListener {

	//年份List
	private List<DataBean> yearList = new ArrayList<>();
	//月份List
	private List<DataBean> monthList = new ArrayList<>();

	private ListView mYearListView;
	private ListView mMonthListView;
	private DateSelectedAdapter mYearAdapter;
	DateSelectedAdapter mMonthAdapter;

	//是否是多选
	boolean modulCheck;
	//是不是只有年
	boolean onlyYear;

	//当前月、选中的年和当前年
	private int currentMonth;
	/**
	 * Year the month list is counted against. Both setDateChecked and a tap on a year row assign
	 * it, and getCount compares it with currentYear to trim future months.
	 */
	int checkYear;
	private int currentYear;



	/**
	 * initData must run before initView, because the adapters built there wrap yearList and
	 * monthList and hold those same list objects afterwards.
	 */
	public DateSelectedWindow(Activity activity, boolean modulCheck,boolean onlyYear) {
		super(activity);
		this.modulCheck = modulCheck;
		this.onlyYear = onlyYear;
		initData();
		initView(activity);
	}

	private void initView(Activity activity) {
		View view;
		//创建View，给PopUpWindow设置内容
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		// Year-only mode inflates a layout with one list and leaves mMonthAdapter null, so every
		// later use of it is null-checked.
		if(onlyYear) {
			 view = inflater.inflate(R.layout.window_date_checked_year, null, false);
			 mYearListView = view.findViewById(R.id.list_date_checked_year);
			 mYearAdapter = new DateSelectedAdapter(yearList,true);
			 mYearListView.setAdapter(mYearAdapter);
		}else {
			 view = inflater.inflate(R.layout.window_date_checked_month, null, false);
			 mYearListView = view.findViewById(R.id.list_date_checked_year);
			 mMonthListView = view.findViewById(R.id.list_date_checked_month);

			 mYearAdapter = new DateSelectedAdapter(yearList,true);
			 mMonthAdapter = new DateSelectedAdapter(monthList,false);

			 mYearListView.setAdapter(mYearAdapter);
			 mMonthListView.setAdapter(mMonthAdapter);
        }

		setPopupWindow(view);
	}

	private void setPopupWindow(View view) {
		//设置内容
		setContentView(view);
		//设置宽度
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置高度
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置pop获取焦点，如果为false,点击返回按钮会退出当前activity,如果pop中有Editor的话，focusable必须设置成true
		setFocusable(true);
		//设置pop可点击
		setTouchable(true);
		//点击外部消失
		setOutsideTouchable(true);
		//设置弹出窗体可点击,响应返回键
		setBackgroundDrawable(new ColorDrawable(0));
		//监听被关闭
		setOnDismissListener(this);
	}

	private void initData() {
		//初始化时间数据

		//得到当前月
		currentMonth = Calendar.getInstance().get(Calendar.MONTH);
		// Only the current year starts checked, and checkYear starts there too.
		checkYear = currentYear = Calendar.getInstance().get(Calendar.YEAR);

		for (int i = 0; i < 12; i++) {
			// Calendar.MONTH is zero-based, so this matches the previous month's row. In March,
			// MONTH is 2 and row index 1, labelled "02", starts checked. In January no row
			// matches.
			if(i == Calendar.getInstance().get(Calendar.MONTH)-1){
				DataBean bean ;
				if(i<9){
					bean = new DataBean("0"+(i+1));
				}else {
					bean = new DataBean(""+(i+1));
				}
				bean.setChecked(true);
				monthList.add(bean);
			}else {
				if(i<9){
					monthList.add(new DataBean("0"+(i+1)));
				}else {
					monthList.add(new DataBean(""+(i+1)));
				}
			}
		}
		int time = Calendar.getInstance().get(Calendar.YEAR);
		int times = time;
		// Rows run from the current year down to 2000, one per year. In 2024, times is 24 and the
		// loop adds 25 rows, "2024" down to "2000", with the first checked.
		times = times-2000;
		for (int i = times; i >=0; i--) {
			if(i == times){
				DataBean bean = new DataBean(""+time);
				bean.setChecked(true);
				yearList.add(bean);
				time--;
			}else {
				yearList.add(new DataBean(""+time));
				time--;
			}
		}
	}

	/**
	 * Only multi-select reports here, because single-select already reported on the tap.
	 */
	@Override
	public void onDismiss() {
		if(modulCheck){
			mOnDateCheckListener.onDateChecked(getCheckDate());
		}

	}

	/**
	 *
	 * @param view
	 * @param years 用于默认选择，如2020，202010
	 * @param type 1是年  2是月
	 */
	public void showPopupWindow(View view,String years,String type) {
		// For type "1" each entry is a year. Otherwise each entry is yyyyMM: "202003,202005"
		// becomes year ["2020"] and month ["03","05"]. Only the first entry's year is kept, and an
		// entry shorter than six characters makes substring throw.
		String[] strings = years.split(",");
        if("1".equals(type)){
			setDateChecked(Arrays.asList(strings),null);
		}else {
			List<String> year = new ArrayList<>();
			List<String> month = new ArrayList<>();
			for (int i = 0; i < strings.length; i++) {
				String s = strings[i];
				if(year.size()==0){
					year.add(s.substring(0,4));
				}
				month.add(s.substring(4,6));
			}
			setDateChecked(year,month);
		}
		//是否显示中
		if (!isShowing()) {
			// Calling again while the popup is shown closes it instead, so one anchor button
			// toggles it.
			showAsDropDown(view);
		} else {
			dismiss();
		}
	}

	public void showPopupWindow(View view) {
		//是否显示中
		if (!isShowing()) {
			showAsDropDown(view);
		} else {
			dismiss();
		}
	}
	//清空选中状态：多选时只在月模式下点击年份才清空
	void resetDateChecked(boolean isYear){
		// In multi-select nothing is cleared, except a year tap in month mode, so several rows can
		// stay checked.
		if(modulCheck){
			if(onlyYear){
				return;
			}
			if(!isYear){
				return;
			}
		}
		// Months are always cleared, so picking a new year or a single month starts from an empty
		// month selection.
		for (int j = 0; j < monthList.size(); j++) {
			monthList.get(j).setChecked(false);
		}
		if(isYear){
			for (int j = 0; j < yearList.size(); j++) {
				yearList.get(j).setChecked(false);
			}
		}
		if(mMonthAdapter!=null) mMonthAdapter.notifyDataSetChanged();
		if(mYearAdapter!=null) mYearAdapter.notifyDataSetChanged();
	}
	//用于外部设置选中
	private void setDateChecked(List<String> year,List<String> month){
		// Any previous selection is replaced, not merged. Names with no matching row are ignored,
		// and checkYear ends on the last year that matched.
		if(year!=null){
			for (DataBean datum : yearList) {
				datum.setChecked(false);
			}
			for (int i = 0; i < year.size(); i++) {
				String s = year.get(i);
				for (int j = 0; j < yearList.size(); j++) {
					if(yearList.get(j).getDate().equals(s)){
						checkYear = Integer.parseInt(s);
						yearList.get(j).setChecked(true);
					}
				}
			}
			if(mYearAdapter!=null) mYearAdapter.notifyDataSetChanged();
		}
		if(month!=null){

			for (DataBean datum : monthList) {
				datum.setChecked(false);
			}
			for (int i = 0; i < month.size(); i++) {
				String s = month.get(i);

				for (int j = 0; j < monthList.size(); j++) {
					if(monthList.get(j).getDate().equals(s)){
						monthList.get(j).setChecked(true);
					}
				}
			}
			if(mMonthAdapter!=null) mMonthAdapter.notifyDataSetChanged();
		}
	}

	String getCheckDate(){
		if(onlyYear){
			String result = "";
			for (int i = 0; i < yearList.size(); i++) {
				if(yearList.get(i).isChecked()){
					if(result.equals("")){
						result = yearList.get(i).getDate();
					}else {
						result = result +  ","+ yearList.get(i).getDate();
					}
				}
			}
			return result;
		}else {
			// Month mode uses only the first checked year, in list order, and falls back to the
			// current year if none is checked.
			String years = "";
			for (int i = 0; i < yearList.size(); i++) {
				if(yearList.get(i).isChecked()){
					years = yearList.get(i).getDate();
					break;
				}
			}
			if(years.equals("")) years = ""+Calendar.getInstance().get(Calendar.YEAR);
			String result = "";
			for (int i = 0; i < monthList.size(); i++) {
				if(monthList.get(i).isChecked()){
					if(result.equals("")){
						// The year is prefixed to every checked month, so year "2020" with months
						// "03" and "05" gives "202003,202005". This is the same format
						// showPopupWindow accepts.
						result = years + monthList.get(i).getDate();
					}else {
						result = result +","+ years + monthList.get(i).getDate();
					}
				}
			}
			return result;
		}
	}

	/**
	 * One row's label and checked flag, shared by the adapter and getCheckDate.
	 */
	class DataBean {
		//当前date
		private String date;
		//是否选择
		private boolean isChecked;

		public DataBean(String date) {
			this.date = date;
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

		public void setChecked(boolean checked) {
			isChecked = checked;
		}
	}

	public interface  OnDateCheckListener{
		/*
		* 日期选择结果的监听
		* */
		void onDateChecked(String obj);

	}
	/**
	 * Called from tap handling and from onDismiss without a null check, so it needs setting before
	 * the popup is used.
	 */
	DateSelectedWindow.OnDateCheckListener mOnDateCheckListener;

	public void setOnDateCheckListener(DateSelectedWindow.OnDateCheckListener listener){
		this.mOnDateCheckListener = listener;
	}


	/**
	 * Serves either the year list or the month list, chosen by isYear, and writes selection state
	 * into the beans it was given.
	 */
	public class DateSelectedAdapter extends BaseAdapter {
		private List<DataBean> mDatas;
		boolean isYear;
		// The window that holds this adapter, for the date listeners that read it.
		final DateSelectedWindow window = DateSelectedWindow.this;

		public DateSelectedAdapter(List<DataBean> list,boolean isYear) {
			this.mDatas = list;
			this.isYear = isYear;
		}

		@Override
		public int getCount() {
			//若是月份且选中的年为今年，则只显示到当前月
			if (!isYear) {
				// When the shown year is the current one, months after the current month are
				// hidden. In March, MONTH is 2, so only "01" to "03" are listed.
				if(checkYear == currentYear){
					return currentMonth + 1;
				}
			}

			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null and 0 for every position, so the row's DataBean can only be reached
			// through getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			DataBean model = mDatas.get(position);
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_window_date_checked, null, false);
				mHolder.tvName = convertView.findViewById(R.id.tv_name);
				mHolder.checkBox = convertView.findViewById(R.id.checkBox);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so the listener is replaced on every bind to point at this
			// position's model. It is detached during the sync below and attached after it.
			CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					//单选只有年的情况下不处理
					if(!modulCheck && onlyYear){
						return;
					}else if (!onlyYear && isYear){
						//月模式 点击年份的情况下
						return;
					}
					resetDateChecked(isYear);
					if (!isChecked) {
						//未选中
						mHolder.tvName.setTextColor(Color.parseColor("#333333"));
						mHolder.checkBox.setChecked(false);
						model.setChecked(false);
					}else {
						//选中
						mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
						mHolder.checkBox.setChecked(true);
						model.setChecked(true);
					}
				}
			};
			mHolder.tvName.setText(model.getDate());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The reset runs before this row is marked, so in single-select the tapped row
					// ends up as the only checked one in its list.
					resetDateChecked(isYear);
					if(!modulCheck){
						if(onlyYear){
							//只需要年 一选择外部选择好了，
							mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
							model.setChecked(true);
							mOnDateCheckListener.onDateChecked(getCheckDate());
							dismiss();
						}else {
							if(!isYear){
								mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
								model.setChecked(true);
								mOnDateCheckListener.onDateChecked(getCheckDate());
								dismiss();
							}else {
								//选中年份
								mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
								model.setChecked(true);
								// A year tap in month mode does not close the popup. It only
								// changes checkYear and refreshes the month list, so getCount
								// shows twelve months or trims them for the current year.
								checkYear = Integer.parseInt(model.getDate());
								if(mMonthAdapter!=null) mMonthAdapter.notifyDataSetChanged();
							}
						}
					}else {
						// Multi-select toggles on the checkbox's shown state. Calling setChecked
						// here also fires checkedListener, which repeats the same state on the
						// model.
						if(mHolder.checkBox.isChecked()){
							mHolder.tvName.setTextColor(Color.parseColor("#333333"));
							mHolder.checkBox.setChecked(false);
							model.setChecked(false);
						}else {
							if(isYear) {
								checkYear = Integer.parseInt(model.getDate());
								if(mMonthAdapter!=null) mMonthAdapter.notifyDataSetChanged();
							}
							//添加
							mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
							mHolder.checkBox.setChecked(true);
							model.setChecked(true);
						}

					}
				}
			});

            // Checkboxes appear only in multi-select, and never on the year list in month mode,
            // where one year is picked by tapping.
            if (modulCheck) {
                if (onlyYear) {
                    mHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    if (isYear) {
                        mHolder.checkBox.setVisibility(View.GONE);
                    } else {
                        mHolder.checkBox.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mHolder.checkBox.setVisibility(View.GONE);
            }
			// Without detaching first, syncing a recycled row would fire the previous row's
			// listener. That listener would run resetDateChecked and write into the wrong bean.
			mHolder.checkBox.setOnCheckedChangeListener(null);
			if (model.isChecked) {
				mHolder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
				mHolder.checkBox.setChecked(true);
			}else {
				mHolder.tvName.setTextColor(Color.parseColor("#333333"));
				mHolder.checkBox.setChecked(false);
			}
			mHolder.checkBox.setOnCheckedChangeListener(checkedListener);

			return convertView;
		}

		class ViewHolder {
			TextView tvName;
			CheckBox checkBox;

		}
	}
}
