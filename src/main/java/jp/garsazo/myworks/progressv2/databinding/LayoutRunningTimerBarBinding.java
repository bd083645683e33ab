package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binds layout_running_timer_bar. The root card is itself the runningTimerBar view, so both fields
 * refer to the same object.
 */
public final class LayoutRunningTimerBarBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView runningTimerBar;

  @NonNull
  public final TextView runningTimerElapsed;

  @NonNull
  public final MaterialButton runningTimerStopBtn;

  @NonNull
  public final TextView runningTimerTaskName;

  private LayoutRunningTimerBarBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView runningTimerBar, @NonNull TextView runningTimerElapsed,
      @NonNull MaterialButton runningTimerStopBtn, @NonNull TextView runningTimerTaskName) {
    this.rootView = rootView;
    this.runningTimerBar = runningTimerBar;
    this.runningTimerElapsed = runningTimerElapsed;
    this.runningTimerStopBtn = runningTimerStopBtn;
    this.runningTimerTaskName = runningTimerTaskName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRunningTimerBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRunningTimerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the card, not the parent; attach is done below if
    // requested.
    View root = inflater.inflate(R.layout.layout_running_timer_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRunningTimerBarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // No lookup by id here: the root carries the runningTimerBar id, and it is taken directly.
      MaterialCardView runningTimerBar = (MaterialCardView) rootView;

      id = R.id.runningTimerElapsed;
      TextView runningTimerElapsed = ViewBindings.findChildViewById(rootView, id);
      if (runningTimerElapsed == null) {
        break missingId;
      }

      id = R.id.runningTimerStopBtn;
      MaterialButton runningTimerStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (runningTimerStopBtn == null) {
        break missingId;
      }

      id = R.id.runningTimerTaskName;
      TextView runningTimerTaskName = ViewBindings.findChildViewById(rootView, id);
      if (runningTimerTaskName == null) {
        break missingId;
      }

      return new LayoutRunningTimerBarBinding((MaterialCardView) rootView, runningTimerBar,
          runningTimerElapsed, runningTimerStopBtn, runningTimerTaskName);
    }
    // Only the three child lookups can reach this point; the root cast fails with its own
    // exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
