package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.garsazo.myworks.progressv2.R;

/**
 * Typed view references for view_calc_option_dialog; all eight views must exist or bind throws.
 */
public final class ViewCalcOptionDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  /**
   * Declared as a plain Button while btnCancel is a MaterialButton; the declared type must match
   * or be a supertype of the inflated view, or the lookup fails with ClassCastException.
   */
  @NonNull
  public final Button btnDone;

  @NonNull
  public final CheckBox checkBoxIndividualCalc;

  @NonNull
  public final CardView contentLayout;

  @NonNull
  public final LinearLayout layoutBoxIndividualCalc;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextInputEditText textInputEditTextMaxValue;

  @NonNull
  public final TextInputLayout textInputLayoutMaxValue;

  private ViewCalcOptionDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull Button btnDone,
      @NonNull CheckBox checkBoxIndividualCalc, @NonNull CardView contentLayout,
      @NonNull LinearLayout layoutBoxIndividualCalc, @NonNull RelativeLayout rootLayout,
      @NonNull TextInputEditText textInputEditTextMaxValue,
      @NonNull TextInputLayout textInputLayoutMaxValue) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.checkBoxIndividualCalc = checkBoxIndividualCalc;
    this.contentLayout = contentLayout;
    this.layoutBoxIndividualCalc = layoutBoxIndividualCalc;
    this.rootLayout = rootLayout;
    this.textInputEditTextMaxValue = textInputEditTextMaxValue;
    this.textInputLayoutMaxValue = textInputLayoutMaxValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCalcOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCalcOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only shapes layout params; attaching is done below.
    View root = inflater.inflate(R.layout.view_calc_option_dialog, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCalcOptionDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Exiting early leaves id at the first absent view, which the code after the block names in
    // the exception.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.checkBoxIndividualCalc;
      CheckBox checkBoxIndividualCalc = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxIndividualCalc == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      CardView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.layoutBoxIndividualCalc;
      LinearLayout layoutBoxIndividualCalc = ViewBindings.findChildViewById(rootView, id);
      if (layoutBoxIndividualCalc == null) {
        break missingId;
      }

      // The root is used as rootLayout without a lookup, so rootView and rootLayout are the same
      // object; a non-RelativeLayout root throws ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.textInputEditTextMaxValue;
      // findChildViewById is generic, so a view whose class is not a TextInputEditText fails with
      // ClassCastException at this assignment rather than returning null.
      TextInputEditText textInputEditTextMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextMaxValue == null) {
        break missingId;
      }

      id = R.id.textInputLayoutMaxValue;
      TextInputLayout textInputLayoutMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutMaxValue == null) {
        break missingId;
      }

      return new ViewCalcOptionDialogBinding((RelativeLayout) rootView, btnCancel, btnDone,
          checkBoxIndividualCalc, contentLayout, layoutBoxIndividualCalc, rootLayout,
          textInputEditTextMaxValue, textInputLayoutMaxValue);
    }
    // An id with no resource entry makes getResourceName throw Resources.NotFoundException before
    // the intended error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
