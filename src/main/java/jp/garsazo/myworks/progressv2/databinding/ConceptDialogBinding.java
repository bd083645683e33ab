package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.garsazo.myworks.progressv2.R;

/**
 * This layout exposes no child views, so the binding holds only the root.
 */
public final class ConceptDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ConceptDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConceptDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConceptDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached only when asked.
    View root = inflater.inflate(R.layout.concept_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConceptDialogBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check that rootView was given.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ConceptDialogBinding((LinearLayout) rootView);
  }
}
