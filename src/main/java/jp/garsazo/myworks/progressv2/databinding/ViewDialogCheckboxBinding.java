package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds typed references to the views of R.layout.view_dialog_checkbox, all resolved together in
 * bind().
 */
public final class ViewDialogCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNg;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckBox checkBox;

  private ViewDialogCheckboxBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNg,
      @NonNull Button buttonOk, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.buttonNg = buttonNg;
    this.buttonOk = buttonOk;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, then added by hand only when asked, so bind() always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.view_dialog_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogCheckboxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before every lookup, so a break leaves it naming the first missing view; the views
    // after it are not searched.
    missingId: {
      id = R.id.button_ng;
      Button buttonNg = ViewBindings.findChildViewById(rootView, id);
      if (buttonNg == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewDialogCheckboxBinding((LinearLayout) rootView, buttonNg, buttonOk, checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
