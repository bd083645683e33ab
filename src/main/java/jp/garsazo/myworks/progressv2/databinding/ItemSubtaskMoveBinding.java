package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binds the views of item_subtask_move. The root must be a LinearLayout, and all six child views
 * must exist or bind throws.
 */
public final class ItemSubtaskMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtaskMoveName;

  @NonNull
  public final TextView subtaskMoveParentInfo;

  @NonNull
  public final TextView subtaskMoveProjectName;

  @NonNull
  public final TextView subtaskMoveTaskName;

  @NonNull
  public final TextView subtaskMoveToggleIcon;

  @NonNull
  public final FrameLayout subtaskMoveToggleIconContainer;

  private ItemSubtaskMoveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subtaskMoveName, @NonNull TextView subtaskMoveParentInfo,
      @NonNull TextView subtaskMoveProjectName, @NonNull TextView subtaskMoveTaskName,
      @NonNull TextView subtaskMoveToggleIcon,
      @NonNull FrameLayout subtaskMoveToggleIconContainer) {
    this.rootView = rootView;
    this.subtaskMoveName = subtaskMoveName;
    this.subtaskMoveParentInfo = subtaskMoveParentInfo;
    this.subtaskMoveProjectName = subtaskMoveProjectName;
    this.subtaskMoveTaskName = subtaskMoveTaskName;
    this.subtaskMoveToggleIcon = subtaskMoveToggleIcon;
    this.subtaskMoveToggleIconContainer = subtaskMoveToggleIconContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubtaskMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubtaskMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is added separately so the binding's
    // root stays the inflated row.
    View root = inflater.inflate(R.layout.item_subtask_move, parent, false);
    if (attachToParent) {
      // NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubtaskMoveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.subtaskMoveName;
      TextView subtaskMoveName = ViewBindings.findChildViewById(rootView, id);
      if (subtaskMoveName == null) {
        break missingId;
      }

      id = R.id.subtaskMoveParentInfo;
      TextView subtaskMoveParentInfo = ViewBindings.findChildViewById(rootView, id);
      if (subtaskMoveParentInfo == null) {
        break missingId;
      }

      id = R.id.subtaskMoveProjectName;
      TextView subtaskMoveProjectName = ViewBindings.findChildViewById(rootView, id);
      if (subtaskMoveProjectName == null) {
        break missingId;
      }

      id = R.id.subtaskMoveTaskName;
      TextView subtaskMoveTaskName = ViewBindings.findChildViewById(rootView, id);
      if (subtaskMoveTaskName == null) {
        break missingId;
      }

      id = R.id.subtaskMoveToggleIcon;
      TextView subtaskMoveToggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (subtaskMoveToggleIcon == null) {
        break missingId;
      }

      id = R.id.subtaskMoveToggleIconContainer;
      FrameLayout subtaskMoveToggleIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (subtaskMoveToggleIconContainer == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if the layout root type differs.
      return new ItemSubtaskMoveBinding((LinearLayout) rootView, subtaskMoveName,
          subtaskMoveParentInfo, subtaskMoveProjectName, subtaskMoveTaskName, subtaskMoveToggleIcon,
          subtaskMoveToggleIconContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
