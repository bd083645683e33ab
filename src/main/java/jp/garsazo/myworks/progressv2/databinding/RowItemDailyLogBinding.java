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

import com.google.android.material.chip.Chip;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for row_item_daily_log with a LinearLayout root and three required children: two
 * TextViews and a Chip.
 */
public final class RowItemDailyLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDailyLogAchieve;

  @NonNull
  public final TextView itemDailyLogDate;

  @NonNull
  public final Chip itemDailyLogDiffChip;

  private RowItemDailyLogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemDailyLogAchieve, @NonNull TextView itemDailyLogDate,
      @NonNull Chip itemDailyLogDiffChip) {
    this.rootView = rootView;
    this.itemDailyLogAchieve = itemDailyLogAchieve;
    this.itemDailyLogDate = itemDailyLogDate;
    this.itemDailyLogDiffChip = itemDailyLogDiffChip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowItemDailyLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowItemDailyLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply while false defers attaching until the explicit
    // addView below.
    View root = inflater.inflate(R.layout.row_item_daily_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowItemDailyLogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Java ids are camelCase forms of the snake_case XML ids, for example item_daily_log_date
    // becomes itemDailyLogDate.
    missingId: {
      id = R.id.item_daily_log_achieve;
      TextView itemDailyLogAchieve = ViewBindings.findChildViewById(rootView, id);
      if (itemDailyLogAchieve == null) {
        break missingId;
      }

      id = R.id.item_daily_log_date;
      TextView itemDailyLogDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDailyLogDate == null) {
        break missingId;
      }

      id = R.id.item_daily_log_diff_chip;
      Chip itemDailyLogDiffChip = ViewBindings.findChildViewById(rootView, id);
      if (itemDailyLogDiffChip == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new RowItemDailyLogBinding((LinearLayout) rootView, itemDailyLogAchieve,
          itemDailyLogDate, itemDailyLogDiffChip);
    }
    // Reports the resource name of the first child not found, not every one that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
