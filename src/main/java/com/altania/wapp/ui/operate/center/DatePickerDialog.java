/*
 * Wraps an AlertDialog around a DatePicker capped at the current moment and reports a confirmed
 * date as milliseconds to an OnDateFinish callback. The constructor builds the dialog and seeds
 * mOldTime through initDate. onDateChanged records each picker change in mActDate, and the
 * positive button's onClick commits mActDate to mOldTime and fires the callback. show() first
 * resets the picker to mOldTime, so a date that was changed and then cancelled is dropped the next
 * time the dialog opens. No callback fires until the user has changed the date at least once,
 * because mActDate stays 0 until then.
 */
package com.altania.wapp.ui.operate.center;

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
import com.altania.wapp.platform.util.LocalData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName: DatePickerDialog
 * @Function: 日期选择对话框
 */
public class DatePickerDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
    /**
     * 回退时间
     */
    public static final long BACK_MILLIS = 1 * 24 * 60 * 60 * 1000;

    /**
     * 当前日期改变时间
     */
    private long mActDate;

    /**
     * 上一次日期时间选择
     */
    private long mOldTime;

    /**
     * 日期选择器
     */
    private DatePicker mDatePicker;

    /**
     * 日期对话框
     */
    private AlertDialog mDateDialog;
    private String mTitle;

    /**
     * 日期选择后回调
     */
    private OnDateFinish mOnDateFinish;

    /**
     * Inflates date_time_dialog and expects a DatePicker with id dp_data inside it. The positive
     * button routes back to this object's onClick, while the negative button only closes the
     * dialog.
     */
    public DatePickerDialog(final Context context, OnDateFinish onDateFinish) {
        mTitle = context.getResources().getString(R.string.palnt_rundaily_choose_date);
        LinearLayout dateDialog = (LinearLayout) LayoutInflater.from(context)
                                                               .inflate(R.layout.date_time_dialog, null, false);
        mDatePicker = (DatePicker) dateDialog.findViewById(R.id.dp_data);
        // Dates after now cannot be picked. The cap is fixed when the dialog is built, so a dialog
        // kept open past midnight still stops at the day it was created.
        mDatePicker.setMaxDate(System.currentTimeMillis());
        mDateDialog = new AlertDialog.Builder(context).setTitle(mTitle)
                .setView(dateDialog)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(context.getResources().getString(R.string.determine), DatePickerDialog.this)
                .create();
        // Only the buttons close the dialog; taps outside it are ignored.
        mDateDialog.setCanceledOnTouchOutside(false);
        initDate();
        mOnDateFinish = onDateFinish;

    }

    /**
     * Chooses the opening date: one day before now when LocalData's getTicketIsXiexin flag is set,
     * otherwise today. For example, at 10:00 on the 5th with the flag set, mOldTime becomes 10:00
     * on the 4th. Also registers this object as the picker's change listener.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        // 回退一天时间显示
        if (LocalData.getInstance().getTicketIsXiexin()) {
            mOldTime = now - BACK_MILLIS;
        } else {
            mOldTime = now;
        }
        calendar.setTimeInMillis(mOldTime);
        int year = calendar.get(Calendar.YEAR);
        int moth = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        mDatePicker.init(year, moth, date, this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (mDatePicker != null && mOnDateFinish != null) {
            // Must run before mActDate is checked and copied, so a value still being typed into a
            // NumberPicker is committed and counted.
            clearNumberPickerFocus(mDatePicker);
            // Zero means onDateChanged has never run, i.e. the user confirmed without touching the
            // date, so nothing is reported.
            if (mActDate == 0) // mActDate未被设置
                {
                return;
            }
            // 重新记录上次选择的时间
            mOldTime = mActDate;
            // Keeps the picker on the confirmed date so that the next show() reopens on it.
            updateTime(mOldTime);
            mOnDateFinish.onDateListener(mActDate);
        }
    }

    /**
     * Calendar.getInstance() starts at the current time and set() replaces only year, month and
     * day. The stored value therefore keeps the time of day of the change: picking the 3rd at
     * 14:25 yields 14:25 on the 3rd, not midnight. monthOfYear is zero-based, like Calendar.MONTH.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        mActDate = calendar.getTimeInMillis();
    }

    /**
     * Resets the picker to the last confirmed or initial date before showing, dropping any
     * uncommitted change.
     */
    public void show() {
        updateTime(mOldTime);
        mDateDialog.show();
    }

    public void setOnDateFinish(OnDateFinish onDateFinish) {
        this.mOnDateFinish = onDateFinish;
    }

    /**
     * Reads the picker's current date, confirmed or not, and returns epoch milliseconds carrying
     * the current time of day, built the same way as onDateChanged. Without a picker it returns
     * the current time.
     */
    public long getSeconds() {
        if (mDatePicker != null) {
            int year = mDatePicker.getYear();
            int month = mDatePicker.getMonth();
            int day = mDatePicker.getDayOfMonth();
            Calendar c = Calendar.getInstance();
            c.set(year, month, day);
            return c.getTimeInMillis();
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * 根据时间来更新DatePicker
     *
     * @param time 时间
     */
    public void updateTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int moth = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        mDatePicker.updateDate(year, moth, date);
    }

    /**
     * 清除FrameLayout下NumberPicker的焦点，即确认操作
     *
     * @param frameLayout 放置NumberPicker的frameLayout
     */
    private void clearNumberPickerFocus(FrameLayout frameLayout) {
        // A DatePicker is a FrameLayout, which is why it can be passed here.
        List<NumberPicker> list = findNumberPicker(frameLayout);
        for (NumberPicker np : list) {
            np.clearFocus(); // 让控件失去焦点
        }
    }

    /**
     * 查找布局layout下所有的NumbbePicker
     *
     * @param layout 布局
     * @return 如果存在NumberPicker或布局中包含布局则返回所有的numberPicker,否则返回空列表
     */
    private List<NumberPicker> findNumberPicker(ViewGroup layout) {
        List<NumberPicker> npList = new ArrayList<>();
        View child;
        if (null != layout) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                child = layout.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    // The search descends only into LinearLayout children. A nested LinearLayout
                    // that yields any NumberPicker ends the search at once and its list is
                    // returned alone, so pickers found earlier at this level and siblings after it
                    // are left out. An empty nested result lets the loop continue.
                    if (!result.isEmpty()) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * data is the millisecond value produced by onDateChanged, so it carries the time of day at
     * which the date was last changed.
     */
    public interface OnDateFinish {
        /**
         * 日期选择后回调接口
         *
         * @param data 带有小时和分钟的日期数据转换所得的时间
         */
        void onDateListener(long data);
    }
}
