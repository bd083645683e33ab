// Stand-in for Material Components' MaterialPickerOnPositiveButtonClickListener, the OK listener of
// this app's date pickers (TaskActivity start/due/finish dates).
package com.google.android.material.datepicker;

/** Receives the picker's selection when OK is pressed. */
public interface MaterialPickerOnPositiveButtonClickListener<S> {
    void onPositiveButtonClick(S selection);
}
