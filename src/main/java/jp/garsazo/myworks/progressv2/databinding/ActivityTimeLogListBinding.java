package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds the views of the time log list layout, all looked up once in bind so callers never search
 * by id again.
 */
public final class ActivityTimeLogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnManualEntry;

  @NonNull
  public final MaterialButton btnTimerToggle;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout timeLogButtonRow;

  @NonNull
  public final RecyclerView timeLogListRecyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView totalTime;

  private ActivityTimeLogListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnManualEntry, @NonNull MaterialButton btnTimerToggle,
      @NonNull TextView emptyView, @NonNull LinearLayout timeLogButtonRow,
      @NonNull RecyclerView timeLogListRecyclerView, @NonNull MaterialToolbar toolbar,
      @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.btnManualEntry = btnManualEntry;
    this.btnTimerToggle = btnTimerToggle;
    this.emptyView = emptyView;
    this.timeLogButtonRow = timeLogButtonRow;
    this.timeLogListRecyclerView = timeLogListRecyclerView;
    this.toolbar = toolbar;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeLogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeLogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, then added by hand, so bind sees the same tree
    // whether or not a parent is given.
    View root = inflater.inflate(R.layout.activity_time_log_list, parent, false);
    // With attachToParent true a null parent throws here; only the one-argument overload is sure
    // to pass null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeLogListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // The first lookup that returns null jumps past the constructor to the error below, so a
    // binding is only built when every view exists.
    missingId: {
      id = R.id.btnManualEntry;
      MaterialButton btnManualEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnManualEntry == null) {
        break missingId;
      }

      id = R.id.btnTimerToggle;
      MaterialButton btnTimerToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnTimerToggle == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.timeLogButtonRow;
      LinearLayout timeLogButtonRow = ViewBindings.findChildViewById(rootView, id);
      if (timeLogButtonRow == null) {
        break missingId;
      }

      id = R.id.timeLogListRecyclerView;
      RecyclerView timeLogListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (timeLogListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the passed view is not a LinearLayout.
      return new ActivityTimeLogListBinding((LinearLayout) rootView, btnManualEntry, btnTimerToggle,
          emptyView, timeLogButtonRow, timeLogListRecyclerView, toolbar, totalTime);
    }
    // Reached only through a break; id then names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
