// Stand-in for Material Components' TimeFormat, used by this app's reminder-time picker
// (SettingsFragment).
package com.google.android.material.timepicker;

/** 12- or 24-hour clock for MaterialTimePicker. */
public final class TimeFormat {
    public static final int CLOCK_12H = 0;
    public static final int CLOCK_24H = 1;

    private TimeFormat() {}
}
