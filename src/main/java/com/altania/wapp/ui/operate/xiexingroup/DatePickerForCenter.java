/*
 * Shows a dialog whose date picker has its day column hidden, so the user picks a month. The
 * choice is reported in milliseconds. Each picker change stores in mActDate either the last day of
 * the chosen month or, for the current month, today. The positive button commits that value to
 * mOldTime and passes it to the OnDateFinish callback. Dismissing without confirming resets the
 * picker to mOldTime. The getters read isOK to choose between the picker's date and mOldTime.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.altania.wapp.R;
import com.altania.wapp.platform.language.WappLanguage;
import com.altania.wapp.ui.operate.center.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期拾取工具类，用于返回给UI层使用
 */
public class DatePickerForCenter implements DatePicker.OnDateChangedListener, DialogInterface.OnDismissListener, DialogInterface.OnClickListener {
	private DatePicker mDatePicker;
	private DatePickerDialog.OnDateFinish mOnDateFinish;
	private AlertDialog mDateDialog;
	private String mTitle;
	/**
	 * Stays 0 until the picker reports a change; onClick skips the callback while it is 0.
	 */
	private long mActDate;
	/**
	 * Last confirmed time; it starts as construction time, and show and an unconfirmed dismiss
	 * reset the picker to it.
	 */
	private long mOldTime;

	private boolean isOK = false;

	/**
	 * 
	 * 描述： 构造函数，设置默认的显示时间
	 * 
	 * @param context
	 * @param callback
	 */
	public DatePickerForCenter(Context context, DatePickerDialog.OnDateFinish callback) {
		mTitle = context.getResources().getString(R.string.palnt_rundaily_choose_month);

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layoutDate = (LinearLayout) inflater.inflate(R.layout.date_time_dialog, null, false);
		mDatePicker = (DatePicker) layoutDate.findViewById(R.id.dp_data);
		// Both buttons route to onClick on this object.
		mDateDialog = new AlertDialog.Builder(context).setTitle(mTitle).setView(layoutDate).setPositiveButton(context.getResources().getString(R.string.determine), this).setNegativeButton(context.getResources().getString(R.string.cancel), this)
				.create();
		mDateDialog.setOnDismissListener(this);
		mDateDialog.setCanceledOnTouchOutside(false);

		initDate();
		mOnDateFinish = callback;
	}

	/**
	 * 
	 * 描述： 对日期进行初始化,并且添加监听控件
	 */
	private void initDate() {

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		mOldTime = System.currentTimeMillis();

		mDatePicker.init(year, month, day, this);

		// 隐藏日的选择列
		int position = WappLanguage.getDayPos();
		// Reaches into the picker's own nested layout; the day column's index comes from
		// WappLanguage.getDayPos(), and nothing is hidden if that index has no child.
		View child = ((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(position);
		if (child != null) {
			((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(position).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; any other button clears isOK.
		case -1:
			isOK = true;
			// Clear the pickers' focus before checking and reading mActDate so that a value still
			// being typed is committed through onDateChanged first.
			clearNumberPickerFocus((FrameLayout) mDatePicker);
			// Confirming with no picker change leaves mActDate at 0, so mOldTime stays unchanged
			// and the callback is not called.
			if (mDatePicker != null && mOnDateFinish != null && mActDate != 0) {
				mOldTime = mActDate;
				updateDate(mOldTime);
				mOnDateFinish.onDateListener(mActDate);
			}
			break;
		default:
			isOK = false;
			break;
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		int day;

		// 非当前月取该月最后一天，当前月取今天
		if (year != Calendar.getInstance().get(Calendar.YEAR) || monthOfYear != Calendar.getInstance().get(Calendar.MONTH)) {
			// The picked date is set first so that getActualMaximum measures the chosen month.
			cal.set(year, monthOfYear, dayOfMonth);
			day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else {
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}

		cal.set(year, monthOfYear, day);
		mActDate = cal.getTimeInMillis();

	}

	/**
	 * 
	 * 描述： 显示任务对话框
	 */
	public void show() {
		if (mDateDialog != null && !mDateDialog.isShowing()) {
			// Each opening resets the picker to the last confirmed date and clears isOK, so an
			// earlier session's choice does not carry over.
			updateDate(mOldTime);
			mDateDialog.show();
			isOK = false;
		}
	}

	public void setOnDateFinish(DatePickerDialog.OnDateFinish onDateFinish) {
		this.mOnDateFinish = onDateFinish;
	}

	/**
	 * 
	 * 描述：获取datepicker控件选中的日期时间，以毫秒为单位
	 * 
	 * @return 返回日期表示的毫秒
	 */
	public long getSeconds() {
		long seconds = 0;
		if (mDatePicker != null) {
			// Unconfirmed gives mOldTime; confirmed gives the picker's date combined with the
			// current time of day.
			if (!isOK) {
				seconds = mOldTime;
			} else {
				int year = mDatePicker.getYear();
				int month = mDatePicker.getMonth();
				int day = mDatePicker.getDayOfMonth();
				Calendar cal = Calendar.getInstance();
				cal.set(year, month, day);
				seconds = cal.getTimeInMillis();
			}
		} else {
			seconds = System.currentTimeMillis();
		}
		return seconds;
	}

	/**
	 * 
	 * 描述：获取选中月份的最后一天，若为当前月则返回当前时间
	 * 
	 * @return 返回获取到的时间的毫秒表示
	 */
	public long getFullMonth() {
		long times = getSeconds();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(times);
		// Months are compared by their first instant. A February choice made in May becomes
		// February's last day, while a choice in the current month becomes now.
		if (getMonthMillions(times) != getMonthMillions(System.currentTimeMillis())) {
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			times = cal.getTimeInMillis();
		} else {
			times = System.currentTimeMillis();
		}

		return times;
	}

	/**
	 * 
	 * 描述：判断datepicker控件中是否需要更新 True 需要更新，false 不需要更新
	 */
	public boolean isNeedUpdate(long times) {
		// 获取times的数据
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(times);
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		// clear() drops the time of day, so both sides are midnight and only a different calendar
		// day returns true.
		cal.clear();
		cal.set(mYear, mMonth, mDay);
		long datatimes = cal.getTimeInMillis();
		// 获取datapickerView
		cal.clear();
		cal.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		long getDatetimes = cal.getTimeInMillis();
		return datatimes != getDatetimes;
	}

	/**
	 * 
	 * 描述：从毫秒表示的数据中修改datepickerView中的数据
	 */
	public void updateDate(long times) {

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(times);
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		int mDay = cal.get(Calendar.DAY_OF_MONTH);
		mDatePicker.updateDate(mYear, mMonth, mDay);
	}

	/**
	 * 
	 * 描述：获取times的所代表的年份和月份的毫秒值
	 * 
	 * @param times
	 *            要获取时间的毫秒值
	 * @return 返回从times中获取的月份的毫秒值
	 */
	private long getMonthMillions(long times) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(times);
		int mYear = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);
		// Setting only year and month after clear() leaves day 1 at midnight, the first instant of
		// that month.
		cal.clear();
		cal.set(Calendar.YEAR, mYear);
		cal.set(Calendar.MONTH, mMonth);
		return cal.getTimeInMillis();
	}

	private void clearNumberPickerFocus(FrameLayout view) {
		List<NumberPicker> mNumberPicker = findNumberPicker(view);
		for (NumberPicker np : mNumberPicker) {
			np.clearFocus();
		}
	}

	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		View child = null;
		if (null != viewGroup) {
			// Collects direct NumberPicker children. At a LinearLayout child it searches inside
			// and returns the first non-empty list found there, dropping any pickers gathered at
			// this level.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (!result.isEmpty()) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * 描述：未确认时恢复原来的日期
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs after either button or any other close; only without confirmation is the picker put
		// back.
		if (!isOK) {
			updateDate(mOldTime);
		}
	}

	/**
	 * 描述： 获取表头时间，未确认时返回原来的时间
	 * 
	 */
	public long getHeadTime() {
		if (!isOK) {
			return mOldTime;
		}
		// Confirmed gives the picked month's last day, or now for the current month.
		return getFullMonth();
	}

}
