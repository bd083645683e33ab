package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds a typed reference to the single switch in R.layout.view_menu_switch.
 */
public final class ViewMenuSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat darkModeSwitch;

  private ViewMenuSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat darkModeSwitch) {
    this.rootView = rootView;
    this.darkModeSwitch = darkModeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind() receives the layout root; a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.view_menu_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuSwitchBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, a break here always means dark_mode_switch was not found under the
    // root.
    missingId: {
      id = R.id.dark_mode_switch;
      SwitchCompat darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout, or it throws
      // ClassCastException.
      return new ViewMenuSwitchBinding((LinearLayout) rootView, darkModeSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
