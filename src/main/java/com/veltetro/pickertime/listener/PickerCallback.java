package com.veltetro.pickertime.listener;

/**
 * Told when the user confirms a picker; the argument is the picker, to read the choice from.
 */
public interface PickerCallback {
    void onPicked(Object picker);
}
