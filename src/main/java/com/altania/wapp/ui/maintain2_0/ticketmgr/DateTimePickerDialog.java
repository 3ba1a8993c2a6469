/*
 * Shows a dialog with a date picker and a 24-hour time picker, and on confirm writes the chosen
 * moment into the given EditText as "yyyy-MM-dd HH:mm:ss". Optional start and end bounds limit the
 * date picker's range and set the first selection. They also drive change listeners that snap
 * either picker back into range when the user moves past a bound. Both listeners push their
 * corrected values back through setDateTime. The confirm handler clamps the result to the bounds
 * once more before writing the text.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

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
import android.widget.TimePicker;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择器弹出框
 * 
 */
public class DateTimePickerDialog
{
    
    private static final String TAG = "DateTimePickerDialog";
    
    /**
     * Target field for the result; it is only written, on confirm, and never read.
     */
    private EditText mEditText;
    
    private DatePicker mDatePicker;
    
    private TimePicker mTimePicker;
    
    private String mTitle;
    
    private Context mContext;
    
    /**
     * Optional lower bound; null means no lower limit. Only the second constructor sets it, and a
     * millisecond value of 0 leaves it null.
     */
    private Calendar mStartTime;
    
    /**
     * Optional upper bound with the same rules as mStartTime: null means no limit, and a value of
     * 0 in the constructor leaves it null.
     */
    private Calendar mEndTime;
    
    private static final long MILLIS_ONE_MINUTE = 60 * 1000;// 一分钟
    
    private static final long MILLIS_ONE_DAY = 24 * 60 * 60 * 1000;// 一天

    /**
     * 左右边距
     * */
    private static final int LEFT_RIGHT_MARGIN = 10;
    
    /**
     * Creates a picker with no bounds, so every date and time is accepted.
     */
    public DateTimePickerDialog(Context context, String title, EditText editText)
    {
        this.mContext = context;
        this.mTitle = title;
        this.mEditText = editText;
    }
    
    /**
     * In the confirm clamp both bounds are inclusive. If start is after end, the end bound wins
     * there because it is applied second.
     */
    public DateTimePickerDialog(Context context, String title, EditText editText, long startTimeMillis,
        long endTimeMillis)
    {
        this.mContext = context;
        this.mTitle = title;
        this.mEditText = editText;
        if (startTimeMillis != 0)
        {
            this.mStartTime = Calendar.getInstance();
            this.mStartTime.setTimeInMillis(startTimeMillis);
        }
        if (endTimeMillis != 0)
        {
            this.mEndTime = Calendar.getInstance();
            this.mEndTime.setTimeInMillis(endTimeMillis);
        }
    }
    
    /**
     * Inflates the layout, finds both pickers, seeds them, shrinks their inner NumberPickers and
     * then shows the dialog, which is already visible when returned. Touching outside does not
     * dismiss it, so only the two buttons close it.
     */
    private AlertDialog dateTimePicKDialog()
    {
        LinearLayout dateTimeLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(
            R.layout.date_time_picker_dialog, null);
        // 获取日期和时间选择器
        mDatePicker = (DatePicker)dateTimeLayout.findViewById(R.id.dp_data);
        mTimePicker = (TimePicker)dateTimeLayout.findViewById(R.id.tp_time);
        
        // 更新datePicker和timePicker的日期和时间
        initDateTime();
        // 调整datePicker的界面显示
        resizePikcer(mDatePicker);
        // 调整timePicker的界面显示
        resizePikcer(mTimePicker);
        
        // 弹出对话框的“确定”按钮的响应
        DialogInterface.OnClickListener myDateTimeDialogListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // 将datePicker和timePicker的catgroup全部都进行焦点清除，否则编辑框将会获取焦点
                clearNumberPickerFocus(mDatePicker);
                clearNumberPickerFocus(mTimePicker);
                
                // 获取dataPicker和timePicker的初时间
                Calendar cal = Calendar.getInstance();
                cal.set(mDatePicker.getYear(),
                    mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth(),
                    mTimePicker.getCurrentHour(),
                    mTimePicker.getCurrentMinute());
                // Seconds and milliseconds are zeroed so the result is a whole minute, matching
                // what the pickers can show. Calendar.getInstance would otherwise keep the current
                // ones.
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                
                // 限制后的最终时间
                Calendar timeInRange = cal;
                // Example with start 10:00:30 and a picked 10:00: cal is 10:00:00, which is before
                // start, so the text becomes 10:00:30. That is the only way the seconds can be
                // non-zero.
                if ((null != mStartTime) && cal.before(mStartTime))
                {
                    timeInRange = mStartTime;
                }
                
                if ((null != mEndTime) && timeInRange.after(mEndTime))
                {
                    timeInRange = mEndTime;
                }
                
                // 将日期和时间格式化并显示在编辑框中
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = sdf.format(timeInRange.getTime());
                mEditText.setText(timeStr);
            }
        };
        
        // 弹出对话框的“取消”按钮的响应
        DialogInterface.OnClickListener clearDateTimeDialogListener = new DialogInterface.OnClickListener()
        {
            // Cancel only dismisses the dialog, and the edit text keeps its old value.
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        };
        
        // 弹出日期时间选择框
        AlertDialog ad = new AlertDialog.Builder(mContext).setTitle(mTitle)
            .setView(dateTimeLayout)
            .setPositiveButton(mContext.getResources().getString(R.string.determine), myDateTimeDialogListener)
            .setNegativeButton(mContext.getResources().getString(R.string.cancel), clearDateTimeDialogListener).show();
        ad.setCanceledOnTouchOutside(false);
        
        return ad;
    }
    
    /**
     * 初始化日期和时间
     */
    private void initDateTime()
    {
        // Starts from the current time, cut down to the whole minute.
        Calendar calendar = Calendar.getInstance();
        // 将日期转换到每分钟最开始
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (null != mStartTime)
        {
            // Integer division floors the start to a whole number of days since the epoch, which
            // is midnight UTC of that instant, so the start day itself stays pickable.
            mDatePicker.setMinDate(mStartTime.getTimeInMillis() / MILLIS_ONE_DAY * MILLIS_ONE_DAY);
            
            if (calendar.before(mStartTime))
            {
                // If now is before the start, the first selection is one minute after start. The
                // seconds of start carry over, but the pickers do not show them.
                calendar.setTimeInMillis(mStartTime.getTimeInMillis() + MILLIS_ONE_MINUTE);
            }
        }
        if (null != mEndTime)
        {
            // The end time is used as is, so the calendar keeps the end day itself selectable.
            mDatePicker.setMaxDate(mEndTime.getTimeInMillis());
            // Checked after the start step, so a value past the end is pulled back to the end
            // time, even when it came from start plus one minute.
            if (calendar.after(mEndTime))
            {
                calendar.setTimeInMillis(mEndTime.getTimeInMillis());
            }
        }
        
        int year = calendar.get(Calendar.YEAR);
        // Month is made 1-based here and turned back to 0-based in initDatePicker.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        
        // 用限制在范围内的时间初始化日期和时间选择器
        initDatePicker(year, month, day);
        initTimePicker(hour, minute);
    }
    
    private void initDatePicker(int year, int month, int day)
    {
        // The listener rebuilds the full moment from the new date plus the time picker's current
        // hour and minute, checks it against the bounds, and pushes any correction through
        // setDateTime.
        mDatePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener()
        {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                
                if ((null != mStartTime) && calendar.before(mStartTime))
                {
                    // 当前日期在开始日期之前，纠正日期至开始时间后一分钟(时间范围小于一分钟且在同一分钟内时不做纠正)
                    if (null == mEndTime
                        || (mEndTime.getTimeInMillis() - mStartTime.getTimeInMillis()) >= MILLIS_ONE_MINUTE
                        || mStartTime.get(Calendar.MINUTE) != mEndTime.get(Calendar.MINUTE))
                    {
                        calendar.setTimeInMillis(mStartTime.getTimeInMillis() + MILLIS_ONE_MINUTE);
                    }
                    // When the range is under a minute and within one minute, the shift is
                    // skipped. setDateTime then gets the unchanged picked moment and finds nothing
                    // to update.
                    setDateTime(calendar);
                    
                }
                else if ((null != mEndTime) && calendar.after(mEndTime))
                {
                    // 当前时间在结束时间之后，纠正日期至结束时间
                    calendar.setTimeInMillis(mEndTime.getTimeInMillis());
                    setDateTime(calendar);
                }
            }
        });
    }
    
    /**
     * Hour and minute are set before the listener is attached, so seeding does not run the
     * correction. The 24-hour view makes getCurrentHour match HOUR_OF_DAY.
     */
    private void initTimePicker(int hour, int minute)
    {
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
        {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
            {
                Calendar calendar = Calendar.getInstance();
                calendar.set(mDatePicker.getYear(),
                    mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth(),
                    hourOfDay,
                    minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                
                if ((null != mStartTime) && calendar.before(mStartTime))
                {
                    // 当前时间在开始时间之前，先纠正至开始时间所在的整分钟，仍早于开始时间时再纠正至开始时间后一分钟
                    calendar.setTimeInMillis(mStartTime.getTimeInMillis() / MILLIS_ONE_MINUTE * MILLIS_ONE_MINUTE);
                    // Example with start 10:00:30 and a pick of 09:59: the floored 10:00:00 is
                    // still before start, so 10:01:30 is used and the pickers show 10:01. A start
                    // of 10:00:00 stays at 10:00, because the floored value equals it and is not
                    // before it.
                    if (calendar.before(mStartTime)
                        && (null == mEndTime
                            || mEndTime.getTimeInMillis() - mStartTime.getTimeInMillis() >= MILLIS_ONE_MINUTE
                            || mStartTime.get(Calendar.MINUTE) != mEndTime.get(Calendar.MINUTE)))
                    {
                        calendar.setTimeInMillis(mStartTime.getTimeInMillis() + MILLIS_ONE_MINUTE);
                    }
                    
                    setDateTime(calendar);
                    
                }
                else if ((null != mEndTime) && calendar.after(mEndTime))
                {
                    // 当前时间在结束时间之后，纠正日期至结束时间
                    calendar.setTimeInMillis(mEndTime.getTimeInMillis());
                    setDateTime(calendar);
                }
            }
        });
    }
    
    /**
     * 更新日期时间
     * 
     * @param calendar
     */
    private void setDateTime(Calendar calendar)
    {
        // Only fields that differ are written back. updateDate and the time setters notify the
        // listeners again, and those can lead back here.
        int newYear = calendar.get(Calendar.YEAR);
        int newMonth = calendar.get(Calendar.MONTH) + 1;
        int newDay = calendar.get(Calendar.DAY_OF_MONTH);
        int newHour = calendar.get(Calendar.HOUR_OF_DAY);
        int newMinute = calendar.get(Calendar.MINUTE);
        
        // 获取dataPicker和timePicker的时间
        
        int currentYear = mDatePicker.getYear();
        int currentMonth = mDatePicker.getMonth() + 1;
        int currentDay = mDatePicker.getDayOfMonth();
        
        int currenthour = mTimePicker.getCurrentHour();
        int currentMinute = mTimePicker.getCurrentMinute();
        
        if ((currentYear != newYear) || (currentMonth != newMonth) || (currentDay != newDay))
        {
            Log.d(TAG, "Update datapicker. year=" + newYear + ", " + "month=" + newMonth + "day=" + newDay);
            mDatePicker.updateDate(newYear, newMonth - 1, newDay);
        }
        if ((currenthour != newHour) || (currentMinute != newMinute))
        {
            Log.d(TAG, "Update timepicker. hour=" + newHour + ", minute=" + newMinute);
            mTimePicker.setCurrentHour(newHour);
            mTimePicker.setCurrentMinute(newMinute);
        }
    }
    
    /**
     * Builds and shows a new dialog on each call, and the picker fields are rebound to the new
     * layout each time.
     */
    public void show()
    {
        dateTimePicKDialog();
    }
    
    private void resizePikcer(FrameLayout tp)
    {
        // Applies the resize to every NumberPicker that findNumberPicker returns inside the given
        // picker.
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList)
        {
            resizeNumberPicker(np);
        }
    }
    
    /**
     * 寻找dataPicker和timePicker中的NumberPicker
     * */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup)
    {
        // A NumberPicker directly under viewGroup is collected. The first nested LinearLayout that
        // yields any picker returns its list at once, which drops pickers gathered so far and
        // skips later siblings. Other view types are ignored, and a null group gives an empty
        // list.
        List<NumberPicker> npList = new ArrayList<>();
        if (null != viewGroup)
        {
            for (int i = 0; i < viewGroup.getChildCount(); i++)
            {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker)
                {
                    npList.add((NumberPicker)child);
                }
                else if (child instanceof LinearLayout)
                {
                    List<NumberPicker> result = findNumberPicker((ViewGroup)child);
                    if (result.size() > 0)
                    {
                        return result;
                    }
                }
            }
        }
        return npList;
    }
    
    private void resizeNumberPicker(NumberPicker np)
    {
        // mContext must be an Activity, or the cast throws. Example: on a 1080×1920 screen each
        // picker becomes 216 px wide and 480 px tall, with 10 px margins on the left and right.
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕的显示参数
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取手机的分辨率
        int phoneWidth = dm.widthPixels;
        int phoneHeight = dm.heightPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(phoneWidth / 5, phoneHeight / 4);
        
        params.setMargins(LEFT_RIGHT_MARGIN, 0, LEFT_RIGHT_MARGIN, 0);
        np.setLayoutParams(params);
    }
    
    private void clearNumberPickerFocus(FrameLayout fpv)
    {
        // Uses the same search as the resize, so it reaches the same pickers.
        List<NumberPicker> npList = findNumberPicker(fpv);
        for (NumberPicker np : npList)
        {
            np.clearFocus();
        }
    }
}
