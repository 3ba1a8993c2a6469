package com.altania.wapp.ui.maintain.ticketmgr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>Description: date and time picker dialog. no immediate effect.</p>
 * 
 */
public class DateTimePickerDialog
{
    /** TAG. */
    private static final String TAG = "DateTimePickerDialog";

    /** one minute equals 60*1000 millisecond. */
    private static final int MILLIS_ONE_MINUTE = 60 * 1000;

    /** one day equals 60*60*24*1000 millisecond. */
    private static final int MILLIS_ONE_DAY = 60 * 60 * 24 * 1000;

    /** left right margin of NumberPicker. */
    private static final int LEFT_RIGHT_MARGIN = 10;

    /** target EditText. */
    private TextView mEditText;

    /** activity context. */
    private Context mContext;

    /** dialog title. */
    private String mTitle;

    /** DatePicker. */
    private DatePicker mDatePicker;

    /** TimePicker. */
    private TimePicker mTimePicker;

    /** start time, accurate to minute. */
    private Calendar mStartTime;

    /** end time, accurate to minute. */
    private Calendar mEndTime;

    /**
     * constructor, if no limit, start and end will be 0.
     * @param context
     *            Context
     * @param title
     *            dialog title
     * @param editText
     *            editText
     * @param start
     *            start time
     * @param end
     *            end time
     */
    public DateTimePickerDialog(Context context, String title,
            EditText editText, long start, long end)
    {
        // A limit of 0 means "no limit", so the epoch instant itself cannot be used as a bound.
        // Limits keep whatever seconds and millis were passed in.
        mContext = context;
        mTitle = title;
        mEditText = editText;
        if (start != 0)
        {
            mStartTime = Calendar.getInstance();
            mStartTime.setTimeInMillis(start);
        }
        if (end != 0)
        {
            mEndTime = Calendar.getInstance();
            mEndTime.setTimeInMillis(end);
        }
        
    }
    /**
     * constructor without start and end.
     * @param context
     *            Context
     * @param title
     *            dialog title
     * @param editText
     *            editText
     */
    public DateTimePickerDialog(Context context, String title,
            TextView editText)
    {
        // No limits are set, so every clamp below is skipped and the pickers start at the current
        // time.
        mContext = context;
        mTitle = title;
        mEditText = editText;
    }

    /**
     * Initialize date picker dialog.
     * @return dialog
     */
    private AlertDialog dateTimePicKDialog()
    {
        LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(
                mContext).inflate(R.layout.date_time_picker_dialog, null);
        
           mDatePicker = (DatePicker) dateTimeLayout.findViewById(R.id.dp_data);
           mTimePicker = (TimePicker) dateTimeLayout.findViewById(R.id.tp_time);
        
        //initDateTime initialize datepicker and timepicker
        initDateTime();
        //reset numberpicker size
        resizePikcer(mDatePicker);
        resizePikcer(mTimePicker);
        //no immediate effect
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener()
        {
            
            // The text view is written only here. Cancel, back or an empty listener leave its old
            // text in place.
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                //clear focus
                clearNumberPickerFocus(mDatePicker);
                // Clearing focus makes a NumberPicker take a value still being typed into its
                // field before the pickers are read below.
                clearNumberPickerFocus(mTimePicker);
                Calendar selectCal = Calendar.getInstance();
                //get the result as per the select time
                selectCal.set(mDatePicker.getYear(), mDatePicker.getMonth(),
                        mDatePicker.getDayOfMonth(),
                        mTimePicker.getCurrentHour(),
                        mTimePicker.getCurrentMinute());
                //seconds are 0, millisecond is 0
                selectCal.set(Calendar.SECOND, 0);
                selectCal.set(Calendar.MILLISECOND, 0);
                //if exceeding limit, then take limit as result
                if (mStartTime != null && selectCal.before(mStartTime))
                {
                    // The clamp reuses the limit object itself, so the written time keeps the
                    // limit's own seconds rather than the zeroed ones.
                    selectCal = mStartTime;
                }
                if (mEndTime != null && selectCal.after(mEndTime))
                {
                    selectCal = mEndTime;
                }
                mEditText.setText(Utils.getFormatTimeYYMMDDHHmmss2(selectCal
                        .getTimeInMillis()));
                
            }
        };
        //nothing 
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                
            }
        };
        AlertDialog res = new AlertDialog.Builder(this.mContext)
                .setTitle(mTitle)
                .setView(dateTimeLayout)
                .setPositiveButton(
                        mContext.getResources().getString(R.string.determine),
                        confirmListener)
                .setNegativeButton(
                        mContext.getResources().getString(R.string.cancel),
                        cancelListener).show();
        // Touching outside the dialog cannot dismiss it; only the buttons or back close it.
        res.setCanceledOnTouchOutside(false);
        return res;
    }

    /**
     * initialize datepicker and timepicker.
     */
    private void initDateTime()
    {
        Calendar calendar = Calendar.getInstance();
        //seconds are 0, millisecond is 0
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The min date is epoch millis floored to 00:00 UTC, e.g. 90,000,000 becomes
        // 86,400,000. That instant may fall on a different local date than the limit.
        if (mStartTime != null)
        {
            //set mindate of datepicker
            mDatePicker.setMinDate(mStartTime.getTimeInMillis() / MILLIS_ONE_DAY
                    * MILLIS_ONE_DAY);
            // The start check runs before the end check. If start plus one minute passes the end,
            // the end check below pulls the time back to the end.
            if (calendar.before(mStartTime))
            {
                //if the time less than mindate then set to min one minute after
                calendar.setTimeInMillis(mStartTime.getTimeInMillis() + MILLIS_ONE_MINUTE);
            }
        }
        if (mEndTime != null)
        {
            //set max of datepicker
            mDatePicker.setMaxDate(mEndTime.getTimeInMillis());
            if (calendar.after(mEndTime))
            {
                //if exceed maxdate, set to maxdate
                calendar.setTimeInMillis(mEndTime.getTimeInMillis());
            }
        }
        //get year, month, day, hour, minute
        int year = calendar.get(Calendar.YEAR);
        // This is converted to 1-based here because initDatePicker subtracts 1 again.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        //set data and time
        initDatePicker(year, month, day);
        // initTimePicker sets its values before adding its listener, so these starting values are
        // not clamped again.
        initTimePicker(hour, minute);
    }

    /**
     * set data.
     * @param year year
     * @param month
     * @param day
     */
    private void initDatePicker(int year, int month, int day)
    {
        // 针对没有更改任何设置的话，点确定仍然有返回值，将dayofmonth的初始值设为传递进来的值
        mDatePicker.init(year, month - 1, day,
                new DatePicker.OnDateChangedListener()
                {

                    public void onDateChanged(DatePicker view, int year,
                            int month, int dayOfMonth)
                    {
                        Calendar tempCal = Calendar.getInstance();
                        tempCal.set(year, month, dayOfMonth,
                                mTimePicker.getCurrentHour(),
                                mTimePicker.getCurrentMinute());
                        //seconds are 0, millis to 0
                        tempCal.set(Calendar.SECOND, 0);
                        tempCal.set(Calendar.MILLISECOND, 0);
                        // Start plus one minute is used only when the range allows it. When the
                        // end is under a minute after the start and in the same minute field,
                        // tempCal keeps the chosen value.
                        if (mStartTime != null && tempCal.before(mStartTime))
                        {
                            //if the datepicker in the same day with starttime,
                            //and less than the settable min one then restore min one minute after
                            if (null == mEndTime
                                    || mEndTime.getTimeInMillis()
                                            - mStartTime.getTimeInMillis() >= MILLIS_ONE_MINUTE
                                    || mStartTime.get(Calendar.MINUTE) != mEndTime
                                            .get(Calendar.MINUTE))
                            {
                                // This path skips the flooring done in onTimeChanged: start
                                // 10:05:00 gives 10:06 here.
                                tempCal.setTimeInMillis(mStartTime
                                        .getTimeInMillis() + MILLIS_ONE_MINUTE);
                            }
                            // setDateTime changes only the fields that differ, so this call does
                            // not loop back into this listener forever.
                            setDateTime(tempCal);
                        }
                        else if (mEndTime != null && tempCal.after(mEndTime))
                        {
                            //exceed max to the max one
                            tempCal.setTimeInMillis(mEndTime.getTimeInMillis());
                            setDateTime(tempCal);
                        }
                    }
                });
    }

    /**
     * 初始化时间.
     * @param hourOfDay hour
     * @param minute minute
     */
    private void initTimePicker(int hourOfDay, int minute)
    {
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minute);
        // The listener is added after the first hour and minute are set, so those values do not
        // pass through this clamp.
        mTimePicker
                .setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
                {
                    /**
                     * @param view
                     *            TimePicker
                     * @param hourOfDay
                     *            hour
                     * @param minute
                     *            minute
                     */
                    public void onTimeChanged(TimePicker view, int hourOfDay,
                            int minute)
                    {
                        Calendar tempCal = Calendar.getInstance();
                        //get datepicker and timepicker int
                        tempCal.set(mDatePicker.getYear(),
                                mDatePicker.getMonth(),
                                mDatePicker.getDayOfMonth(), hourOfDay, minute);
                        //seconds to 0, millis to 0
                        tempCal.set(Calendar.SECOND, 0);
                        tempCal.set(Calendar.MILLISECOND, 0);
                        //less than starttime
                        if (mStartTime != null && tempCal.before(mStartTime))
                        {
                            //seconds volume eliminated
                            tempCal.setTimeInMillis(mStartTime.getTimeInMillis()
                                    / MILLIS_ONE_MINUTE * MILLIS_ONE_MINUTE);
                            // Flooring start to the minute drops its seconds. For start 10:05:30,
                            // 10:05:00 is still before start, so start + 1 min (10:06:30) is used
                            // and 10:06 is shown. For start 10:05:00.000 the floor equals start
                            // and 10:05 is shown.
                            if (tempCal.before(mStartTime))
                            {
                                //if the datepicker set to the same day with starttime,
                                //and less than the settable min one then restore min one minute after
                                if (null == mEndTime
                                        || mEndTime.getTimeInMillis()
                                                - mStartTime
                                                        .getTimeInMillis() >= MILLIS_ONE_MINUTE
                                        || mStartTime.get(Calendar.MINUTE) != mEndTime
                                                .get(Calendar.MINUTE))
                                {
                                    tempCal.setTimeInMillis(mStartTime
                                            .getTimeInMillis()
                                            + MILLIS_ONE_MINUTE);
                                }
                            }
                            setDateTime(tempCal);
                        }
                        else if (mEndTime != null && tempCal.after(mEndTime))
                        {
                            //if exceeding max then take max as timepicker and datepicker
                            tempCal.setTimeInMillis(mEndTime.getTimeInMillis());
                            setDateTime(tempCal);
                        }
                    }
                });
    }

    /**
     * reset prosible date time.
     * 
     * @param newTime newTime
     */
    private void setDateTime(Calendar newTime)
    {
        int reviseYear = newTime.get(Calendar.YEAR);
        int reviseMonth = newTime.get(Calendar.MONTH) + 1;
        int reviseDay = newTime.get(Calendar.DAY_OF_MONTH);
        int reviseHourOfDay = newTime.get(Calendar.HOUR_OF_DAY);
        int reviseMinute = newTime.get(Calendar.MINUTE);
        int year = mDatePicker.getYear();
        int month = mDatePicker.getMonth() + 1;
        int day = mDatePicker.getDayOfMonth();
        int hour = mTimePicker.getCurrentHour();
        int minute = mTimePicker.getCurrentMinute();
        // updateDate and setCurrentHour/Minute fire the change listeners again. Updating only
        // pickers whose values differ stops that from repeating without end.
        if (year != reviseYear || month != reviseMonth || day != reviseDay)
        {
            Log.d(TAG, "Update datapicker."
                    + " year=" + reviseYear
                    + ", month=" + reviseMonth
                    + "day=" + reviseDay);
            //freshen datepicker
            mDatePicker.updateDate(reviseYear, reviseMonth - 1, reviseDay);
        }
        if (hour != reviseHourOfDay || minute != reviseMinute)
        {
            Log.d(TAG, "Update timepicker."
                    + " hour=" + reviseHourOfDay
                    + ", minute=" + reviseMinute);
            //freshen timepicker
            mTimePicker.setCurrentHour(reviseHourOfDay);
            mTimePicker.setCurrentMinute(reviseMinute);
        }
        
    }

    public void show()
    {
        // Every call builds a new dialog and new picker views. Earlier pickers are no longer
        // referenced by this object.
        dateTimePicKDialog();
    }
    
    /**
     * set datepicker style.
     * 
     * @param frameLayout FrameLayout
     */
    private void resizePikcer(FrameLayout frameLayout)
    {
        // change the size of every number picker in the layout
        List<NumberPicker> numberPickers = findNumberPicker(frameLayout);
        for (NumberPicker picker : numberPickers)
        {
            resizeNumberPicker(picker);
        }
    }
    
    /**
     * traverse in the viewgroup of numberpicker to get the attached numberpicker.
     * 
     * @param viewGroup ViewGroup
     * @return return all the numberpickers attached 
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup)
    {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if (null != viewGroup)
        {
            // Only NumberPickers and LinearLayouts are examined; other ViewGroups are not
            // searched.
            for (int i = 0; i < viewGroup.getChildCount(); i++)
            {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker)
                {
                    npList.add((NumberPicker) child);
                }
                else if (child instanceof LinearLayout)
                {
                    // The first nested LinearLayout that holds any picker ends the search. Its
                    // list is returned alone, and pickers found earlier at this level are dropped.
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (!result.isEmpty())
                    {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * resize the layout of datepicker.
     * @param np NumberPicker
     */
    private void resizeNumberPicker(NumberPicker np)
    {
        //obtain screen width and height
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Each picker gets a fifth of the screen width and a quarter of its height, e.g. 1080x1920
        // gives 216x480 px. The margins are raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width / 5, height / 4);
        params.setMargins(LEFT_RIGHT_MARGIN, 0, LEFT_RIGHT_MARGIN, 0);
        np.setLayoutParams(params);
    }
    /**
     * clear focus.
     * 
     * @param frameLayout FrameLayout
     */
    private void clearNumberPickerFocus(FrameLayout frameLayout)
    {
        List<NumberPicker> numberPickers = findNumberPicker(frameLayout);
        for (NumberPicker picker : numberPickers)
        {
            picker.clearFocus();
        }
    }
}
