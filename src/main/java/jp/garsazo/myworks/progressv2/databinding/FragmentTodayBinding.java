package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.project.TodaysViewModel;

/**
 * Binding for R.layout.fragment_today; the public view fields are fixed at construction and never
 * reassigned, so a re-inflated layout needs a new binding instance.
 */
public abstract class FragmentTodayBinding extends ViewDataBinding {
  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyWithin30Days;

  @NonNull
  public final TextView emptyWithin7Days;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView listViewWithin30Days;

  @NonNull
  public final RecyclerView listViewWithin7Days;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout sectionWithin30DaysLayout;

  @NonNull
  public final LinearLayout sectionWithin7DaysLayout;

  @NonNull
  public final TextView taskAchieve;

  @NonNull
  public final Chip taskCountLabel;

  @NonNull
  public final LinearLayout taskDetailSubTaskLayout;

  @NonNull
  public final TextView todayTitle;

  @NonNull
  public final TextView toggleWithin30Days;

  @NonNull
  public final TextView toggleWithin7Days;

  @NonNull
  public final TextView txtEmpty;

  /**
   * Holds whatever the last setViewModel call stored; may be null before the first call or after
   * setting null.
   */
  @Bindable
  protected TodaysViewModel mViewModel;

  /**
   * Argument order here must match the subclass's bindings[] casts, so adding or reordering a view
   * changes both places together.
   */
  protected FragmentTodayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularProgressBar circularProgressBar, LinearLayout emptyLayout,
      TextView emptyWithin30Days, TextView emptyWithin7Days, RecyclerView listView,
      RecyclerView listViewWithin30Days, RecyclerView listViewWithin7Days,
      RelativeLayout rootLayout, NestedScrollView scrollView,
      LinearLayout sectionWithin30DaysLayout, LinearLayout sectionWithin7DaysLayout,
      TextView taskAchieve, Chip taskCountLabel, LinearLayout taskDetailSubTaskLayout,
      TextView todayTitle, TextView toggleWithin30Days, TextView toggleWithin7Days,
      TextView txtEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circularProgressBar = circularProgressBar;
    this.emptyLayout = emptyLayout;
    this.emptyWithin30Days = emptyWithin30Days;
    this.emptyWithin7Days = emptyWithin7Days;
    this.listView = listView;
    this.listViewWithin30Days = listViewWithin30Days;
    this.listViewWithin7Days = listViewWithin7Days;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.sectionWithin30DaysLayout = sectionWithin30DaysLayout;
    this.sectionWithin7DaysLayout = sectionWithin7DaysLayout;
    this.taskAchieve = taskAchieve;
    this.taskCountLabel = taskCountLabel;
    this.taskDetailSubTaskLayout = taskDetailSubTaskLayout;
    this.todayTitle = todayTitle;
    this.toggleWithin30Days = toggleWithin30Days;
    this.toggleWithin7Days = toggleWithin7Days;
    this.txtEmpty = txtEmpty;
  }

  /**
   * Implemented by the generated subclass, which also updates mViewModel.
   */
  public abstract void setViewModel(@Nullable TodaysViewModel viewModel);

  @Nullable
  public TodaysViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component, so this overload is the one to prefer over the deprecated
   * one that takes a component.
   */
  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the inflated layout to root; root may be null only when
    // attachToRoot is false.
    return ViewDataBinding.<FragmentTodayBinding>inflateInternal(inflater, R.layout.fragment_today, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached (null parent, attach false), so layout params from a parent are not
    // applied.
    return ViewDataBinding.<FragmentTodayBinding>inflateInternal(inflater, R.layout.fragment_today, null, false, component);
  }

  public static FragmentTodayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTodayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from R.layout.fragment_today.
    return (FragmentTodayBinding)bind(component, view, R.layout.fragment_today);
  }
}
