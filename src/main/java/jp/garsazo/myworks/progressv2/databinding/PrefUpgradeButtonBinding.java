package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binds pref_upgrade_button, a merge-style layout with no own root. The parent it is inflated into
 * serves as the root.
 */
public final class PrefUpgradeButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnPrefUpgrade;

  private PrefUpgradeButtonBinding(@NonNull View rootView, @NonNull MaterialButton btnPrefUpgrade) {
    this.rootView = rootView;
    this.btnPrefUpgrade = btnPrefUpgrade;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached variant: the layout must be inflated straight into a parent.
   */
  @NonNull
  public static PrefUpgradeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches to parent, and bind then searches parent for the button. A second
    // button with the same id already in parent could be found instead.
    inflater.inflate(R.layout.pref_upgrade_button, parent);
    return bind(parent);
  }

  @NonNull
  public static PrefUpgradeButtonBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btnPrefUpgrade;
      MaterialButton btnPrefUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnPrefUpgrade == null) {
        break missingId;
      }

      return new PrefUpgradeButtonBinding(rootView, btnPrefUpgrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
