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
import androidx.emoji2.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.checkbox.MaterialCheckBox;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for the row_task_item layout, holding one typed reference per view with an id. The root
 * is a RelativeLayout and is exposed twice, as getRoot() and as rootLayout.
 */
public final class RowTaskItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomMetaRow;

  @NonNull
  public final MaterialCheckBox checkSelect;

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

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final FrameLayout taskHeaderLayout;

  @NonNull
  public final EmojiTextView textTitleHeader;

  @NonNull
  public final View textTitleHeaderArea;

  @NonNull
  public final LinearLayout titleRow;

  @NonNull
  public final TextView txtAchieve;

  @NonNull
  public final TextView txtChildSubtaskCount;

  @NonNull
  public final TextView txtDateRange;

  @NonNull
  public final TextView txtMilestoneName;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtWeightLabel;

  @NonNull
  public final FrameLayout weightLabelContainer;

  /**
   * Only bind() calls this, and only after every child lookup has returned non-null, so each field
   * is non-null for the life of the binding.
   */
  private RowTaskItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomMetaRow,
      @NonNull MaterialCheckBox checkSelect, @NonNull RelativeLayout contentsLayout,
      @NonNull FrameLayout dateRangeContainer, @NonNull View dividerDrawerItem,
      @NonNull LinearLayout milestoneLabel, @NonNull RoundCornerProgressBar progressBar,
      @NonNull LinearLayout progressLayout, @NonNull RelativeLayout rootLayout,
      @NonNull FrameLayout taskHeaderLayout, @NonNull EmojiTextView textTitleHeader,
      @NonNull View textTitleHeaderArea, @NonNull LinearLayout titleRow, @NonNull TextView txtAchieve,
      @NonNull TextView txtChildSubtaskCount, @NonNull TextView txtDateRange,
      @NonNull TextView txtMilestoneName, @NonNull TextView txtTitle,
      @NonNull TextView txtWeightLabel, @NonNull FrameLayout weightLabelContainer) {
    this.rootView = rootView;
    this.bottomMetaRow = bottomMetaRow;
    this.checkSelect = checkSelect;
    this.contentsLayout = contentsLayout;
    this.dateRangeContainer = dateRangeContainer;
    this.dividerDrawerItem = dividerDrawerItem;
    this.milestoneLabel = milestoneLabel;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.rootLayout = rootLayout;
    this.taskHeaderLayout = taskHeaderLayout;
    this.textTitleHeader = textTitleHeader;
    this.textTitleHeaderArea = textTitleHeaderArea;
    this.titleRow = titleRow;
    this.txtAchieve = txtAchieve;
    this.txtChildSubtaskCount = txtChildSubtaskCount;
    this.txtDateRange = txtDateRange;
    this.txtMilestoneName = txtMilestoneName;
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
  public static RowTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; attaching is done below, so that one code path
    // covers both cases.
    View root = inflater.inflate(R.layout.row_task_item, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTaskItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id, so
    // the code after the block can report it.
    missingId: {
      id = R.id.bottomMetaRow;
      LinearLayout bottomMetaRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomMetaRow == null) {
        break missingId;
      }

      id = R.id.checkSelect;
      MaterialCheckBox checkSelect = ViewBindings.findChildViewById(rootView, id);
      if (checkSelect == null) {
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

      // The root carries the rootLayout id itself, so it is cast rather than searched for. A root
      // that is not a RelativeLayout throws ClassCastException here, not the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.taskHeaderLayout;
      FrameLayout taskHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskHeaderLayout == null) {
        break missingId;
      }

      id = R.id.textTitleHeader;
      EmojiTextView textTitleHeader = ViewBindings.findChildViewById(rootView, id);
      if (textTitleHeader == null) {
        break missingId;
      }

      id = R.id.textTitleHeaderArea;
      View textTitleHeaderArea = ViewBindings.findChildViewById(rootView, id);
      if (textTitleHeaderArea == null) {
        break missingId;
      }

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

      id = R.id.txtChildSubtaskCount;
      TextView txtChildSubtaskCount = ViewBindings.findChildViewById(rootView, id);
      if (txtChildSubtaskCount == null) {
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

      return new RowTaskItemBinding((RelativeLayout) rootView, bottomMetaRow, checkSelect,
          contentsLayout, dateRangeContainer, dividerDrawerItem, milestoneLabel, progressBar,
          progressLayout, rootLayout, taskHeaderLayout, textTitleHeader, textTitleHeaderArea,
          titleRow, txtAchieve, txtChildSubtaskCount, txtDateRange, txtMilestoneName, txtTitle,
          txtWeightLabel, weightLabelContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. If the
    // id is not a known resource, it throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
