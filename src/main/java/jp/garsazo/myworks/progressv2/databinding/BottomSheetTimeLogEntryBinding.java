package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds the views of the time log entry sheet, including the hour and minute inputs and the date
 * and start time fields.
 */
public final class BottomSheetTimeLogEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText dateFieldInput;

  @NonNull
  public final TextInputLayout dateFieldLayout;

  @NonNull
  public final TextView entryTitle;

  @NonNull
  public final TextInputEditText inputHours;

  @NonNull
  public final TextInputEditText inputMinutes;

  @NonNull
  public final TextInputEditText startTimeInput;

  @NonNull
  public final TextInputLayout startTimeLayout;

  private BottomSheetTimeLogEntryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
      @NonNull TextInputEditText dateFieldInput, @NonNull TextInputLayout dateFieldLayout,
      @NonNull TextView entryTitle, @NonNull TextInputEditText inputHours,
      @NonNull TextInputEditText inputMinutes, @NonNull TextInputEditText startTimeInput,
      @NonNull TextInputLayout startTimeLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.dateFieldInput = dateFieldInput;
    this.dateFieldLayout = dateFieldLayout;
    this.entryTitle = entryTitle;
    this.inputHours = inputHours;
    this.inputMinutes = inputMinutes;
    this.startTimeInput = startTimeInput;
    this.startTimeLayout = startTimeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTimeLogEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetTimeLogEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; adding happens
    // just below when asked.
    View root = inflater.inflate(R.layout.bottom_sheet_time_log_entry, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetTimeLogEntryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups run in field order and stop at the first missing view, so only that one is reported
    // even if several are absent.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.dateFieldInput;
      TextInputEditText dateFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (dateFieldInput == null) {
        break missingId;
      }

      id = R.id.dateFieldLayout;
      TextInputLayout dateFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateFieldLayout == null) {
        break missingId;
      }

      id = R.id.entryTitle;
      TextView entryTitle = ViewBindings.findChildViewById(rootView, id);
      if (entryTitle == null) {
        break missingId;
      }

      id = R.id.inputHours;
      TextInputEditText inputHours = ViewBindings.findChildViewById(rootView, id);
      if (inputHours == null) {
        break missingId;
      }

      id = R.id.inputMinutes;
      TextInputEditText inputMinutes = ViewBindings.findChildViewById(rootView, id);
      if (inputMinutes == null) {
        break missingId;
      }

      id = R.id.startTimeInput;
      TextInputEditText startTimeInput = ViewBindings.findChildViewById(rootView, id);
      if (startTimeInput == null) {
        break missingId;
      }

      id = R.id.startTimeLayout;
      TextInputLayout startTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLayout == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails if bind is handed a view from a different layout.
      return new BottomSheetTimeLogEntryBinding((LinearLayout) rootView, btnCancel, btnSave,
          dateFieldInput, dateFieldLayout, entryTitle, inputHours, inputMinutes, startTimeInput,
          startTimeLayout);
    }
    // id still holds the id of the view that failed, since each lookup sets it just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
