/*
 * Shows a bottom-sheet dialog of five wheels that picks a minute-precision time inside a start–end
 * range and returns it as text. show parses the range and the initial value into Calendars. It
 * then refreshes the wheels from year down to minute, because each column's bounds depend on the
 * values above it. selectedCalender is the one mutable state that all update methods share: each
 * method clamps its own field into range, writes it back and refills its wheel. When a wheel
 * changes, the change methods refresh the next column and post the following step after a short
 * delay, so the refresh cascades downward.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择器（底部对话框，年、月、日、时、分五列滚轮）。
 * <p>
 * 时间的格式为"yyyy-MM-dd HH:mm"。可选的范围为[开始时间, 结束时间]，结束时间为null时为显示时的当前时间。
 * 各列只列出范围内的值：年为开始年到结束年；月在开始年从开始月起、在结束年到结束月止；
 * 日为该月的天数（闰年2月29天），在开始月从开始日起、在结束月到结束日止；时、分同理。
 * 上一列改变后，下一列的选中值保持不变，超出新的范围时取最近的边界值。
 * 点击确定时把选中的时间和show时传入的状态交给{@link ResultHandler}。
 */
public class CustomDatePicker {

    /**
     * 选中时间的回调
     */
    public interface ResultHandler {
        /**
         * @param time 选中的时间，格式为"yyyy-MM-dd HH:mm"
         * @param resultStatus show时传入的状态
         */
        void handle(String time, int resultStatus);
    }

    /**
     * 下一列刷新前的延时（毫秒）
     */
    private static final long CHANGE_DELAY = 100;

    /**
     * Package-private, like the dialog, the selected time, the formatter and the status, so other
     * classes in this package can reach them.
     */
    ResultHandler handler;

    private final Context context;

    Dialog datePickerDialog;

    private DatePickerView yearPv;

    private DatePickerView monthPv;

    private DatePickerView dayPv;

    private DatePickerView hourPv;

    private DatePickerView minutePv;

    private TextView hourText;

    private TextView minuteText;

    /**
     * 选中的时间
     */
    Calendar selectedCalender = Calendar.getInstance();

    private Calendar startCalendar;

    private Calendar endCalendar;

    /**
     * Made non-lenient in the constructor, so text such as "2023-02-30 10:00" fails to parse
     * instead of rolling over into March.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * show时传入、确定时交回的状态
     */
    int resultStatus;

    private final String mStartDate;

    private final String mEndDate;

    private boolean mShowSpecificTime = true;

    /**
     * Read by fill whenever a wheel is refilled. A wheel with a single value never loops, whatever
     * this flag says.
     */
    private boolean mIsLoop = true;

    /**
     * @param context 上下文
     * @param resultHandler 选中时间的回调
     * @param startDate 默认的开始时间，格式为"yyyy-MM-dd HH:mm"
     * @param endDate 默认的结束时间，格式同上；为null时为显示时的当前时间
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        mSimpleDateFormat.setLenient(false);
        // Builds the dialog and the wheels immediately, so showSpecificTime and setIsLoop can be
        // called before the first show.
        initDialog();
    }

    private void initDialog() {
        datePickerDialog = new Dialog(context);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setCancelable(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(12);
        titleBar.setPadding(padding, padding, padding, padding);
        TextView tvCancel = createText("取消", Color.parseColor("#a7a7aa"));
        TextView tvSelect = createText("确定", Color.parseColor("#1d76d4"));
        View space = new View(context);
        titleBar.addView(tvCancel);
        // The weighted spacer, one pixel high, takes the free width. This pushes the confirm text
        // to the right edge and leaves cancel on the left.
        titleBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        titleBar.addView(tvSelect);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        // Year gets weight 1.5 and the other wheels get 1, so the four-digit year column is wider.
        yearPv = addWheel(wheels, "年", 1.5f);
        monthPv = addWheel(wheels, "月", 1);
        dayPv = addWheel(wheels, "日", 1);
        hourPv = addWheel(wheels, null, 1);
        // Unlike the other unit labels, the hour and minute labels are kept in fields, so
        // showSpecificTime can hide them together with their wheels.
        hourText = createText("时", Color.parseColor("#333333"));
        wheels.addView(hourText);
        minutePv = addWheel(wheels, null, 1);
        minuteText = createText("分", Color.parseColor("#333333"));
        wheels.addView(minuteText);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        datePickerDialog.setContentView(root);
        Window window = datePickerDialog.getWindow();
        // getWindow can return null. In that case the dialog keeps its default position and size.
        if (window != null) {
            // Anchors the dialog to the bottom of the screen at full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Each listener object is given this picker as its only argument.
        tvCancel.setOnClickListener(new DatePickerCancelListener(this));
        tvSelect.setOnClickListener(new DatePickerConfirmListener(this));
        yearPv.setOnSelectListener(new YearSelectListener(this));
        monthPv.setOnSelectListener(new MonthSelectListener(this));
        dayPv.setOnSelectListener(new DaySelectListener(this));
        hourPv.setOnSelectListener(new HourSelectListener(this));
        minutePv.setOnSelectListener(new MinuteSelectListener(this));
    }

    private DatePickerView addWheel(LinearLayout parent, String unit, float weight) {
        DatePickerView pickerView = new DatePickerView(context);
        parent.addView(pickerView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        if (unit != null) {
            parent.addView(createText(unit, Color.parseColor("#333333")));
        }
        return pickerView;
    }

    private TextView createText(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 是否显示时、分两列
     */
    public void showSpecificTime(boolean show) {
        mShowSpecificTime = show;
        // GONE rather than INVISIBLE, so the weighted year, month and day wheels widen into the
        // freed space.
        int visibility = show ? View.VISIBLE : View.GONE;
        hourPv.setVisibility(visibility);
        hourText.setVisibility(visibility);
        minutePv.setVisibility(visibility);
        minuteText.setVisibility(visibility);
    }

    /**
     * 是否允许循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
        // Sets only the current flag on each wheel. The next fill overrides it per wheel, using
        // mIsLoop and a size check.
        yearPv.setIsLoop(isLoop);
        monthPv.setIsLoop(isLoop);
        dayPv.setIsLoop(isLoop);
        hourPv.setIsLoop(isLoop);
        minutePv.setIsLoop(isLoop);
    }

    /**
     * 在构造时的范围内显示
     *
     * @param time 初始选中的时间，格式为"yyyy-MM-dd HH:mm"，无效时为当前时间
     * @param resultStatus 确定时交回的状态
     */
    public void show(String time, int resultStatus) {
        // Reuses the range given to the constructor and the last loop setting.
        show(time, resultStatus, mStartDate, mEndDate, mIsLoop);
    }

    /**
     * 在给定的范围内显示
     *
     * @param time 初始选中的时间，格式为"yyyy-MM-dd HH:mm"，无效时为当前时间；超出范围时取最近的边界
     * @param resultStatus 确定时交回的状态
     * @param startDate 开始时间
     * @param endDate 结束时间，为null时为当前时间
     * @param isLoop 是否允许循环滚动
     */
    public void show(String time, int resultStatus, String startDate, String endDate, boolean isLoop) {
        // Stored before validation, so it changes even when the range is rejected and nothing is
        // shown.
        this.resultStatus = resultStatus;
        if (!initTime(time, startDate, endDate)) {
            Toast.makeText(context, "开始时间应早于结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Must come before the updates, because fill reads mIsLoop when it sets each wheel's loop
        // flag.
        setIsLoop(isLoop);
        // Order matters: each update reads fields that the earlier ones have already clamped. For
        // example, updateDay needs the final year and month to choose between the start day, the
        // end day and the month length.
        updateYear();
        updateMonth();
        updateDay();
        updateHour();
        updateMinute();
        datePickerDialog.show();
    }

    /**
     * 解析范围和初始时间；范围无效时返回false
     */
    private boolean initTime(String time, String startDate, String endDate) {
        // Both bounds must parse and start must be strictly earlier than end. Equal bounds are
        // rejected, as are a null start and an unparseable end.
        Calendar start = parse(startDate);
        // A null end means now, truncated to the minute so it compares evenly with parsed
        // minute-precision values.
        Calendar end = endDate == null ? truncate(Calendar.getInstance()) : parse(endDate);
        if (start == null || end == null || !start.before(end)) {
            return false;
        }
        startCalendar = start;
        endCalendar = end;
        Calendar selected = parse(time);
        if (selected == null) {
            selected = truncate(Calendar.getInstance());
        }
        if (selected.before(startCalendar)) {
            // Clones the bound, because the update methods change selectedCalender in place and
            // would otherwise move the range itself.
            selected = (Calendar) startCalendar.clone();
        } else if (selected.after(endCalendar)) {
            selected = (Calendar) endCalendar.clone();
        }
        selectedCalender = selected;
        return true;
    }

    /**
     * Returns null for null or unparseable text. A non-null result is a fresh Calendar that the
     * caller may change.
     */
    private Calendar parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            Date date = mSimpleDateFormat.parse(text);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Zeroes seconds and milliseconds in place and returns the same instance.
     */
    private static Calendar truncate(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 年改变后刷新月，稍后刷新日
     */
    void monthChange() {
        updateMonth();
        // Refreshes the month list now, then posts a DayChangeTask for this picker on the month
        // wheel after CHANGE_DELAY.
        monthPv.postDelayed(new DayChangeTask(this), CHANGE_DELAY);
    }

    /**
     * 月改变后刷新日，稍后刷新时
     */
    void dayChange() {
        updateDay();
        dayPv.postDelayed(new HourChangeTask(this), CHANGE_DELAY);
    }

    /**
     * 日改变后刷新时，稍后刷新分
     */
    void hourChange() {
        updateHour();
        hourPv.postDelayed(new MinuteChangeTask(this), CHANGE_DELAY);
    }

    /**
     * 时改变后刷新分
     */
    void minuteChange() {
        updateMinute();
    }

    /**
     * Years run from the start year to the end year. For example, the range 2023-03-15 08:30 to
     * 2024-02-10 17:45 gives the items 2023 and 2024.
     */
    private void updateYear() {
        int from = startCalendar.get(Calendar.YEAR);
        int to = endCalendar.get(Calendar.YEAR);
        int value = clamp(selectedCalender.get(Calendar.YEAR), from, to);
        selectedCalender.set(Calendar.YEAR, value);
        fill(yearPv, from, to, value, "%d");
    }

    private void updateMonth() {
        int year = selectedCalender.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added. With the range above, year 2023 offers
        // 03 to 12 and year 2024 offers 01 to 02.
        int from = year == startCalendar.get(Calendar.YEAR) ? startCalendar.get(Calendar.MONTH) + 1 : 1;
        int to = year == endCalendar.get(Calendar.YEAR) ? endCalendar.get(Calendar.MONTH) + 1 : 12;
        int value = clamp(selectedCalender.get(Calendar.MONTH) + 1, from, to);
        int day = selectedCalender.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 before the month changes, so the lenient Calendar cannot roll over:
        // 2023-01-31 moved to February would otherwise become 2023-03-03. The original day is then
        // restored, capped at the new month's length, which gives 2023-02-28.
        selectedCalender.set(Calendar.DAY_OF_MONTH, 1);
        selectedCalender.set(Calendar.MONTH, value - 1);
        selectedCalender.set(Calendar.DAY_OF_MONTH,
                Math.min(day, selectedCalender.getActualMaximum(Calendar.DAY_OF_MONTH)));
        fill(monthPv, from, to, value, "%02d");
    }

    private void updateDay() {
        // True only when both year and month match the bound. Only then does the bound's day limit
        // the list.
        boolean startMonth = sameUntil(selectedCalender, startCalendar, Calendar.MONTH);
        boolean endMonth = sameUntil(selectedCalender, endCalendar, Calendar.MONTH);
        int from = startMonth ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1;
        int to = endMonth ? endCalendar.get(Calendar.DAY_OF_MONTH)
                : selectedCalender.getActualMaximum(Calendar.DAY_OF_MONTH);
        int value = clamp(selectedCalender.get(Calendar.DAY_OF_MONTH), from, to);
        selectedCalender.set(Calendar.DAY_OF_MONTH, value);
        fill(dayPv, from, to, value, "%02d");
    }

    private void updateHour() {
        // The start or end hour limits the list only on the exact start or end day. Other days
        // offer 00 to 23.
        boolean startDay = sameUntil(selectedCalender, startCalendar, Calendar.DAY_OF_MONTH);
        boolean endDay = sameUntil(selectedCalender, endCalendar, Calendar.DAY_OF_MONTH);
        int from = startDay ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0;
        int to = endDay ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23;
        int value = clamp(selectedCalender.get(Calendar.HOUR_OF_DAY), from, to);
        selectedCalender.set(Calendar.HOUR_OF_DAY, value);
        fill(hourPv, from, to, value, "%02d");
    }

    private void updateMinute() {
        boolean startHour = sameUntil(selectedCalender, startCalendar, Calendar.HOUR_OF_DAY);
        boolean endHour = sameUntil(selectedCalender, endCalendar, Calendar.HOUR_OF_DAY);
        int from = startHour ? startCalendar.get(Calendar.MINUTE) : 0;
        int to = endHour ? endCalendar.get(Calendar.MINUTE) : 59;
        int value = clamp(selectedCalender.get(Calendar.MINUTE), from, to);
        selectedCalender.set(Calendar.MINUTE, value);
        // Seconds and milliseconds are cleared so the selection stays on whole minutes, like the
        // bounds.
        selectedCalender.set(Calendar.SECOND, 0);
        selectedCalender.set(Calendar.MILLISECOND, 0);
        fill(minutePv, from, to, value, "%02d");
    }

    /**
     * 两个时间从年到field（含）是否都相同
     */
    private static boolean sameUntil(Calendar a, Calendar b, int field) {
        // Checked from the largest unit down. The first mismatch returns false, and reaching field
        // returns true. A field outside this list returns true only when all four fields match.
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY};
        for (int f : fields) {
            if (a.get(f) != b.get(f)) {
                return false;
            }
            if (f == field) {
                return true;
            }
        }
        return true;
    }

    private static int clamp(int value, int from, int to) {
        // Pulls value into [from, to]. For example, clamp(31, 1, 10) is 10 and clamp(0, 3, 12) is
        // 3.
        return Math.max(from, Math.min(to, value));
    }

    private void fill(DatePickerView pickerView, int from, int to, int selected, String format) {
        ArrayList<String> items = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale. %02d pads, so
            // month 3 becomes 03.
            items.add(String.format(Locale.ENGLISH, format, i));
        }
        pickerView.setData(items);
        // setData resets the selection to the first item, so the index is set afterwards. With
        // from 3 and value 5, index 2 is selected.
        pickerView.setSelected(selected - from);
        // A one-item wheel, such as the month column when start and end share a year and month,
        // can neither scroll nor loop.
        pickerView.setCanScroll(items.size() > 1);
        pickerView.setIsLoop(mIsLoop && items.size() > 1);
    }
}
