package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for row_all_task_item, whose root is a RelativeLayout; every field is non-null once bind
 * returns, so callers need no null checks.
 */
public final class RowAllTaskItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomMetaRow;

  @NonNull
  public final RelativeLayout contentsLayout;

  @NonNull
  public final FrameLayout dateRangeContainer;

  @NonNull
  public final View dividerDrawerItem;

  @NonNull
  public final LinearLayout milestoneLabel;

  @NonNull
  public final RoundCornerProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  /**
   * Same object as rootView: the layout's root carries the rootLayout id, so it is exposed under
   * that name as well.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout titleRow;

  @NonNull
  public final TextView txtAchieve;

  @NonNull
  public final TextView txtDateRange;

  @NonNull
  public final TextView txtMilestoneName;

  @NonNull
  public final TextView txtProjectName;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtWeightLabel;

  @NonNull
  public final FrameLayout weightLabelContainer;

  private RowAllTaskItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomMetaRow, @NonNull RelativeLayout contentsLayout,
      @NonNull FrameLayout dateRangeContainer, @NonNull View dividerDrawerItem,
      @NonNull LinearLayout milestoneLabel, @NonNull RoundCornerProgressBar progressBar,
      @NonNull LinearLayout progressLayout, @NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout titleRow, @NonNull TextView txtAchieve, @NonNull TextView txtDateRange,
      @NonNull TextView txtMilestoneName, @NonNull TextView txtProjectName,
      @NonNull TextView txtTitle, @NonNull TextView txtWeightLabel,
      @NonNull FrameLayout weightLabelContainer) {
    this.rootView = rootView;
    this.bottomMetaRow = bottomMetaRow;
    this.contentsLayout = contentsLayout;
    this.dateRangeContainer = dateRangeContainer;
    this.dividerDrawerItem = dividerDrawerItem;
    this.milestoneLabel = milestoneLabel;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.rootLayout = rootLayout;
    this.titleRow = titleRow;
    this.txtAchieve = txtAchieve;
    this.txtDateRange = txtDateRange;
    this.txtMilestoneName = txtMilestoneName;
    this.txtProjectName = txtProjectName;
    this.txtTitle = txtTitle;
    this.txtWeightLabel = txtWeightLabel;
    this.weightLabelContainer = weightLabelContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAllTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAllTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here and the view is added manually afterwards, so
    // inflate always returns the row root and never the parent.
    View root = inflater.inflate(R.layout.row_all_task_item, parent, false);
    // A null parent with attachToParent true throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAllTaskItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup records its id before the null check, so a break leaves id naming the first view
    // that was not found.
    missingId: {
      id = R.id.bottomMetaRow;
      LinearLayout bottomMetaRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomMetaRow == null) {
        break missingId;
      }

      id = R.id.contentsLayout;
      RelativeLayout contentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentsLayout == null) {
        break missingId;
      }

      id = R.id.dateRangeContainer;
      FrameLayout dateRangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeContainer == null) {
        break missingId;
      }

      id = R.id.dividerDrawerItem;
      View dividerDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (dividerDrawerItem == null) {
        break missingId;
      }

      id = R.id.milestoneLabel;
      LinearLayout milestoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (milestoneLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      RoundCornerProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // No lookup for the root: it is the view passed in, and the cast throws ClassCastException
      // if the layout's root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.titleRow;
      LinearLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      id = R.id.txtAchieve;
      TextView txtAchieve = ViewBindings.findChildViewById(rootView, id);
      if (txtAchieve == null) {
        break missingId;
      }

      id = R.id.txtDateRange;
      TextView txtDateRange = ViewBindings.findChildViewById(rootView, id);
      if (txtDateRange == null) {
        break missingId;
      }

      id = R.id.txtMilestoneName;
      TextView txtMilestoneName = ViewBindings.findChildViewById(rootView, id);
      if (txtMilestoneName == null) {
        break missingId;
      }

      id = R.id.txtProjectName;
      TextView txtProjectName = ViewBindings.findChildViewById(rootView, id);
      if (txtProjectName == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtWeightLabel;
      TextView txtWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtWeightLabel == null) {
        break missingId;
      }

      id = R.id.weightLabelContainer;
      FrameLayout weightLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (weightLabelContainer == null) {
        break missingId;
      }

      return new RowAllTaskItemBinding((RelativeLayout) rootView, bottomMetaRow, contentsLayout,
          dateRangeContainer, dividerDrawerItem, milestoneLabel, progressBar, progressLayout,
          rootLayout, titleRow, txtAchieve, txtDateRange, txtMilestoneName, txtProjectName,
          txtTitle, txtWeightLabel, weightLabelContainer);
    }
    // Reached only by a break, meaning the inflated layout lacks a view the binding requires; the
    // message carries the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
