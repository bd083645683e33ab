package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds typed references to the views of R.layout.widget_project_task, resolved together in
 * bind().
 */
public final class WidgetProjectTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appwidgetEmptyText;

  @NonNull
  public final FrameLayout projectHeaderImage;

  @NonNull
  public final TextView projectName;

  @NonNull
  public final LinearLayout projectNameLayout;

  @NonNull
  public final TextView projectProgress;

  @NonNull
  public final ProgressBar projectProgressBar;

  @NonNull
  public final ListView projectTaskList;

  @NonNull
  public final TextView textTitleHeader;

  private WidgetProjectTaskBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appwidgetEmptyText, @NonNull FrameLayout projectHeaderImage,
      @NonNull TextView projectName, @NonNull LinearLayout projectNameLayout,
      @NonNull TextView projectProgress, @NonNull ProgressBar projectProgressBar,
      @NonNull ListView projectTaskList, @NonNull TextView textTitleHeader) {
    this.rootView = rootView;
    this.appwidgetEmptyText = appwidgetEmptyText;
    this.projectHeaderImage = projectHeaderImage;
    this.projectName = projectName;
    this.projectNameLayout = projectNameLayout;
    this.projectProgress = projectProgress;
    this.projectProgressBar = projectProgressBar;
    this.projectTaskList = projectTaskList;
    this.textTitleHeader = textTitleHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetProjectTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetProjectTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when asked, so bind() always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.widget_project_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetProjectTaskBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each of the eight lookups, so a break names the first missing view and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.appwidget_empty_text;
      TextView appwidgetEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetEmptyText == null) {
        break missingId;
      }

      id = R.id.projectHeaderImage;
      FrameLayout projectHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (projectHeaderImage == null) {
        break missingId;
      }

      id = R.id.project_name;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.project_name_layout;
      LinearLayout projectNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (projectNameLayout == null) {
        break missingId;
      }

      id = R.id.project_progress;
      TextView projectProgress = ViewBindings.findChildViewById(rootView, id);
      if (projectProgress == null) {
        break missingId;
      }

      id = R.id.project_progress_bar;
      ProgressBar projectProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (projectProgressBar == null) {
        break missingId;
      }

      id = R.id.project_task_list;
      ListView projectTaskList = ViewBindings.findChildViewById(rootView, id);
      if (projectTaskList == null) {
        break missingId;
      }

      id = R.id.textTitleHeader;
      TextView textTitleHeader = ViewBindings.findChildViewById(rootView, id);
      if (textTitleHeader == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; any other root throws
      // ClassCastException after all lookups have succeeded.
      return new WidgetProjectTaskBinding((LinearLayout) rootView, appwidgetEmptyText,
          projectHeaderImage, projectName, projectNameLayout, projectProgress, projectProgressBar,
          projectTaskList, textTitleHeader);
    }
    // getResourceName turns the numeric id into a readable name for the message; the
    // NullPointerException carries it to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
