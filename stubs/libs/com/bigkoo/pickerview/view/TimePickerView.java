// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView): a bottom dialog with cancel/title/submit and one wheel per shown date field.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * The wheels are platform NumberPickers inside a Dialog pinned to the bottom of the window. The
 * library draws its own WheelView wheels, and by default it attaches the picker to the activity's
 * decor view rather than to a dialog.
 */
public class TimePickerView {

    /** Calendar fields of the six wheels: year, month, day, hour, minute, second. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        start = builder.startDate != null ? (Calendar) builder.startDate.clone() : calendar(1900, 0, 1);
        end = builder.endDate != null ? (Calendar) builder.endDate.clone() : calendar(2100, 11, 31);
        selected = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }

        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.setContentView(buildContent());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        updateRanges();
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                options.context.getResources().getDisplayMetrics());
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        RelativeLayout bar = new RelativeLayout(options.context);
        bar.setBackgroundColor(0xfff5f5f5);
        int pad = dp(15);
        TextView cancel = new TextView(options.context);
        cancel.setText(options.cancelText);
        cancel.setTextColor(options.submitColor);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancel, lpCancel);

        TextView title = new TextView(options.context);
        title.setText(options.titleText);
        title.setTextColor(options.titleColor);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, lpTitle);

        final TextView submit = new TextView(options.context);
        submit.setText(options.submitText);
        submit.setTextColor(options.submitColor);
        submit.setPadding(pad, pad / 2, pad, pad / 2);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.timeSelectListener != null) {
                    options.timeSelectListener.onTimeSelect(selected.getTime(), v);
                }
                dismiss();
            }
        });
        RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(submit, lpSubmit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(options.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setTextColor(options.textColorCenter);
            final String label = options.labels != null && options.labels.length > i && options.labels[i] != null
                    ? options.labels[i] : "";
            final boolean month = i == 1;
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    String text = index == 0 ? String.valueOf(value) : String.format("%02d", month ? value + 1 : value);
                    return text + label;
                }
            });
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(index, newVal);
                }
            });
            boolean shown = options.type == null || (options.type.length > i && options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Sets one field, keeps the day inside its month and the whole date inside the range. */
    private void setField(int index, int value) {
        if (index <= 1) {
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[index], value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(FIELDS[index], value);
        }
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        updateRanges();
    }

    private void updateRanges() {
        int year = selected.get(Calendar.YEAR);
        int monthValue = selected.get(Calendar.MONTH);
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        boolean startMonth = startYear && monthValue == start.get(Calendar.MONTH);
        boolean endMonth = endYear && monthValue == end.get(Calendar.MONTH);
        setRange(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        setRange(1, startYear ? start.get(Calendar.MONTH) : 0, endYear ? end.get(Calendar.MONTH) : 11);
        setRange(2, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
    }

    private void setRange(int index, int min, int max) {
        NumberPicker wheel = wheels[index];
        wheel.setMinValue(Math.min(min, max));
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(options.cyclic);
        wheel.setValue(selected.get(FIELDS[index]));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
