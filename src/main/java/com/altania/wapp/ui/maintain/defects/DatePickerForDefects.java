/*
 * Wraps a DatePicker and an optional TimePicker in a modal AlertDialog and reports the chosen
 * moment as epoch milliseconds. The picker change callbacks keep mActDate current. The positive
 * button copies mActDate into mOldTime and passes it to the date listener, and in hour-minute mode
 * also to the time listener. mOldTime is the last confirmed value: show() and a cancelled
 * dismissal reset the DatePicker to it, and getSeconds and getHeadTime return it unless isOK marks
 * the last close as a confirm. Listeners are read only when the button is clicked, so they can be
 * set any time before that.
 */
package com.altania.wapp.ui.maintain.defects;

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
import android.widget.TimePicker;

import com.altania.wapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerForDefects implements DialogInterface.OnClickListener,
		DatePicker.OnDateChangedListener, DialogInterface.OnDismissListener, TimePicker.OnTimeChangedListener {

	/**
	 * 日期选择
	 */
	public interface OnDateFinish {
		public void onDateListener(long actDate);
	}

	/**
	 * 时间选择
	 */
	public interface OntimeFinish {
		public void onTimeListener(long actDate);
	}

	/**
	 * Latest value produced by the pickers, in epoch millis; stays 0 until a picker callback
	 * fires, and onClick then uses the current time instead.
	 */
	private long mActDate;
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private AlertDialog mDateDialog;
	private String mTitle;
	private OnDateFinish mOnDateFinish;
	private OntimeFinish mOnTimeFinish;
	/**
	 * Last confirmed value, starting at the time initDate ran; used to restore the DatePicker when
	 * the dialog is cancelled or reopened.
	 */
	private long mOldTime;
	/**
	 * True only between a positive click and the next show(); a negative click or back press
	 * leaves it false.
	 */
	private boolean isOK = false;
	private boolean ifShowHMS = false;
	/**
	 * Hour and minute taken from the TimePicker and reused by onDateChanged, so changing the day
	 * keeps the chosen time; both are 0 until the time changes.
	 */
	private int mHour = 0;
	private int mMinute = 0;

	/**
	 * Date-only variant: no time listener is attached and ifShowHMS stays false, so initDate hides
	 * the TimePicker.
	 */
	public DatePickerForDefects(Context context, OnDateFinish onDateFinish) {
		mTitle = context.getResources().getString(R.string.palnt_rundaily_choose_date);
		LinearLayout dateLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.date_time_dialog, null, false);
		mDatePicker = (DatePicker) dateLayout.findViewById(R.id.dp_data);
		mTimePicker = (TimePicker) dateLayout.findViewById(R.id.tp_time);
		mDateDialog = new AlertDialog.Builder(context).setTitle(mTitle)
				.setView(dateLayout).setPositiveButton(context.getResources().getString(R.string.determine), this)
				.setNegativeButton(context.getResources().getString(R.string.cancel), this).create();
		mDateDialog.setOnDismissListener(this);
		// Outside taps cannot close the dialog; it closes through its buttons or back, and only
		// the positive button sets isOK.
		mDateDialog.setCanceledOnTouchOutside(false);
		initDate();
		mOnDateFinish = onDateFinish;
	}

	public DatePickerForDefects(Context context, OnDateFinish onDateFinish, boolean ifShowHMS) {
		mTitle = context.getResources().getString(R.string.palnt_rundaily_choose_date);
		LinearLayout dateLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.date_time_dialog, null, false);
		mDatePicker = (DatePicker) dateLayout.findViewById(R.id.dp_data);
		mTimePicker = (TimePicker) dateLayout.findViewById(R.id.tp_time);
		mDateDialog = new AlertDialog.Builder(context).setTitle(mTitle)
				.setView(dateLayout)
				.setPositiveButton(context.getResources().getString(R.string.determine), this)
				.setNegativeButton(context.getResources().getString(R.string.cancel), this).create();
		mDateDialog.setOnDismissListener(this);
		mDateDialog.setCanceledOnTouchOutside(false);
		// The listener and the flag are set before initDate, because initDate reads ifShowHMS to
		// decide whether the TimePicker is visible.
		mTimePicker.setOnTimeChangedListener(this);
		this.ifShowHMS = ifShowHMS;
		initDate();
		mOnDateFinish = onDateFinish;
	}

	public void setmOnTimeFinish(OntimeFinish mOnTimeFinish) {
		this.mOnTimeFinish = mOnTimeFinish;
	}

	/**
	 * Only stores the flag; visibility was fixed in initDate at construction, so a later change
	 * affects whether onClick calls the time listener but not whether the TimePicker is shown.
	 */
	public void setIfShowHMS(boolean ifShowHMS) {
		this.ifShowHMS = ifShowHMS;
	}

	private void initDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		mOldTime = System.currentTimeMillis();
		// Passing this as the listener routes every date edit to onDateChanged.
		mDatePicker.init(year, month, day, this);
		if (!ifShowHMS) {
			mTimePicker.setVisibility(View.GONE);
		} else {
			mTimePicker.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == AlertDialog.BUTTON_POSITIVE) {
			isOK = true;
			// If the user confirms without touching a picker, mActDate is still 0, so the current
			// time is reported.
			if (mActDate == 0) {
				mActDate = System.currentTimeMillis();
			}
			if (mDatePicker != null && mOnDateFinish != null
					&& mActDate != 0L) {
				// Focus is taken off the inner NumberPickers before the value is reported, so a
				// number still being edited is no longer active.
				clearNumberPickerFocus(mDatePicker);
				updateDate(mActDate);
				mOldTime = mActDate;
				mOnDateFinish.onDateListener(mActDate);
			}
			// In hour-minute mode the time listener fires after the date listener, with the same
			// mActDate value.
			if (mTimePicker != null && mOnTimeFinish != null
					&& mActDate != 0L && ifShowHMS) {
				clearNumberPickerFocus(mTimePicker);
				updateDate(mActDate);
				mOldTime = mActDate;
				mOnTimeFinish.onTimeListener(mActDate);
			}
		} else {
			isOK = false;
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// monthOfYear is 0-based like Calendar.MONTH; seconds and milliseconds stay at those of
		// the moment getInstance ran, so the result is not rounded to the minute.
		calendar.set(year, monthOfYear, dayOfMonth,
				ifShowHMS ? mTimePicker.getCurrentHour() : mHour,
				ifShowHMS ? mTimePicker.getCurrentMinute() : mMinute);
		mActDate = calendar.getTimeInMillis();
	}

	public void show() {
		if (mDateDialog != null && !mDateDialog.isShowing()) {
			// Before reopening, the DatePicker is moved back to the last confirmed date so edits
			// abandoned earlier are not shown.
			updateDate(mOldTime);
			mDateDialog.show();
			isOK = false;
		}

		if (mTimePicker != null && ifShowHMS) {
			updateDate(mOldTime);
			mDateDialog.show();
			isOK = false;
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Stored so a later date change keeps this hour and minute.
		mHour = hourOfDay;
		mMinute = minute;

		Calendar calendar = Calendar.getInstance();
		// The date part is read straight from the DatePicker, so the combined value uses the day
		// currently displayed.
		calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
				mDatePicker.getDayOfMonth(), hourOfDay, minute);
		mActDate = calendar.getTimeInMillis();
	}

	public void setOnDateFinish(OnDateFinish onDateFinish) {
		mOnDateFinish = onDateFinish;
	}

	/**
	 * Returns milliseconds: before a confirm, the last confirmed value; after one, the picker's
	 * date with the time of day at this call, since set(year, month, day) keeps the current hour,
	 * minute and second; with no DatePicker, the current time.
	 */
	public long getSeconds() {
		if (mDatePicker != null) {
			if (!isOK) {
				return mOldTime;
			}
			int year = mDatePicker.getYear();
			int month = mDatePicker.getMonth();
			int day = mDatePicker.getDayOfMonth();
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day);
			long actDate = calendar.getTimeInMillis();
			return actDate;
		} else {
			return System.currentTimeMillis();
		}
	}

	/**
	 * A date in any month other than the current one moves to that month's last day and keeps its
	 * time of day, so a date in a 30-day month becomes day 30; a date in the current month gives
	 * the current time.
	 */
	public long getFullMonth() {
		long date = getSeconds();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		long nowMonth = getMonthMillions(date);
		long curMonth = getMonthMillions(System.currentTimeMillis());
		if (nowMonth != curMonth) {
			calendar.set(Calendar.DAY_OF_MONTH,
					calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			return calendar.getTimeInMillis();
		}
		return System.currentTimeMillis();
	}

	/**
	 * Compares year, month and day only: both sides are rebuilt after clear(), so each is
	 * midnight, and the result is true when the given date differs from the picker's.
	 */
	public boolean isNeedUpdate(long date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.clear();
		calendar.set(year, month, day);
		long oldMills = calendar.getTimeInMillis();
		calendar.clear();
		calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
				mDatePicker.getDayOfMonth());
		long newMills = calendar.getTimeInMillis();
		return oldMills != newMills;
	}

	/**
	 * Moves only the DatePicker to the day of actdate; the TimePicker is left as it is.
	 */
	public void updateDate(long actdate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(actdate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.get(Calendar.HOUR_OF_DAY);
		calendar.get(Calendar.MINUTE);
		mDatePicker.updateDate(year, month, day);
	}

	/**
	 * Gives midnight on the first of the month containing date, because after clear() the unset
	 * day defaults to 1; any two times in the same month therefore give equal values.
	 */
	private long getMonthMillions(long date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		return calendar.getTimeInMillis();
	}

	private void clearNumberPickerFocus(FrameLayout parent) {
		List<NumberPicker> temList = findNumberPicker(parent);
		for (NumberPicker np : temList) {
			np.clearFocus();
		}
	}

	/**
	 * Searches NumberPicker children and nested LinearLayouts only. The first nested LinearLayout
	 * that yields any picker ends the search, and its list is returned alone; otherwise the direct
	 * NumberPicker children are returned. A null group gives an empty list.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		List<NumberPicker> list = new ArrayList<NumberPicker>();
		View child = null;
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					list.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return list;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A dismissal without a confirm restores the DatePicker to the last confirmed date; for
		// button presses onClick runs before this, so isOK is already set.
		if (!isOK) {
			updateDate(mOldTime);
		}
	}

	/**
	 * Last confirmed value before a confirm; after one, the month-end-or-now value from
	 * getFullMonth.
	 */
	public long getHeadTime() {
		return !isOK ? mOldTime : getFullMonth();
	}

}
