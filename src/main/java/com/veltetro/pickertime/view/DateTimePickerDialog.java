/*
 * Keeps one Calendar, selected, as the single source of the chosen date and time, and shows it on
 * NumberPicker wheels laid out in a row. Wheel moves flow through onWheelChanged into selected,
 * then clampAndRefresh pulls it inside minDate and maxDate and pushes it back onto the wheels.
 * Setters that change selected or the range go through the same clamp-and-refresh path, which does
 * nothing to the wheels until build has created them. Calling build again has no effect. show
 * calls build, and in dialog mode creates the Dialog once and reuses it; confirm reports the
 * choice to the listener and to the PickerCallback.
 */
package com.veltetro.pickertime.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.veltetro.pickertime.listener.PickerCallback;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and time on wheels, one wheel per field of the PickerType. Shown either as a
 * dialog with cancel and confirm buttons (the listener hears the choice on confirm), or inside a
 * container of the screen, where the listener hears every change. The choice is kept between
 * the minimum and maximum dates when they are set.
 */
public class DateTimePickerDialog {

    public enum PickerType {
        YEAR_MONTH_DAY, YEAR_MONTH_DAY_HOUR, MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /** Unit labels shown after the wheels, year to minute. */
    private static final String[] LABELS = {"年", "月", "日", "时", "分"};

    private final Context context;
    private final PickerType type;
    private final int minuteStep;
    private final boolean asDialog;
    private final ViewGroup container;
    private OnTimeSelectListener listener;
    private PickerCallback pickerCallback;

    private final Calendar selected = Calendar.getInstance();
    private Calendar minDate;
    private Calendar maxDate;
    private String title;
    private boolean cyclic = true;
    private boolean cancelable = true;
    private boolean showLabels = true;
    private boolean dismissOnConfirm = true;

    private View content;
    private Dialog dialog;
    private NumberPicker[] wheels;

    public DateTimePickerDialog(Context context, PickerType type) {
        this(context, type, 1, true, null, null);
    }

    /**
     * minuteStep is the step of the minute wheel (5 gives 0, 5, 10 ...); with asDialog false the
     * wheels are shown inside container.
     */
    public DateTimePickerDialog(Context context, PickerType type, int minuteStep, boolean asDialog,
                                ViewGroup container, OnTimeSelectListener listener) {
        this.context = context;
        this.type = type;
        // A step of zero or below becomes 1, which keeps the 60 / minuteStep division in
        // refreshWheels valid: a step of 0 gives 60 minute slots.
        this.minuteStep = Math.max(1, minuteStep);
        // Without a container the picker falls back to dialog mode, so build never adds the row to
        // a null container.
        this.asDialog = asDialog || container == null;
        this.container = container;
        this.listener = listener;
        // The starting time is now; its seconds and milliseconds are cleared so the first reported
        // Date is on a whole minute.
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(Calendar date) {
        // Only the instant is taken from the argument, including its seconds, and is then clamped
        // to the range.
        selected.setTimeInMillis(date.getTimeInMillis());
        clampAndRefresh();
    }

    public Date getSelectedDate() {
        return selected.getTime();
    }

    public void setMinDate(Calendar date) {
        // The Calendar is kept as given, so changes the caller later makes to it move the limit
        // too.
        minDate = date;
        clampAndRefresh();
    }

    public void setMaxDate(Calendar date) {
        maxDate = date;
        clampAndRefresh();
    }

    public void setCyclic(boolean cyclic) {
        // The wrap flag is applied to every wheel at once; before build, refreshWheels returns
        // early and build applies it later.
        this.cyclic = cyclic;
        refreshWheels();
    }

    /**
     * Whether back and a touch outside close the dialog.
     */
    public void setCancelable(boolean cancelable) {
        // Before the first show there is no dialog yet; show applies the stored value when it
        // creates one.
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setShowLabels(boolean showLabels) {
        // Read only by build, so it must be set before build or the first show.
        this.showLabels = showLabels;
    }

    public void setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setPickerCallback(PickerCallback pickerCallback) {
        this.pickerCallback = pickerCallback;
    }

    /**
     * Makes the wheels (and, inside a container, puts them there) without showing a dialog.
     */
    public void build() {
        // The row is made once; later calls keep the wheels and listeners already in place.
        if (content != null) {
            return;
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        boolean year = type != PickerType.MONTH_DAY_HOUR_MIN;
        boolean hour = type != PickerType.YEAR_MONTH_DAY;
        boolean minute = type == PickerType.MONTH_DAY_HOUR_MIN;
        // Slots are year, month, day, hour and minute, in the order of LABELS; fields the type
        // hides stay null and every reader checks for that.
        wheels = new NumberPicker[5];
        boolean[] shown = {year, true, true, hour, minute};
        for (int i = 0; i < 5; i++) {
            if (!shown[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(context);
            // Blocks the wheel's inner text field from taking focus, so the keyboard doesn't open
            // when a wheel is touched.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int field = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                // Without a year wheel the month wheel carries the year: December to January is
                // the next year, January to December the year before.
                if (field == 1 && wheels[0] == null && Math.abs(newVal - oldVal) == 11) {
                    // The year moves before onWheelChanged runs, so the month read there lands in
                    // the right year: going from 12 to 1 gives 1 < 12, which is one year on.
                    selected.add(Calendar.YEAR, newVal < oldVal ? 1 : -1);
                }
                onWheelChanged();
            });
            wheels[i] = wheel;
            row.addView(wheel);
            if (showLabels) {
                TextView label = new TextView(context);
                label.setText(LABELS[i]);
                label.setPadding(0, 0, 12, 0);
                row.addView(label);
            }
        }
        // Puts ranges and values from selected onto the new wheels before they are shown.
        refreshWheels();
        content = row;
        if (!asDialog) {
            container.addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void show() {
        // build is a no-op after the first call, so calling show again just shows the same row or
        // dialog.
        build();
        if (!asDialog) {
            container.setVisibility(View.VISIBLE);
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            // Cancel closes without telling the listener or the PickerCallback.
            cancel.setOnClickListener(v -> dialog.dismiss());
            TextView titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            // The title is read only when the dialog is created; setTitle after the first show
            // leaves the shown title unchanged.
            titleView.setText(title);
            Button confirm = new Button(context);
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(v -> confirm());
            bar.addView(cancel);
            // Weight 1 with zero width makes the title fill the space between the two buttons.
            bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(confirm);
            root.addView(bar);
            root.addView(content);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // The dialog sits at the bottom of the screen at full width.
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Applies the cancelable flag that may have been set before the dialog existed.
            setCancelable(cancelable);
        }
        dialog.show();
    }

    private void confirm() {
        // The listener hears first, then the PickerCallback, then the dialog closes; with
        // dismissOnConfirm false it stays open for another choice.
        if (listener != null) {
            listener.onTimeSelect(getSelectedDate());
        }
        if (pickerCallback != null) {
            pickerCallback.onPicked(this);
        }
        if (dismissOnConfirm) {
            dialog.dismiss();
        }
    }

    private void onWheelChanged() {
        if (wheels[0] != null) {
            selected.set(Calendar.YEAR, wheels[0].getValue());
        }
        // The day is set to 1 first so a month change never rolls over (31 January to February).
        int day = wheels[2].getValue();
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.MONTH, wheels[1].getValue() - 1);
        // Example: 31 January moved to February 2023 becomes 1 February, then the day is min(31,
        // 28), which is 28.
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected.set(Calendar.HOUR_OF_DAY, wheels[3] != null ? wheels[3].getValue() : 0);
        // The minute wheel holds slot indexes, so the minute is index times step: slot 3 with a
        // step of 15 gives 45.
        selected.set(Calendar.MINUTE, wheels[4] != null ? wheels[4].getValue() * minuteStep : 0);
        // Clamping can move selected past what the wheels show, so the wheels are refreshed from
        // it afterwards; the day wheel's range also follows the new month here.
        clampAndRefresh();
        // In a container there is no confirm button, so the listener hears every change; in a
        // dialog only confirm reports.
        if (!asDialog && listener != null) {
            listener.onTimeSelect(getSelectedDate());
        }
    }

    private void clampAndRefresh() {
        // Minimum is checked before maximum, so if the minimum is after the maximum the result
        // ends up at the maximum.
        if (minDate != null && selected.before(minDate)) {
            selected.setTimeInMillis(minDate.getTimeInMillis());
        }
        if (maxDate != null && selected.after(maxDate)) {
            selected.setTimeInMillis(maxDate.getTimeInMillis());
        }
        refreshWheels();
    }

    private void refreshWheels() {
        if (wheels == null) {
            return;
        }
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Without limits the year wheel runs from 1900 to 100 years past the current year.
        setRange(wheels[0], minDate != null ? minDate.get(Calendar.YEAR) : 1900,
                maxDate != null ? maxDate.get(Calendar.YEAR) : thisYear + 100, selected.get(Calendar.YEAR));
        setRange(wheels[1], 1, 12, selected.get(Calendar.MONTH) + 1);
        // The day range is the length of the selected month, e.g. 1 to 29 for February 2024.
        setRange(wheels[2], 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
        setRange(wheels[3], 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        if (wheels[4] != null) {
            int steps = 60 / minuteStep;
            String[] values = new String[steps];
            for (int i = 0; i < steps; i++) {
                values[i] = String.format("%02d", i * minuteStep);
            }
            // Displayed values are cleared before the range changes so the new range is never
            // checked against the old array.
            wheels[4].setDisplayedValues(null);
            // The minute is rounded down to a slot and kept within the last one: with a step of 7
            // there are 8 slots (0 to 49), and minute 58 gives 58 / 7 = 8, kept at 7, shown as 49.
            setRange(wheels[4], 0, steps - 1, Math.min(steps - 1, selected.get(Calendar.MINUTE) / minuteStep));
            wheels[4].setDisplayedValues(values);
        }
    }

    private void setRange(NumberPicker wheel, int min, int max, int value) {
        if (wheel == null) {
            return;
        }
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        // The value is forced into the range, so a stale value never lands outside the wheel.
        wheel.setValue(Math.max(min, Math.min(max, value)));
        // Every range update also reapplies the wrap flag, so setCyclic takes effect on the next
        // refresh.
        wheel.setWrapSelectorWheel(cyclic);
    }
}
