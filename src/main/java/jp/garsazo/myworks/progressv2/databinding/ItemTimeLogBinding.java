package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binds item_time_log, rooted at a LinearLayout. timeLogDivider is typed as a plain View, so any
 * widget with that id satisfies the lookup.
 */
public final class ItemTimeLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView timeLogDeleteBtn;

  @NonNull
  public final View timeLogDivider;

  @NonNull
  public final TextView timeLogDuration;

  @NonNull
  public final TextView timeLogSubtaskName;

  @NonNull
  public final TextView timeLogTimeRange;

  private ItemTimeLogBinding(@NonNull LinearLayout rootView, @NonNull ImageView timeLogDeleteBtn,
      @NonNull View timeLogDivider, @NonNull TextView timeLogDuration,
      @NonNull TextView timeLogSubtaskName, @NonNull TextView timeLogTimeRange) {
    this.rootView = rootView;
    this.timeLogDeleteBtn = timeLogDeleteBtn;
    this.timeLogDivider = timeLogDivider;
    this.timeLogDuration = timeLogDuration;
    this.timeLogSubtaskName = timeLogSubtaskName;
    this.timeLogTimeRange = timeLogTimeRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied manually after inflation so bind receives the row itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_time_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeLogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.timeLogDeleteBtn;
      ImageView timeLogDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (timeLogDeleteBtn == null) {
        break missingId;
      }

      id = R.id.timeLogDivider;
      View timeLogDivider = ViewBindings.findChildViewById(rootView, id);
      if (timeLogDivider == null) {
        break missingId;
      }

      id = R.id.timeLogDuration;
      TextView timeLogDuration = ViewBindings.findChildViewById(rootView, id);
      if (timeLogDuration == null) {
        break missingId;
      }

      id = R.id.timeLogSubtaskName;
      TextView timeLogSubtaskName = ViewBindings.findChildViewById(rootView, id);
      if (timeLogSubtaskName == null) {
        break missingId;
      }

      id = R.id.timeLogTimeRange;
      TextView timeLogTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (timeLogTimeRange == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails if the layout root changes type.
      return new ItemTimeLogBinding((LinearLayout) rootView, timeLogDeleteBtn, timeLogDivider,
          timeLogDuration, timeLogSubtaskName, timeLogTimeRange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
