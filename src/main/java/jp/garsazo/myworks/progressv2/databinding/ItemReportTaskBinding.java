package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binds the views of the item_report_task layout, whose root must be a LinearLayout. Every field
 * is non-null once built, since bind throws before construction if any view is absent.
 */
public final class ItemReportTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout metaRow;

  @NonNull
  public final TextView taskAchieve;

  @NonNull
  public final TextView taskDateRange;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskNumber;

  @NonNull
  public final RoundCornerProgressBar taskProgressBar;

  @NonNull
  public final TextView taskTotalTime;

  @NonNull
  public final LinearLayout topRow;

  private ItemReportTaskBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout metaRow,
      @NonNull TextView taskAchieve, @NonNull TextView taskDateRange, @NonNull TextView taskName,
      @NonNull TextView taskNumber, @NonNull RoundCornerProgressBar taskProgressBar,
      @NonNull TextView taskTotalTime, @NonNull LinearLayout topRow) {
    this.rootView = rootView;
    this.metaRow = metaRow;
    this.taskAchieve = taskAchieve;
    this.taskDateRange = taskDateRange;
    this.taskName = taskName;
    this.taskNumber = taskNumber;
    this.taskProgressBar = taskProgressBar;
    this.taskTotalTime = taskTotalTime;
    this.topRow = topRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params. Attaching is
    // then done by hand so the returned root is the inflated view, not the parent.
    View root = inflater.inflate(R.layout.item_report_task, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null; callers must pass a parent whenever
      // they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportTaskBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.metaRow;
      LinearLayout metaRow = ViewBindings.findChildViewById(rootView, id);
      if (metaRow == null) {
        break missingId;
      }

      id = R.id.taskAchieve;
      TextView taskAchieve = ViewBindings.findChildViewById(rootView, id);
      if (taskAchieve == null) {
        break missingId;
      }

      id = R.id.taskDateRange;
      TextView taskDateRange = ViewBindings.findChildViewById(rootView, id);
      if (taskDateRange == null) {
        break missingId;
      }

      id = R.id.taskName;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.taskNumber;
      TextView taskNumber = ViewBindings.findChildViewById(rootView, id);
      if (taskNumber == null) {
        break missingId;
      }

      id = R.id.taskProgressBar;
      RoundCornerProgressBar taskProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (taskProgressBar == null) {
        break missingId;
      }

      id = R.id.taskTotalTime;
      TextView taskTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (taskTotalTime == null) {
        break missingId;
      }

      id = R.id.topRow;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new ItemReportTaskBinding((LinearLayout) rootView, metaRow, taskAchieve, taskDateRange,
          taskName, taskNumber, taskProgressBar, taskTotalTime, topRow);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
