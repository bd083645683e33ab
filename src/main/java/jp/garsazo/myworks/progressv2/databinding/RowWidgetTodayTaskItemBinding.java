package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for row_widget_today_task_item. Both the root and rootLayout refer to the same
 * RelativeLayout.
 */
public final class RowWidgetTodayTaskItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentsLayout;

  @NonNull
  public final RelativeLayout dividerDrawerItem;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView txtAchieve;

  @NonNull
  public final TextView txtProjectName;

  @NonNull
  public final TextView txtTitle;

  private RowWidgetTodayTaskItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentsLayout, @NonNull RelativeLayout dividerDrawerItem,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rootLayout,
      @NonNull TextView txtAchieve, @NonNull TextView txtProjectName, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.contentsLayout = contentsLayout;
    this.dividerDrawerItem = dividerDrawerItem;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.txtAchieve = txtAchieve;
    this.txtProjectName = txtProjectName;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowWidgetTodayTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowWidgetTodayTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the optional addView below is the only place the view
    // joins parent.
    View root = inflater.inflate(R.layout.row_widget_today_task_item, parent, false);
    // Requesting attachment with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWidgetTodayTaskItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentsLayout;
      RelativeLayout contentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentsLayout == null) {
        break missingId;
      }

      id = R.id.dividerDrawerItem;
      RelativeLayout dividerDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (dividerDrawerItem == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootLayout is the root itself, so no lookup or null check is needed for it, only a cast.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.txtAchieve;
      TextView txtAchieve = ViewBindings.findChildViewById(rootView, id);
      if (txtAchieve == null) {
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

      return new RowWidgetTodayTaskItemBinding((RelativeLayout) rootView, contentsLayout,
          dividerDrawerItem, progressBar, rootLayout, txtAchieve, txtProjectName, txtTitle);
    }
    // The id left from the failed lookup is turned into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
