/*
 * Pop-up date picker that lists years, months and days in up to three ListViews, chosen by the
 * showMonth and showDay flags: year only, year and month, or year, month and day. The constructor
 * fills three DataBean lists with today's entries checked and, when days are shown, moves the
 * selection to yesterday. It then inflates the matching layout and attaches adapters over those
 * same lists. Row clicks go through resetDateChecked, which keeps one checked entry in each list
 * it touches, and the adapter counts hide dates after today. Every dismissal joins the checked
 * values into one string and passes it to the OnDateCheckListner.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择窗口（适用于年月日）
 */
public class DateSelectedWindowNew extends PopupWindow implements PopupWindow.OnDismissListener {

    private ListView mYearListView; // 年份
    private ListView mMonthListView; // 月份
    private ListView mDayListView; // 日期
    private DateSelectedAdapter mYearAdapter;
    private DateSelectedAdapter mMonthAdapter;
    private DateSelectedAdapter mDayAdapter;
    /**
     * Each list holds zero-padded date strings with a checked flag. The checked entries, not the
     * check* strings, decide what getCheckDate returns and which rows are highlighted.
     */
    private List<DataBean> monthList; // 月份list
    private List<DataBean> yearList; // 年份list
    private List<DataBean> dayList; // 日期list
    /**
     * Today's month, day and year are captured once in initData. The adapters use them to cut the
     * month and day lists off at today.
     */
    private int currentMonth; // 当前月份
    private int currentDay; // 当前日期
    private int currentYear; // 当前年
    /**
     * Selected values are zero-padded strings in the same form as DataBean dates. This lets
     * getCount compare checkYear with currentYear and switch on checkMonth values such as "02".
     */
    private String checkMonth; // 选中的月份
    private String checkDay; // 选中的日期
    private String checkYear; // 选中的年
    /**
     * List indexes that smoothToPosition scrolls to. Only resetDateChecked and setBeforeDayCheck
     * update them.
     */
    private int checkMonthPosition; // 选中月份下标
    private int checkDayPosition; // 选中日期下标
    private int checkYearPosition;// 选中的年份下标
    /**
     * Type codes passed to each adapter and to resetDateChecked to tell the year, month and day
     * lists apart.
     */
    private final int YEAR = 1;
    private final int MONTH = 2;
    private final int DAY = 3;
    private OnDateCheckListner mOnDateCheckListener;
    /**
     * If showMonth is false, the picker shows years only, whatever showDay is. If showMonth is
     * true, months are added, and showDay true then adds days as well.
     */
    private boolean showDay = false;
    private boolean showMonth = false;

    /**
     * Order matters here. The lists must be filled and the selection moved before initView builds
     * adapters over the same list objects. With showDay, the initial selection is yesterday
     * instead of today.
     */
    public DateSelectedWindowNew(Activity activity, boolean showMonth,
            boolean showDay) {
        super(activity);
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        this.showDay = showDay;
        this.showMonth = showMonth;
        initData();
        if (showDay) {
            setBeforeDayCheck();
        }
        initView(activity);
    }

    /**
     * Inflates one of three layouts and binds only the ListViews that layout contains.
     * mMonthListView and mDayListView therefore stay null in the simpler modes, while every mode
     * has a year list.
     */
    private void initView(Activity activity) {
        // 加载自定义窗口布局
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        if (!showMonth) { // 年
            view = inflater.inflate(R.layout.window_date_checked_year, null,
                    false);
            mYearListView = (ListView) view
                    .findViewById(R.id.list_date_checked_year);
            mYearAdapter = new DateSelectedAdapter(yearList, YEAR);
            mYearListView.setAdapter(mYearAdapter);
        } else { // 月份日选择
            // showMonth is already true in this branch, so this test only checks that days are
            // hidden.
            if (showMonth && !showDay) { // 月份
                view = inflater.inflate(R.layout.window_date_checked_month_new,
                        null, false);
                mYearListView = (ListView) view
                        .findViewById(R.id.list_date_checked_year);
                mMonthListView = (ListView) view
                        .findViewById(R.id.list_date_checked_month);
                mYearAdapter = new DateSelectedAdapter(yearList, YEAR);
                mMonthAdapter = new DateSelectedAdapter(monthList, MONTH);
                mYearListView.setAdapter(mYearAdapter);
                mMonthListView.setAdapter(mMonthAdapter);
            } else { // 月,日
                view = inflater.inflate(
                        R.layout.window_date_checked_month_day, null, false);
                mYearListView = (ListView) view
                        .findViewById(R.id.list_date_checked_year);
                mMonthListView = (ListView) view
                        .findViewById(R.id.list_date_checked_month);
                mDayListView = (ListView) view
                        .findViewById(R.id.list_date_checked_day);
                mYearAdapter = new DateSelectedAdapter(yearList, YEAR);
                mMonthAdapter = new DateSelectedAdapter(monthList, MONTH);
                mDayAdapter = new DateSelectedAdapter(dayList, DAY);
                mYearListView.setAdapter(mYearAdapter);
                mMonthListView.setAdapter(mMonthAdapter);
                mDayListView.setAdapter(mDayAdapter);
            }
        }
        setPopupWindow(view);
    }

    /**
     * Sizes the window to its content and lets it take focus and close on an outside touch. It
     * gets a fully transparent background, and every dismissal is routed to onDismiss.
     */
    private void setPopupWindow(View contentView) {
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 可获得焦点
        setFocusable(true);
        // 可触摸
        setTouchable(true);
        // 点击外部消失
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 当前月
        final Calendar c = Calendar.getInstance();
        // Today's day of month, 1..31, decides which day entry starts checked.
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        // 当前日期 [1~31]
        for (int i = 0; i < 31; i++) {
            DataBean bean = new DataBean();
            // Single digits are zero-padded, so index 8 gives "09" and index 9 gives "10". Only
            // the entry at index currentDay - 1 is checked.
            if (i < 9) {
                bean.setDate("0" + (i + 1));
            } else {
                bean.setDate((i + 1) + "");
            }
            if (i == currentDay - 1) {
                bean.setChecked(true);
            }
            dayList.add(bean);
        }

        // 当前月
        currentMonth = c.get(Calendar.MONTH) + 1;
        // 当前月份 [1,12]
        for (int i = 0; i < 12; i++) {
            DataBean bean = new DataBean();
            // The twelve months use the same padding, "01".."12". Index currentMonth - 1 is
            // checked, because Calendar.MONTH counts from 0 and one was added above.
            if (i < 9) {
                bean.setDate("0" + (i + 1));
            } else {
                bean.setDate((i + 1) + "");
            }
            if (i == currentMonth - 1) {
                bean.setChecked(true);
            }
            monthList.add(bean);
        }

        // year
        currentYear = c.get(Calendar.YEAR);

        // 当前年份
        int position = currentYear - 2000;
        // Lists years newest first, from the current year down to 2000, and checks only the first.
        // currentYear is decremented on each add, so when the current year is 2000 + n the list
        // has n + 1 entries and currentYear ends at 1999.
        for (int i = position; i >= 0; i--) {
            if (i == position) {
                // 选中【今天】的年
                yearList.add(new DataBean(currentYear-- + "", true));
            } else {
                yearList.add(new DataBean(currentYear-- + ""));
            }
        }

        // 初始化显示选中今天
        if (yearList.size() >= 1) {
            // Restores currentYear from the newest entry, undoing the decrements above. The size
            // check covers an empty list, which happens when the current year is before 2000.
            currentYear = Integer.parseInt(yearList.get(0).getDate());
        }
        checkYear = currentYear + "";

        // checkMonth and checkDay start as today's values, padded to match the list entries.
        if (currentMonth >= 10) {
            checkMonth = "" + currentMonth;
        } else {
            checkMonth = "0" + currentMonth;
        }

        if (currentDay >= 10) {
            checkDay = "" + currentDay;
        } else {
            checkDay = "0" + currentDay;
        }
    }

    /**
     * Runs on every dismissal, including outside touches and the toggle in showPopupWindow.
     * setOnDateCheckListener must therefore be called before the window is first shown.
     */
    @Override
    public void onDismiss() {
        mOnDateCheckListener.onDateChecked(getCheckDate());
    }

    /**
     * 显示日期选择窗口
     *
     * @param view 下拉展示的view
     */
    public void showPopupWindow(final View view) {
        // Acts as a toggle. It shows the window below the anchor view when hidden; otherwise it
        // dismisses, which also fires the callback.
        if (!isShowing()) {
            showAsDropDown(view);
        } else {
            dismiss();
        }
    }

    // ---------------------------------------------------------------------
    // 监听设置
    // ---------------------------------------------------------------------

    /**
     * 重置日期选中
     *
     * @param dateType 年、月、日
     * @param position 位置
     */
    private void resetDateChecked(final int dateType, final int position) {
        // Leaves exactly one checked entry in each list it touches. Choosing a month resets the
        // day to the first entry, "01". Choosing a year resets both month and day to their first
        // entries. The stored positions are reset alongside, so smoothToPosition scrolls to the
        // new selection.
        if (dateType == MONTH) { // 月
            checkMonthPosition = position;
            checkDayPosition = 0;
            for (int i = 0; i < dayList.size(); i++) {
                if (i == 0) {
                    checkDay = dayList.get(i).getDate();
                    dayList.get(i).setChecked(true);
                } else {
                    dayList.get(i).setChecked(false);
                }
            }

            for (DataBean bean : monthList) {
                bean.setChecked(false);
            }
            monthList.get(position).setChecked(true);
            checkMonth = monthList.get(position).getDate();
        } else if (dateType == YEAR) { // 年
            checkYearPosition = position;
            checkMonthPosition = 0;
            checkDayPosition = 0;
            for (int i = 0; i < monthList.size(); i++) {
                if (i == 0) {
                    checkMonth = monthList.get(i).getDate();
                    monthList.get(i).setChecked(true);
                } else {
                    monthList.get(i).setChecked(false);
                }
            }
            for (int i = 0; i < dayList.size(); i++) {
                if (i == 0) {
                    checkDay = dayList.get(i).getDate();
                    dayList.get(i).setChecked(true);
                } else {
                    dayList.get(i).setChecked(false);
                }
            }
            for (DataBean bean : yearList) {
                bean.setChecked(false);
            }
            checkYear = yearList.get(position).getDate();
            yearList.get(position).setChecked(true);
        } else {
            checkDayPosition = position;
            for (DataBean bean : dayList) {
                bean.setChecked(false);
            }
            dayList.get(position).setChecked(true);
            checkDay = dayList.get(position).getDate();
        }
    }

    /**
     * Moves the selection to yesterday. Calendar.add rolls back across month and year boundaries,
     * so on the first of a month the previous month's last day is chosen. The yyyyMMdd string is
     * cut at offsets 4, 6 and 8 into padded parts that match list entries by string equality. A
     * year not found in the list leaves every year entry unchecked.
     */
    private void setBeforeDayCheck() {
        Date date = new Date();// 取时间
        Calendar calendar = Calendar.getInstance();// 把日期设置为当前时间
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);// 把日期往前减少一天.若想把日期向后推一天则将负数改为正数
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String beforeDay = simpleDateFormat.format(calendar.getTime());
        checkYear = beforeDay.substring(0, 4);
        checkMonth = beforeDay.substring(4, 6);
        checkDay = beforeDay.substring(6, 8);
        // Each loop checks the matching entry, clears the rest and records the match's index for
        // smoothToPosition.
        for (int i = 0; i < yearList.size(); i++) {
            DataBean bean = yearList.get(i);
            if (bean.getDate().equals(checkYear)) {
                checkYearPosition = i;
                bean.setChecked(true);
            } else {
                bean.setChecked(false);
            }
        }
        for (int i = 0; i < monthList.size(); i++) {
            DataBean bean = monthList.get(i);
            if (bean.getDate().equals(checkMonth)) {
                checkMonthPosition = i;
                bean.setChecked(true);
            } else {
                bean.setChecked(false);
            }
        }
        for (int i = 0; i < dayList.size(); i++) {
            DataBean bean = dayList.get(i);
            if (bean.getDate().equals(checkDay)) {
                checkDayPosition = i;
                bean.setChecked(true);
            } else {
                bean.setChecked(false);
            }
        }
    }

    /**
     * 获取选中的日期
     *
     * @return
     */
    private String getCheckDate() {
        // Builds the result from the checked flags. Year-only mode returns the checked year alone.
        // Year-month appends the month, so month "03" gives yyyy03. The full mode also appends the
        // day, giving yyyyMMdd. If the last level has no checked entry the result is an empty
        // string, while a missing year or month simply drops out of the concatenation.
        if (showMonth) { // 展示到年月日
            if (showMonth && !showDay) { // 只展示到月份
                String year = "";
                for (DataBean bean : yearList) {
                    if (bean.isChecked()) {
                        year = bean.getDate();
                        break;
                    }
                }
                String month = "";
                for (DataBean bean : monthList) {
                    if (bean.isChecked()) {
                        month = bean.getDate();
                        return (year + month);
                    }
                }
                return "";
            } else {
                String year = "";
                for (DataBean bean : yearList) {
                    if (bean.isChecked()) {
                        year = bean.getDate();
                        break;
                    }
                }
                String month = "";
                for (DataBean bean : monthList) {
                    if (bean.isChecked()) {
                        month = bean.getDate();
                        break;
                    }
                }
                String day = "";
                for (DataBean bean : dayList) {
                    if (bean.isChecked()) {
                        day = bean.getDate();
                        return (year + month + day);
                    }
                }
                return "";
            }
        } else { // 展示到年
            for (DataBean bean : yearList) {
                if (bean.isChecked()) {
                    return bean.getDate();
                }
            }
            return "";
        }
    }

    /**
     * Stores the single callback that onDismiss invokes; each call replaces the previous listener.
     */
    public void setOnDateCheckListener(OnDateCheckListner onDateCheckListener) {
        mOnDateCheckListener = onDateCheckListener;
    }

    /**
     * 选中的数据滚动到可视区域并且效果为smoothScroll
     */
    public void smoothToPosition() {
        // Each scroll is posted with a 100 ms delay on that list's own queue. The month and day
        // lists are null in layouts without them, hence the checks.
        mYearListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mYearListView.smoothScrollToPosition(checkYearPosition);
            }
        }, 100);
        if (mMonthListView != null) {
        mMonthListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMonthListView.smoothScrollToPosition(checkMonthPosition);
            }
        }, 100);
        }
        if (mDayListView != null) {
        mDayListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDayListView.smoothScrollToPosition(checkDayPosition);
            }
        }, 100);
        }
    }

    /**
     * One adapter class serves all three lists, and dateType selects the counting rule. Rows are
     * read from the shared DataBean list by position, so a count below the list size hides the
     * tail entries.
     */
    public class DateSelectedAdapter extends BaseAdapter {

        private List<DataBean> mDatas;
        private int dateType;

        public DateSelectedAdapter(final List<DataBean> datas,
                final int yearOrMonthOrDay) {
            mDatas = datas;
            dateType = yearOrMonthOrDay;
        }

        @Override
        public int getCount() {
            // Caps rows at today. In the current year only months 1..currentMonth show, and in the
            // current year and month only days 1..currentDay. Otherwise the day count follows the
            // checked month: "04" falls through to 30, and "02" gives 29 for years divisible by
            // 400, or by 4 but not 100, else 28. The year list shows every entry.
            if (dateType == MONTH
                    && checkYear.equals(String.valueOf(currentYear))) {
                return currentMonth;
            } else if (dateType == DAY
                    && checkYear.equals(String.valueOf(currentYear))
                    && currentMonth == Integer.parseInt(checkMonth)) {
                return currentDay;
            } else if (dateType == DAY) {
                switch (checkMonth) {
                case "01":
                    return 31;
                case "02":
                    // 润年
                    int year = Integer.parseInt(checkYear);
                    if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) {
                        return 29;
                    }
                    return 28;
                case "03":
                    return 31;
                case "05":
                    return 31;
                case "07":
                    return 31;
                case "08":
                    return 31;
                case "10":
                    return 31;
                case "12":
                    return 31;
                }
                return 30;
            } else {
                return mDatas.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches the row's views in its tag, so reused rows skip findViewById.
         */
        class ViewHolder {
            TextView tvName;
            CheckBox checkBox;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            DataBean bean = mDatas.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_window_date_checked, null, false);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkBox);
                // The checkbox stays hidden, so only the text color shows the selection, though
                // its checked state is still kept in sync.
                holder.checkBox.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(bean.getDate());
            // A checked row also posts a 100 ms delayed smooth scroll to its own position, which
            // brings a freshly bound selection into view.
            if (bean.isChecked()) {
                holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
                holder.checkBox.setChecked(true);
                if (dateType == YEAR) {
                    mYearListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mYearListView.smoothScrollToPosition(position);
                        }
                    }, 100);
                } else if (dateType == MONTH) {
                    mMonthListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMonthListView.smoothScrollToPosition(position);
                        }
                    }, 100);
                } else if (dateType == DAY) {
                    mDayListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDayListView.smoothScrollToPosition(position);
                        }
                    }, 100);
                }
            } else {
                holder.tvName.setTextColor(Color.parseColor("#333333"));
                holder.checkBox.setChecked(false);
            }
            // The listener is recreated on each bind so it captures this row's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A click on the last level of each mode selects and dismisses, which fires
                    // onDismiss and the callback. Clicks on higher levels keep the window open and
                    // refresh the lower lists, because their counts depend on checkYear and
                    // checkMonth.
                    if (!showMonth) { // 年
                        resetDateChecked(YEAR, position);
                        dismiss();
                    } else { // 月份日选择
                        if (showMonth && !showDay) { // 月份
                            // Refreshing the month adapter recomputes its count, which shrinks to
                            // currentMonth when the current year is picked.
                            if (dateType == YEAR) {
                                resetDateChecked(YEAR, position);
                                checkYear = yearList.get(position).getDate();
                                mYearAdapter.notifyDataSetChanged();
                                mMonthAdapter.notifyDataSetChanged();
                            } else {
                                resetDateChecked(MONTH, position);
                                mMonthAdapter.notifyDataSetChanged();
                                dismiss();
                            }
                        } else { // 月,日
                            if (dateType == YEAR) {
                                resetDateChecked(YEAR, position);
                                checkYear = yearList.get(position).getDate();
                                mYearAdapter.notifyDataSetChanged();
                                mMonthAdapter.notifyDataSetChanged();
                                mDayAdapter.notifyDataSetChanged();
                            } else if (dateType == MONTH) {
                                resetDateChecked(MONTH, position);
                                checkMonth = monthList.get(position).getDate();
                                mMonthAdapter.notifyDataSetChanged();
                                mDayAdapter.notifyDataSetChanged();
                            } else {
                                resetDateChecked(DAY, position);
                                mDayAdapter.notifyDataSetChanged();
                                dismiss();
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * One list row: a zero-padded date string plus whether it is the selected entry.
     */
    class DataBean {
        private String date;
        private boolean isChecked;

        public DataBean() {
            super();
        }

        public DataBean(final String date) {
            super();
            this.date = date;
        }

        public DataBean(final String date, final boolean isChecked) {
            super();
            this.date = date;
            this.isChecked = isChecked;
        }

        public String getDate() {
            return date;
        }

        public void setDate(final String date) {
            this.date = date;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(final boolean checked) {
            isChecked = checked;
        }
    }
}
