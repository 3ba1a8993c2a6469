/*
 * Wraps a DatePicker in an AlertDialog for choosing a month, with one column of the picker hidden,
 * and keeps a confirmed time separate from whatever the wheels currently show. Each wheel change
 * reaches onDateChanged, which stores it in mActDate. Only the positive button copies that into
 * mOldTime and passes it to the OnDateFinish listener; cancelling or dismissing rolls the wheels
 * back to mOldTime. Callers read the result through getSeconds, getFullMonth or getHeadTime, which
 * return mOldTime until the user confirms during the current showing.
 */
package com.altania.wapp.ui.operate.group;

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
 * 日期选择
 *
 */
public class DatePickerForCenter implements DialogInterface.OnClickListener,
    DatePicker.OnDateChangedListener, DialogInterface.OnDismissListener {
    /**
     * 日期对话框
     */
    private AlertDialog mDateDialog;

    /**
     * 日期选着控件对象
     */
    private DatePicker mDatePicker;

    /**
     * 监听器
     */
    private DatePickerDialog.OnDateFinish mOnDateFinish;

    /**
     * 上一次设置的日期
     */
    private long mOldTime;

    /**
     * 当前日期
     */
    private long mActDate;

    /**
     * 是否点击确定
     */
    private boolean isOK = false;

    /**
     * 标题
     */
    private String mTitle;

    /**
     * 日期选择构造方法
     */
    public DatePickerForCenter(Context context, DatePickerDialog.OnDateFinish mOnDateFinish) {
        mTitle = context.getResources().getString(R.string.palnt_rundaily_choose_month);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout timePickerView = (LinearLayout) inflater.inflate(R.layout.date_time_dialog, null, false);
        // 日期部件
        mDatePicker = (DatePicker) timePickerView.findViewById(R.id.dp_data);
        // Blocking descendant focus stops the inner wheels from taking input focus.
        mDatePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The earliest selectable day is a fixed epoch-seconds constant converted to milliseconds;
        // the multiplication is done in long, so it does not overflow int.
        mDatePicker.setMinDate(1483200000L * 1000L);
        // This object is the listener for both buttons, for dismiss and for date changes, so every
        // result flows back through onClick, onDismiss and onDateChanged.
        mDateDialog = new AlertDialog.Builder(context).setTitle(mTitle).setView(timePickerView)
            .setPositiveButton(context.getResources().getString(R.string.determine), this)
            .setNegativeButton(context.getResources().getString(R.string.cancel), this).create();
        mDateDialog.setOnDismissListener(this);
        mDateDialog.setCanceledOnTouchOutside(false);
        // 初始化日期
        initDate();
        // The listener is stored after initDate, so nothing can be reported during setup.
        this.mOnDateFinish = mOnDateFinish;
    }

    /**
     * 初始化日期和时间
     */
    private void initDate() {
        // 获取日期时间格式
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // mOldTime starts as the current time, so before any confirmation getSeconds and
        // getHeadTime return now.
        mOldTime = System.currentTimeMillis();
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);

        int valueToHideDay = WappLanguage.getDayPos(); // 哪一位不需要呈现（在多语言控制类中定义）
        // Goes two levels into the picker's own layout (the first child, then its first child) and
        // hides the column at the language-dependent position; if that position is past the last
        // child, getChildAt gives null and nothing is hidden.
        View seekBarGroup = ((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0))
                .getChildAt(0)).getChildAt(valueToHideDay);
        if (seekBarGroup != null) {
            seekBarGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 对话框按钮点击处理
     *
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            // 点击确定
            isOK = true;
            // mActDate stays 0 until onDateChanged fires, so confirming without moving a wheel
            // returns here with isOK already true and without calling the listener.
            if (null == mDatePicker || null == mOnDateFinish || 0 == mActDate) {
                return;
            }
            clearNumberPickerFocus(mDatePicker);
            // The confirmed date becomes the new rollback point, and the wheels are set to it
            // before the listener is told.
            mOldTime = mActDate;
            updateDate(mOldTime);
            mOnDateFinish.onDateListener(mActDate);
            break;
        default:
            // 点击取消时
            isOK = false;
            break;
        }
    }

    /**
     * 当日期改变时触发该类
     *
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set leaves the hour, minute and second from getInstance, so mActDate carries
        // the current time of day on the chosen date.
        calendar.set(year, monthOfYear, dayOfMonth);
        mActDate = calendar.getTimeInMillis();
    }

    /**
     * 显示对话框
     *
     */
    public void show() {
        if (null == mDateDialog) {
            return;
        }
        if (!mDateDialog.isShowing()) {
            // Resyncing the wheels to mOldTime before showing discards anything left over from an
            // earlier unconfirmed edit.
            updateDate(mOldTime);
            // isOK is reset after showing, so the getters fall back to mOldTime until this showing
            // is confirmed.
            mDateDialog.show();
            // 重新把点击确定的标志置为false
            isOK = false;
        }
    }

    /**
     * 设置OnDateFinish接口
     * 
     */
    public void setOnDateFinish(DatePickerDialog.OnDateFinish mOnDateFinish) {
        this.mOnDateFinish = mOnDateFinish;
    }

    /**
     * 获得选择的日期
     *
     */
    public long getSeconds() {
        if (null == mDatePicker) {
            return System.currentTimeMillis();
        }
        if (!isOK) {
            return mOldTime;
        }

        // After confirmation the value is rebuilt from the wheels, not from mActDate; as in
        // onDateChanged, the time of day is the current one.
        int year = mDatePicker.getYear();
        int monthOfYear = mDatePicker.getMonth();
        int dayOfMonth = mDatePicker.getDayOfMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取选择月份的最后一天，若为当前月份则返回当前时间
     */
    public long getFullMonth() {
        long date = getSeconds();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // getMonthMillions reduces both times to the first instant of their month, so only year
        // and month are compared. Example: a chosen date in a 30-day month other than the current
        // one gives day 30 of that month, keeping the time of day from getSeconds; a date in the
        // current month returns now.
        if (getMonthMillions(date) != getMonthMillions(System.currentTimeMillis())) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            return calendar.getTimeInMillis();
        }
        return System.currentTimeMillis();
    }

    /**
     * 判断返回的时间是否有改变（不精确到秒，精确到天）
     * 
     */
    public boolean isNeedUpdate(long nowDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowDate);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // clear() drops the time of day, so both compared values are midnight of their day; two
        // times on the same day with different hours give false.
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
        long time = calendar.getTimeInMillis();
        calendar.clear();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        long newTime = calendar.getTimeInMillis();

        return time != newTime;
    }

    /**
     * 修改dialog的日期
     */
    public void updateDate(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Only the year, month and day of the value reach the wheels; its time of day is dropped.
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * 获取所在月份的起始时间（只保留年和月）
     */
    private long getMonthMillions(long nowDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowDate);
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        // After clear the day defaults to 1 and the time to midnight, so every moment in a month
        // maps to the same value.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        return calendar.getTimeInMillis();
    }

    /**
     * 清空日期Picker选中焦点状态
     * 
     */
    private void clearNumberPickerFocus(FrameLayout viewTree) {
        List<NumberPicker> descendants = findNumberPicker(viewTree);
        for (NumberPicker numberPicker : descendants) {
            numberPicker.clearFocus();
        }
    }

    /**
     * 查找出NumberPicker
     * 
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewTree) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if (null == viewTree) {
            return npList;
        }
        // Depth-first search over LinearLayout children only. NumberPickers that are direct
        // children are collected, but the first LinearLayout whose subtree yields any NumberPicker
        // has its list returned in place of what this level has gathered.
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof NumberPicker) {
                npList.add((NumberPicker) child);
                continue;
            }
            if (child instanceof LinearLayout) {
                List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                if (!result.isEmpty()) {
                    return result;
                }
            }
        }
        return npList;
    }

    /**
     * 取消Alert时触发
     *
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // onClick sets isOK before the dialog dismisses, so only a dialog closed without
        // confirming rolls the wheels back.
        if (!isOK) {
            updateDate(mOldTime);
        }
    }

    public long getHeadTime() {
        // Before confirmation this returns the stored time unchanged; afterwards it returns the
        // chosen month's last day, or now for the current month.
        if (!isOK) {
            return mOldTime;
        }
        return getFullMonth();
    }
}
