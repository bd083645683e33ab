package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binds item_time_log_date_group: a header text, a card and a nested RecyclerView under a
 * LinearLayout root.
 */
public final class ItemTimeLogDateGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView dateLogsCard;

  @NonNull
  public final RecyclerView dateLogsRecyclerView;

  @NonNull
  public final TextView headerDateWithTotal;

  private ItemTimeLogDateGroupBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView dateLogsCard, @NonNull RecyclerView dateLogsRecyclerView,
      @NonNull TextView headerDateWithTotal) {
    this.rootView = rootView;
    this.dateLogsCard = dateLogsCard;
    this.dateLogsRecyclerView = dateLogsRecyclerView;
    this.headerDateWithTotal = headerDateWithTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeLogDateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeLogDateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is deferred so the returned root is the
    // inflated group.
    View root = inflater.inflate(R.layout.item_time_log_date_group, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeLogDateGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.dateLogsCard;
      MaterialCardView dateLogsCard = ViewBindings.findChildViewById(rootView, id);
      if (dateLogsCard == null) {
        break missingId;
      }

      id = R.id.dateLogsRecyclerView;
      RecyclerView dateLogsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dateLogsRecyclerView == null) {
        break missingId;
      }

      id = R.id.headerDateWithTotal;
      TextView headerDateWithTotal = ViewBindings.findChildViewById(rootView, id);
      if (headerDateWithTotal == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemTimeLogDateGroupBinding((LinearLayout) rootView, dateLogsCard,
          dateLogsRecyclerView, headerDateWithTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
