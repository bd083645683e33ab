package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for task_item. The root RelativeLayout is also exposed as taskItem.
 */
public final class TaskItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView taskFolder;

  @NonNull
  public final RelativeLayout taskItem;

  @NonNull
  public final TextView taskPercent;

  @NonNull
  public final ProgressBar taskProgress;

  @NonNull
  public final TextView taskTitle;

  private TaskItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView taskFolder,
      @NonNull RelativeLayout taskItem, @NonNull TextView taskPercent,
      @NonNull ProgressBar taskProgress, @NonNull TextView taskTitle) {
    this.rootView = rootView;
    this.taskFolder = taskFolder;
    this.taskItem = taskItem;
    this.taskPercent = taskPercent;
    this.taskProgress = taskProgress;
    this.taskTitle = taskTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached and attaches separately, so layout params still come from parent even when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.task_item, parent, false);
    // A null parent combined with attachToParent set to true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.task_folder;
      ImageView taskFolder = ViewBindings.findChildViewById(rootView, id);
      if (taskFolder == null) {
        break missingId;
      }

      // taskItem is the root view, so it is cast rather than looked up, and it needs no null
      // check.
      RelativeLayout taskItem = (RelativeLayout) rootView;

      id = R.id.task_percent;
      TextView taskPercent = ViewBindings.findChildViewById(rootView, id);
      if (taskPercent == null) {
        break missingId;
      }

      id = R.id.task_progress;
      ProgressBar taskProgress = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress == null) {
        break missingId;
      }

      id = R.id.task_title;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      return new TaskItemBinding((RelativeLayout) rootView, taskFolder, taskItem, taskPercent,
          taskProgress, taskTitle);
    }
    // id still holds the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
