/*
 * Shows a DatePicker inside an AlertDialog with the day column and the inner layout's second child
 * hidden, so the user picks a year no later than today. mOldTime holds the last confirmed time. OK
 * copies the picker date into it and passes the year as a string to the listener. Cancel, or any
 * dismissal without OK, puts the picker back to mOldTime. isOK records which button ended the
 * dialog and decides whether getSeconds and getHeadTime report the picker date or mOldTime.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearPickerDialog implements DialogInterface.OnClickListener,DatePicker.OnDateChangedListener,DialogInterface.OnDismissListener {

    private DatePicker mDatePicker;

    private AlertDialog mDateDialog;
    private int selectedYear;//选择的年份
    private YearSelectedListenter yearSelectedListenter;
    /**
     * Set by onDateChanged from the picker's year, month and day, keeping the current time of day.
     */
    private long mActDate;

    private String mTitle = "请选择年份";
    /**
     * Last confirmed time. It starts at construction, so before any OK the picker reopens on
     * today.
     */
    private long mOldTime;
    private boolean isOK = false; //点击ok时置为true，点击取消置为false

    public YearPickerDialog(Context context) {
        LinearLayout dateLayOut = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.date_time_dialog, null, false);
        mDatePicker = (DatePicker) dateLayOut.findViewById(R.id.dp_data);
        // Caps the picker at the construction moment, so later years cannot be chosen.
        mDatePicker.setMaxDate(System.currentTimeMillis());
        mDateDialog = new AlertDialog.Builder(context).setTitle(mTitle)
                .setView(dateLayOut)
                .setPositiveButton(context.getResources().getString(R.string.determine), this)
                .setNegativeButton(context.getResources().getString(R.string.cancel), this)
                .create();
        mDateDialog.setOnDismissListener(this);
        mDateDialog.setCanceledOnTouchOutside(false);

        initDate();
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        mOldTime = System.currentTimeMillis();
        mDatePicker.init(year, month, day, this);
        // The day column's index comes from the language setting. That child and child 1 of the
        // picker's inner layout are hidden only when a child exists at that index.
        int currentPos = WappLanguage.getDayPos();
        if(((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(currentPos) != null){
            ((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(currentPos).setVisibility(View.GONE);
            ((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button counts as cancel. isOK is set
        // before the listener check, so with no listener OK still counts as confirmed while
        // mOldTime keeps its previous value.
        if (which == -1) {
            isOK = true;
            if (mDatePicker == null||yearSelectedListenter == null) {
                return;
            }else {
                // Clearing NumberPicker focus commits text still being typed in a column, so the
                // getters below read the shown value. onDateChanged is then called directly to
                // refresh selectedYear and mActDate even if no change event fired.
                clearNumberPickerFocus(mDatePicker);
                onDateChanged(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                mOldTime = mActDate;
                updateDate(mOldTime);
                yearSelectedListenter.onYearSelected(selectedYear+"");
            }
        }else{
            isOK = false;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.set leaves hour, minute and second at the present time, so mActDate is the
        // picked day at the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        selectedYear = year;
        mActDate = calendar.getTimeInMillis();
    }

    public void show() {
        if (mDateDialog == null || mDateDialog.isShowing()) {
            return;
        }else {
			/*
			 *update time first,because:
			 *case1: oldTime is ok time ,so  update not change time
			 *case2: oldTime is cancel time, use oldTime not current time
			 * */
            updateDate(mOldTime);
            mDateDialog.show();
            // Reset after showing, so getSeconds reports mOldTime until the user presses OK.
            isOK = false;
        }
    }

    public long getSeconds() {
        if(mDatePicker != null){
            //if click cancel ,return oldTime
            if(!isOK){
                return mOldTime;
            }
            //if click ok, return userTime
            int year = mDatePicker.getYear();
            int month = mDatePicker.getMonth();
            int day = mDatePicker.getDayOfMonth();
            // As in onDateChanged, the time of day comes from the present moment.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year,month,day);
            return calendar.getTimeInMillis();
        }else{
            return System.currentTimeMillis();
        }
    }

    /**
     * if !ok ,return old time；if ok， return :
     *                           当前时间（currentmills）和所选时间（selectmills）进行处理：
         1.currentmills 与 selectmills 不在同一个月时，返回 selectmills 所在月最后一天的毫秒数。
         2.currentmills 与 selectmills 在同一个月时，返回 currentmills。
     */
    public long getHeadTime() {
        //if click cancel ,return oldTime
        if(!isOK){
            return mOldTime;
        }
        return getFullMonth();
    }

    /**
     * 获取所选月份最后一天的毫秒数，所选为当前月时返回当前时间
     */
    public long getFullMonth() {
        long tempSelectSeconds = getSeconds();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(tempSelectSeconds);

        // Both sides are reduced to the first instant of their month, so only year and month are
        // compared. Example: a day picked in March while now is in June returns the last day of
        // March at the current time of day; a day picked in June returns now.
        if(getMonthMillions(tempSelectSeconds) != getMonthMillions(System.currentTimeMillis())){
            int lastDay=mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            mCalendar.set(Calendar.DAY_OF_MONTH, lastDay);
            return  mCalendar.getTimeInMillis();
        }
        return System.currentTimeMillis();
    }

    /**
     * Reduces oldTime to midnight of its day and compares it with midnight of the picker date,
     * returning true when they are different days. The picker must exist, since it is read
     * directly.
     */
    public boolean isNeedUpdate(long oldTime) {
        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.setTimeInMillis(oldTime);
        int year = oldCalendar.get(Calendar.YEAR);
        int month = oldCalendar.get(Calendar.MONTH);
        int day = oldCalendar.get(Calendar.DATE);
        oldCalendar.clear();
        oldCalendar.set(year, month, day);

        long oldTimeMillions = oldCalendar.getTimeInMillis();

        oldCalendar.clear();
        oldCalendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        long newTimeMillions = oldCalendar.getTimeInMillis();

        if(oldTimeMillions == newTimeMillions){
            return false;
        }

        return true;
    }

    public void updateDate(long oldTime) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(oldTime);
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DATE);

        mDatePicker.updateDate(year,month,day);
    }

    private long getMonthMillions(long time){
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);

        // clear() resets every field, so after setting year and month the result is day 1 at
        // 00:00:00.000 of that month.
        mCalendar.clear();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        return mCalendar.getTimeInMillis();
    }

    private void clearNumberPickerFocus(FrameLayout mDatePicker){
        List<NumberPicker> numberPickerList = findNumberPicker(mDatePicker);
        if(numberPickerList != null){
            for (NumberPicker value : numberPickerList) {
                value.clearFocus();
            }
        }
    }

    /**
     * 获取 NumberPicker
     *
     * @return NumberPicker列表
     */

    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Collects NumberPickers among the direct children. On reaching a LinearLayout it recurses
        // and returns that nested list at once if it is not empty, so only the first non-empty
        // group found is returned.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }
    /**
     * Receives the confirmed year as the int selectedYear turned into a decimal string.
     */
    public interface YearSelectedListenter{
        void onYearSelected(String year);
    }

    public void setOnYearSelectedListenter(YearSelectedListenter listenter){
        this.yearSelectedListenter = listenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers Cancel, back press and any other dismissal without OK by restoring the picker to
        // the last confirmed time; after OK, isOK is true and the picker keeps the chosen date.
        if(!isOK){
            updateDate(mOldTime);
        }
    }
}
