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

import com.google.android.material.chip.Chip;

import jp.garsazo.myworks.progressv2.R;

/**
 * View binding for R.layout.item_action_log_event; all seven child views are required, and the
 * root must be a LinearLayout.
 */
public final class ItemActionLogEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chip eventChip;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final TextView eventLocation;

  @NonNull
  public final TextView eventMeta;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final View timelineLineBottom;

  @NonNull
  public final View timelineLineTop;

  private ItemActionLogEventBinding(@NonNull LinearLayout rootView, @NonNull Chip eventChip,
      @NonNull ImageView eventIcon, @NonNull TextView eventLocation, @NonNull TextView eventMeta,
      @NonNull TextView eventTime, @NonNull View timelineLineBottom, @NonNull View timelineLineTop) {
    this.rootView = rootView;
    this.eventChip = eventChip;
    this.eventIcon = eventIcon;
    this.eventLocation = eventLocation;
    this.eventMeta = eventMeta;
    this.eventTime = eventTime;
    this.timelineLineBottom = timelineLineBottom;
    this.timelineLineTop = timelineLineTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionLogEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionLogEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching, then add to the parent manually; a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.item_action_log_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionLogEventBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in order and the first missing one stops the search, so only that id is
    // reported even if several are absent.
    missingId: {
      id = R.id.eventChip;
      Chip eventChip = ViewBindings.findChildViewById(rootView, id);
      if (eventChip == null) {
        break missingId;
      }

      id = R.id.eventIcon;
      ImageView eventIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.eventLocation;
      TextView eventLocation = ViewBindings.findChildViewById(rootView, id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.eventMeta;
      TextView eventMeta = ViewBindings.findChildViewById(rootView, id);
      if (eventMeta == null) {
        break missingId;
      }

      id = R.id.eventTime;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.timelineLineBottom;
      // The timeline line views are plain View, so any view type with these ids is accepted.
      View timelineLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (timelineLineBottom == null) {
        break missingId;
      }

      id = R.id.timelineLineTop;
      View timelineLineTop = ViewBindings.findChildViewById(rootView, id);
      if (timelineLineTop == null) {
        break missingId;
      }

      return new ItemActionLogEventBinding((LinearLayout) rootView, eventChip, eventIcon,
          eventLocation, eventMeta, eventTime, timelineLineBottom, timelineLineTop);
    }
    // Converts the id of the first missing view into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
