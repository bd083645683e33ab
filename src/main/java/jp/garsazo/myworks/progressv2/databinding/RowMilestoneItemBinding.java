package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.card.MaterialCardView;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for row_milestone_item whose root is a MaterialCardView; milestoneCard and the value
 * returned by getRoot are the same object.
 */
public final class RowMilestoneItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView milestoneCard;

  @NonNull
  public final TextView milestoneDueDate;

  @NonNull
  public final TextView milestoneFinishedOn;

  @NonNull
  public final TextView milestoneName;

  @NonNull
  public final RoundCornerProgressBar milestoneProgress;

  @NonNull
  public final TextView milestoneProgressPercent;

  @NonNull
  public final TextView milestoneTasksCount;

  private RowMilestoneItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView milestoneCard, @NonNull TextView milestoneDueDate,
      @NonNull TextView milestoneFinishedOn, @NonNull TextView milestoneName,
      @NonNull RoundCornerProgressBar milestoneProgress,
      @NonNull TextView milestoneProgressPercent, @NonNull TextView milestoneTasksCount) {
    this.rootView = rootView;
    this.milestoneCard = milestoneCard;
    this.milestoneDueDate = milestoneDueDate;
    this.milestoneFinishedOn = milestoneFinishedOn;
    this.milestoneName = milestoneName;
    this.milestoneProgress = milestoneProgress;
    this.milestoneProgressPercent = milestoneProgressPercent;
    this.milestoneTasksCount = milestoneTasksCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMilestoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMilestoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself; attachToParent triggers a separate addView,
    // which fails if parent is null.
    View root = inflater.inflate(R.layout.row_milestone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMilestoneItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Done before the first id assignment because the card is the root, not a child; a non-card
      // root throws ClassCastException here instead of the missing-view error.
      MaterialCardView milestoneCard = (MaterialCardView) rootView;

      // From here on id is set before each lookup so the error names the exact missing child.
      id = R.id.milestoneDueDate;
      TextView milestoneDueDate = ViewBindings.findChildViewById(rootView, id);
      if (milestoneDueDate == null) {
        break missingId;
      }

      id = R.id.milestoneFinishedOn;
      TextView milestoneFinishedOn = ViewBindings.findChildViewById(rootView, id);
      if (milestoneFinishedOn == null) {
        break missingId;
      }

      id = R.id.milestoneName;
      TextView milestoneName = ViewBindings.findChildViewById(rootView, id);
      if (milestoneName == null) {
        break missingId;
      }

      id = R.id.milestoneProgress;
      RoundCornerProgressBar milestoneProgress = ViewBindings.findChildViewById(rootView, id);
      if (milestoneProgress == null) {
        break missingId;
      }

      id = R.id.milestoneProgressPercent;
      TextView milestoneProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (milestoneProgressPercent == null) {
        break missingId;
      }

      id = R.id.milestoneTasksCount;
      TextView milestoneTasksCount = ViewBindings.findChildViewById(rootView, id);
      if (milestoneTasksCount == null) {
        break missingId;
      }

      return new RowMilestoneItemBinding((MaterialCardView) rootView, milestoneCard,
          milestoneDueDate, milestoneFinishedOn, milestoneName, milestoneProgress,
          milestoneProgressPercent, milestoneTasksCount);
    }
    // If no lookup ran before the break, id would be unassigned, but the first lookup always sets
    // it, so a break always has an id to report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
