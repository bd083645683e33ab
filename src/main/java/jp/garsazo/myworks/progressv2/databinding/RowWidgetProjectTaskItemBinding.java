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
 * Binding for row_widget_project_task_item. Here dividerDrawerItem is typed as a RelativeLayout,
 * so the layout must declare it as one for the generic lookup to return the right type.
 */
public final class RowWidgetProjectTaskItemBinding implements ViewBinding {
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
  public final TextView taskName;

  @NonNull
  public final TextView taskProgress;

  private RowWidgetProjectTaskItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentsLayout, @NonNull RelativeLayout dividerDrawerItem,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rootLayout,
      @NonNull TextView taskName, @NonNull TextView taskProgress) {
    this.rootView = rootView;
    this.contentsLayout = contentsLayout;
    this.dividerDrawerItem = dividerDrawerItem;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.taskName = taskName;
    this.taskProgress = taskProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowWidgetProjectTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowWidgetProjectTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; attaching, if requested, happens in the next
    // step.
    View root = inflater.inflate(R.layout.row_widget_project_task_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWidgetProjectTaskItemBinding bind(@NonNull View rootView) {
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

      // The root view is itself rootLayout, so it is cast rather than looked up, and it must be a
      // RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.task_progress;
      TextView taskProgress = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress == null) {
        break missingId;
      }

      return new RowWidgetProjectTaskItemBinding((RelativeLayout) rootView, contentsLayout,
          dividerDrawerItem, progressBar, rootLayout, taskName, taskProgress);
    }
    // The exception message uses the resource name of the last id tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
