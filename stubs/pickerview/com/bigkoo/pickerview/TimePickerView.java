// Stand-in for TimePickerView of the Android-PickerView library (com.bigkoo.pickerview), which no
// registry serves. Written from Fragment_qingjiashenqing's calls: a bottom dialog with a DatePicker
// and hour/minute NumberPickers; the time of day stays inside the window from
// startHour:startMin to endHour:endMin given to the Builder (when that window is empty, e.g. all
// zero, any time of day may be picked). Submit calls onTimeSelect with the picked Date (seconds 0)
// and closes; cancel only closes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends Dialog {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;
    private final DatePicker datePicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final int minHour, maxHour;
    private final int firstMin, lastMin;

    private TimePickerView(final Builder b) {
        super(b.context);
        this.b = b;
        Context ctx = b.context;
        int start = b.startHour * 60 + b.startMin;
        int end = b.endHour * 60 + b.endMin;
        final boolean window = end > start;
        minHour = window ? b.startHour : 0;
        maxHour = window ? b.endHour : 23;
        firstMin = window ? b.startMin : 0;
        lastMin = window ? b.endMin : 59;

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Title bar: cancel on the left, submit on the right.
        LinearLayout bar = new LinearLayout(ctx);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(b.titleBgColor);
        Button cancel = new Button(ctx);
        cancel.setText(b.cancelText);
        cancel.setTextColor(b.cancelColor);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        final Button submit = new Button(ctx);
        submit.setText(b.submitText);
        submit.setTextColor(b.submitColor);
        submit.setBackgroundColor(Color.TRANSPARENT);
        View space = new View(ctx);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(ctx);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        Calendar init = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();

        datePicker = new DatePicker(ctx);
        if (b.rangeStart != null) {
            datePicker.setMinDate(b.rangeStart.getTimeInMillis());
        }
        if (b.rangeEnd != null) {
            datePicker.setMaxDate(b.rangeEnd.getTimeInMillis());
        }
        datePicker.updateDate(init.get(Calendar.YEAR), init.get(Calendar.MONTH), init.get(Calendar.DAY_OF_MONTH));
        // Year, month and day show or hide together here, and the DatePicker is hidden only when
        // all three flags are false; Android-PickerView shows or hides each of its wheels by its
        // own flag.
        if (!(b.type[0] || b.type[1] || b.type[2])) {
            datePicker.setVisibility(View.GONE);
        }
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        ((LinearLayout.LayoutParams) datePicker.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout timeRow = new LinearLayout(ctx);
        timeRow.setOrientation(LinearLayout.HORIZONTAL);
        timeRow.setGravity(Gravity.CENTER);
        hourPicker = new NumberPicker(ctx);
        hourPicker.setMinValue(minHour);
        hourPicker.setMaxValue(maxHour);
        minutePicker = new NumberPicker(ctx);
        timeRow.addView(hourPicker);
        timeRow.addView(label(ctx, b.labels[3]));
        timeRow.addView(minutePicker);
        timeRow.addView(label(ctx, b.labels[4]));
        if (!b.type[3]) {
            hourPicker.setVisibility(View.GONE);
            timeRow.getChildAt(1).setVisibility(View.GONE);
        }
        if (!b.type[4]) {
            minutePicker.setVisibility(View.GONE);
            timeRow.getChildAt(3).setVisibility(View.GONE);
        }
        root.addView(timeRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The minute range depends on the hour: from startMin in the first hour, to endMin in the last.
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setMinuteRange(newVal);
            }
        });
        int hour = Math.max(minHour, Math.min(maxHour, init.get(Calendar.HOUR_OF_DAY)));
        hourPicker.setValue(hour);
        setMinuteRange(hour);
        minutePicker.setValue(init.get(Calendar.MINUTE));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minute is kept inside the range of the hour picked, also when the hour
                // was set without its change listener running.
                int hour = hourPicker.getValue();
                int minute = Math.max(minMinute(hour), Math.min(maxMinute(hour), minutePicker.getValue()));
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute, 0);
                if (b.listener != null) {
                    b.listener.onTimeSelect(c.getTime(), submit);
                }
                dismiss();
            }
        });

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private int minMinute(int hour) {
        return hour == minHour ? firstMin : 0;
    }

    private int maxMinute(int hour) {
        return hour == maxHour ? lastMin : 59;
    }

    private void setMinuteRange(int hour) {
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(maxMinute(hour));
        minutePicker.setMinValue(minMinute(hour));
    }

    private TextView label(Context ctx, String text) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentSize);
        tv.setTextColor(Color.DKGRAY);
        return tv;
    }

    public static class Builder {

        private final Context context;
        private final int startMin, endMin, startHour, endHour;
        private final OnTimeSelectListener listener;
        /**
         * Without setType this stub shows the date, hour and minute, while Android-PickerView's
         * default shows only year, month and day.
         */
        private boolean[] type = {true, true, true, true, true, false};
        private String[] labels = {"", "", "", "", "", ""};
        private int dividerColor = Color.LTGRAY;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private int titleBgColor = Color.WHITE;
        private int contentSize = 18;
        private String submitText = "OK";
        private String cancelText = "Cancel";
        private Calendar date;
        private Calendar rangeStart, rangeEnd;

        public Builder(Context context, int startMin, int endMin, int startHour, int endHour, OnTimeSelectListener listener) {
            this.context = context;
            this.startMin = startMin;
            this.endMin = endMin;
            this.startHour = startHour;
            this.endHour = endHour;
            this.listener = listener;
        }

        /** year, month, day, hour, minute, second: which columns show (seconds are never shown). */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** Labels of year, month, day, hour, minute, second; hour and minute ones are shown. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Accepted; labels always sit beside their column here. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.rangeStart = startDate;
            this.rangeEnd = endDate;
            return this;
        }

        /** Accepted; the dialog keeps the platform's dim. */
        public Builder setBackgroundId(int backgroundId) {
            return this;
        }

        /** Accepted; the picker always shows as its own dialog. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
