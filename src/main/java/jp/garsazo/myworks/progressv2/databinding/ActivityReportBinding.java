package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds typed references to the views of R.layout.activity_report, whose root must be a
 * CoordinatorLayout. Every field is resolved once in bind and never null afterwards.
 */
public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnPdf;

  @NonNull
  public final ImageView completedExpandIcon;

  @NonNull
  public final RecyclerView completedRecyclerView;

  @NonNull
  public final LinearLayout completedSection;

  @NonNull
  public final TextView completedSectionHeader;

  @NonNull
  public final LinearLayout completedSectionHeaderLayout;

  @NonNull
  public final TextView daysRemainingLabel;

  @NonNull
  public final TextView deadlineDateLabel;

  @NonNull
  public final RoundCornerProgressBar deadlineProgressBar;

  @NonNull
  public final LinearLayout deadlineSection;

  @NonNull
  public final TextView incompleteEmptyView;

  @NonNull
  public final RecyclerView incompleteRecyclerView;

  @NonNull
  public final LinearLayout incompleteSection;

  @NonNull
  public final TextView incompleteSectionHeader;

  @NonNull
  public final TextView projectName;

  @NonNull
  public final RoundCornerProgressBar projectProgressBar;

  @NonNull
  public final TextView summaryProgressValue;

  @NonNull
  public final TextView summaryTaskCountValue;

  @NonNull
  public final RoundCornerProgressBar taskProgressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityReportBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton btnPdf,
      @NonNull ImageView completedExpandIcon, @NonNull RecyclerView completedRecyclerView,
      @NonNull LinearLayout completedSection, @NonNull TextView completedSectionHeader,
      @NonNull LinearLayout completedSectionHeaderLayout, @NonNull TextView daysRemainingLabel,
      @NonNull TextView deadlineDateLabel, @NonNull RoundCornerProgressBar deadlineProgressBar,
      @NonNull LinearLayout deadlineSection, @NonNull TextView incompleteEmptyView,
      @NonNull RecyclerView incompleteRecyclerView, @NonNull LinearLayout incompleteSection,
      @NonNull TextView incompleteSectionHeader, @NonNull TextView projectName,
      @NonNull RoundCornerProgressBar projectProgressBar, @NonNull TextView summaryProgressValue,
      @NonNull TextView summaryTaskCountValue, @NonNull RoundCornerProgressBar taskProgressBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnPdf = btnPdf;
    this.completedExpandIcon = completedExpandIcon;
    this.completedRecyclerView = completedRecyclerView;
    this.completedSection = completedSection;
    this.completedSectionHeader = completedSectionHeader;
    this.completedSectionHeaderLayout = completedSectionHeaderLayout;
    this.daysRemainingLabel = daysRemainingLabel;
    this.deadlineDateLabel = deadlineDateLabel;
    this.deadlineProgressBar = deadlineProgressBar;
    this.deadlineSection = deadlineSection;
    this.incompleteEmptyView = incompleteEmptyView;
    this.incompleteRecyclerView = incompleteRecyclerView;
    this.incompleteSection = incompleteSection;
    this.incompleteSectionHeader = incompleteSectionHeader;
    this.projectName = projectName;
    this.projectProgressBar = projectProgressBar;
    this.summaryProgressValue = summaryProgressValue;
    this.summaryTaskCountValue = summaryTaskCountValue;
    this.taskProgressBar = taskProgressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is inflated without being attached, and the caller adds
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the returned root is the layout's own view
    // rather than the parent. The optional attach is done separately below.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    // A true attachToParent with a null parent throws here, because addView is called on the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by id in a fixed order and fails on the first one that is
   * missing, so a layout edit that drops or renames an id shows up here at bind time.
   */
  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error below.
    int id;
    // Every lookup writes its id before searching, so when a break happens, id still names the
    // view that was not found.
    missingId: {
      id = R.id.btnPdf;
      MaterialButton btnPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPdf == null) {
        break missingId;
      }

      id = R.id.completedExpandIcon;
      ImageView completedExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (completedExpandIcon == null) {
        break missingId;
      }

      id = R.id.completedRecyclerView;
      RecyclerView completedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (completedRecyclerView == null) {
        break missingId;
      }

      id = R.id.completedSection;
      LinearLayout completedSection = ViewBindings.findChildViewById(rootView, id);
      if (completedSection == null) {
        break missingId;
      }

      id = R.id.completedSectionHeader;
      TextView completedSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (completedSectionHeader == null) {
        break missingId;
      }

      id = R.id.completedSectionHeaderLayout;
      LinearLayout completedSectionHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (completedSectionHeaderLayout == null) {
        break missingId;
      }

      id = R.id.daysRemainingLabel;
      TextView daysRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (daysRemainingLabel == null) {
        break missingId;
      }

      id = R.id.deadlineDateLabel;
      TextView deadlineDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (deadlineDateLabel == null) {
        break missingId;
      }

      id = R.id.deadlineProgressBar;
      RoundCornerProgressBar deadlineProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (deadlineProgressBar == null) {
        break missingId;
      }

      id = R.id.deadlineSection;
      LinearLayout deadlineSection = ViewBindings.findChildViewById(rootView, id);
      if (deadlineSection == null) {
        break missingId;
      }

      id = R.id.incompleteEmptyView;
      TextView incompleteEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (incompleteEmptyView == null) {
        break missingId;
      }

      id = R.id.incompleteRecyclerView;
      RecyclerView incompleteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (incompleteRecyclerView == null) {
        break missingId;
      }

      id = R.id.incompleteSection;
      LinearLayout incompleteSection = ViewBindings.findChildViewById(rootView, id);
      if (incompleteSection == null) {
        break missingId;
      }

      id = R.id.incompleteSectionHeader;
      TextView incompleteSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (incompleteSectionHeader == null) {
        break missingId;
      }

      id = R.id.projectName;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.projectProgressBar;
      RoundCornerProgressBar projectProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (projectProgressBar == null) {
        break missingId;
      }

      id = R.id.summaryProgressValue;
      TextView summaryProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (summaryProgressValue == null) {
        break missingId;
      }

      id = R.id.summaryTaskCountValue;
      TextView summaryTaskCountValue = ViewBindings.findChildViewById(rootView, id);
      if (summaryTaskCountValue == null) {
        break missingId;
      }

      id = R.id.taskProgressBar;
      RoundCornerProgressBar taskProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (taskProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityReportBinding((CoordinatorLayout) rootView, btnPdf, completedExpandIcon,
          completedRecyclerView, completedSection, completedSectionHeader,
          completedSectionHeaderLayout, daysRemainingLabel, deadlineDateLabel, deadlineProgressBar,
          deadlineSection, incompleteEmptyView, incompleteRecyclerView, incompleteSection,
          incompleteSectionHeader, projectName, projectProgressBar, summaryProgressValue,
          summaryTaskCountValue, taskProgressBar, toolbar);
    }
    // The id is turned into its resource name so the message names the view, for example
    // "...:id/toolbar", rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
