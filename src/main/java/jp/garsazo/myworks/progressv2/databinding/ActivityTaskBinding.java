package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.task.TaskViewModel;

/**
 * Binding for R.layout.activity_task, the project screen. loadingIndicator is the included
 * loading_indicator layout's binding; floatingToolbar is the card that holds the included
 * floating_toolbar_bulk_actions buttons, which the activity looks up by id.
 */
public abstract class ActivityTaskBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout archivedBanner;

  @NonNull
  public final ImageView btnGraph;

  @NonNull
  public final ImageView btnMilestone;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final MaterialButton btnRestoreArchive;

  @NonNull
  public final ExtendedFloatingActionButton btnTaskAdd;

  @NonNull
  public final ImageView btnTaskBack;

  @NonNull
  public final ImageView btnTaskSort;

  @NonNull
  public final TextView edDescription;

  @NonNull
  public final LinearLayout emptyTaskLayout;

  @NonNull
  public final MaterialCardView floatingToolbar;

  /**
   * Binding of the included loading_indicator, made in the Impl from the include's root view.
   */
  @NonNull
  public final LoadingIndicatorBinding loadingIndicator;

  @NonNull
  public final MaterialCardView milestoneCardView;

  @NonNull
  public final LinearLayout milestonePreviewList;

  @NonNull
  public final TextView milestoneSummaryLabel;

  @NonNull
  public final FrameLayout projectHeaderImage;

  @NonNull
  public final SwipeRefreshLayout pullRefresh;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Chip taskCountLabel;

  @NonNull
  public final LinearLayout taskFinishDateLayout;

  @NonNull
  public final MaterialCardView taskListCardView;

  @NonNull
  public final RecyclerView taskListView;

  @NonNull
  public final MaterialCardView taskOutlineCardView;

  @NonNull
  public final RoundCornerProgressBar taskOutlineProgress;

  @NonNull
  public final TextView textTitleHeader;

  @NonNull
  public final TextView toolBarTitle;

  @NonNull
  public final TextView txtDiffAchieve;

  @NonNull
  public final Chip txtDueDate;

  @NonNull
  public final TextView txtFinishDate;

  @NonNull
  public final TextView txtLeftDays;

  @NonNull
  public final TextView txtNormaAchieve;

  @NonNull
  public final TextView txtStartDate;

  @NonNull
  public final TextView txtTodayAchieve;

  @NonNull
  public final ProgressBar writingProgressBar;

  /**
   * Null until setViewModel is called.
   */
  @Bindable
  protected TaskViewModel mViewModel;

  /**
   * Views are passed in alphabetical order of their field names, not layout order.
   * ActivityTaskBindingImpl casts its slots in this same order, so adding a view means changing
   * both.
   */
  protected ActivityTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout archivedBanner, ImageView btnGraph, ImageView btnMilestone, ImageView btnMore,
      MaterialButton btnRestoreArchive, ExtendedFloatingActionButton btnTaskAdd, ImageView
      btnTaskBack, ImageView btnTaskSort, TextView edDescription, LinearLayout emptyTaskLayout,
      MaterialCardView floatingToolbar, LoadingIndicatorBinding loadingIndicator, MaterialCardView
      milestoneCardView, LinearLayout milestonePreviewList, TextView milestoneSummaryLabel,
      FrameLayout projectHeaderImage, SwipeRefreshLayout pullRefresh, NestedScrollView scrollView,
      Chip taskCountLabel, LinearLayout taskFinishDateLayout, MaterialCardView taskListCardView,
      RecyclerView taskListView, MaterialCardView taskOutlineCardView, RoundCornerProgressBar
      taskOutlineProgress, TextView textTitleHeader, TextView toolBarTitle, TextView txtDiffAchieve,
      Chip txtDueDate, TextView txtFinishDate, TextView txtLeftDays, TextView txtNormaAchieve,
      TextView txtStartDate, TextView txtTodayAchieve, ProgressBar writingProgressBar) {
    // _localFieldCount is the number of observable slots; the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.archivedBanner = archivedBanner;
    this.btnGraph = btnGraph;
    this.btnMilestone = btnMilestone;
    this.btnMore = btnMore;
    this.btnRestoreArchive = btnRestoreArchive;
    this.btnTaskAdd = btnTaskAdd;
    this.btnTaskBack = btnTaskBack;
    this.btnTaskSort = btnTaskSort;
    this.edDescription = edDescription;
    this.emptyTaskLayout = emptyTaskLayout;
    this.floatingToolbar = floatingToolbar;
    this.loadingIndicator = loadingIndicator;
    this.milestoneCardView = milestoneCardView;
    this.milestonePreviewList = milestonePreviewList;
    this.milestoneSummaryLabel = milestoneSummaryLabel;
    this.projectHeaderImage = projectHeaderImage;
    this.pullRefresh = pullRefresh;
    this.scrollView = scrollView;
    this.taskCountLabel = taskCountLabel;
    this.taskFinishDateLayout = taskFinishDateLayout;
    this.taskListCardView = taskListCardView;
    this.taskListView = taskListView;
    this.taskOutlineCardView = taskOutlineCardView;
    this.taskOutlineProgress = taskOutlineProgress;
    this.textTitleHeader = textTitleHeader;
    this.toolBarTitle = toolBarTitle;
    this.txtDiffAchieve = txtDiffAchieve;
    this.txtDueDate = txtDueDate;
    this.txtFinishDate = txtFinishDate;
    this.txtLeftDays = txtLeftDays;
    this.txtNormaAchieve = txtNormaAchieve;
    this.txtStartDate = txtStartDate;
    this.txtTodayAchieve = txtTodayAchieve;
    this.writingProgressBar = writingProgressBar;
  }

  /**
   * The Impl stores the view model without requesting a rebind.
   */
  public abstract void setViewModel(@Nullable TaskViewModel viewModel);

  @Nullable
  public TaskViewModel getViewModel() {
    // Null until setViewModel has been called.
    return mViewModel;
  }

  @NonNull
  public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; the overloads that take one are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params for the inflated view.
    return ViewDataBinding.<ActivityTaskBinding>inflateInternal(inflater, R.layout.activity_task, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes produce no layout params and the view stays
    // detached.
    return ViewDataBinding.<ActivityTaskBinding>inflateInternal(inflater, R.layout.activity_task, null, false, component);
  }

  public static ActivityTaskBinding bind(@NonNull View view) {
    // Same as the deprecated overload, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binder to build this layout's binding for view, which is why the
    // cast holds.
    return (ActivityTaskBinding)bind(component, view, R.layout.activity_task);
  }
}
