package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.garsazo.myworks.progressv2.R;

/**
 * View binding for R.layout.item_action_log_card; the root must be a MaterialCardView or bind
 * fails with a cast error.
 */
public final class ItemActionLogCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout cardContent;

  private ItemActionLogCardBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout cardContent) {
    this.rootView = rootView;
    this.cardContent = cardContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionLogCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionLogCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, then added by hand, so the parent's layout params apply
    // either way; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_action_log_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionLogCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the missing view, which names it in the
    // exception.
    missingId: {
      id = R.id.cardContent;
      LinearLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      return new ItemActionLogCardBinding((MaterialCardView) rootView, cardContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking cardContent is reported as a NullPointerException carrying the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
