package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji2.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.appbar.MaterialToolbar;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.graph.GraphViewModel;

/**
 * Data binding base for the graph layout; all listed views carry ids and are resolved before
 * construction.
 */
public abstract class ActivityGraphBinding extends ViewDataBinding {
  @NonNull
  public final LineChart chart;

  @NonNull
  public final RecyclerView dailyLogRecyclerView;

  @NonNull
  public final CircularProgressBar doneTasksProgress;

  @NonNull
  public final CircularProgressBar durationProgress;

  /**
   * Field name keeps the layout id's spelling; renaming it requires changing the id in the layout
   * too.
   */
  @NonNull
  public final TextView graphAcheive;

  @NonNull
  public final LinearLayout graphAchieveGroup;

  @NonNull
  public final TextView graphAchieveTitle;

  @NonNull
  public final TextView graphCenterDate;

  @NonNull
  public final RelativeLayout graphDateLayout;

  @NonNull
  public final LinearLayout graphDoneTasksGroup;

  @NonNull
  public final RelativeLayout graphDoneTasksLayout;

  @NonNull
  public final TextView graphDoneTasksParameter;

  @NonNull
  public final TextView graphDoneTasksTitle;

  @NonNull
  public final TextView graphDoneTasksValue;

  @NonNull
  public final TextView graphDurationDate;

  @NonNull
  public final LinearLayout graphDurationGroup;

  @NonNull
  public final RelativeLayout graphDurationLayout;

  @NonNull
  public final TextView graphDurationTitle;

  @NonNull
  public final TextView graphEndDate;

  @NonNull
  public final LinearLayout graphHorizontalGroup;

  @NonNull
  public final RelativeLayout graphLayout;

  @NonNull
  public final RelativeLayout graphProgressLayout;

  @NonNull
  public final CircularProgressBar graphProgressbar;

  @NonNull
  public final TextView graphProjectNameContent;

  @NonNull
  public final RelativeLayout graphProjectNameLayout;

  @NonNull
  public final TextView graphStartDate;

  @NonNull
  public final ImageView graphTopReport;

  @NonNull
  public final ImageView graphTopShare;

  /**
   * Header container for the project; the EmojiTextView below renders title text with emoji
   * compatibility support.
   */
  @NonNull
  public final FrameLayout projectHeaderImage;

  @NonNull
  public final EmojiTextView textTitleHeader;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Null until setViewModel is called by the Impl; getViewModel may return null.
   */
  @Bindable
  protected GraphViewModel mViewModel;

  /**
   * Parameter order must match the Impl's super call, which casts each bindings slot to the type
   * here; a mismatch throws ClassCastException at inflation.
   */
  protected ActivityGraphBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineChart chart, RecyclerView dailyLogRecyclerView, CircularProgressBar doneTasksProgress,
      CircularProgressBar durationProgress, TextView graphAcheive, LinearLayout graphAchieveGroup,
      TextView graphAchieveTitle, TextView graphCenterDate, RelativeLayout graphDateLayout,
      LinearLayout graphDoneTasksGroup, RelativeLayout graphDoneTasksLayout,
      TextView graphDoneTasksParameter, TextView graphDoneTasksTitle, TextView graphDoneTasksValue,
      TextView graphDurationDate, LinearLayout graphDurationGroup, RelativeLayout graphDurationLayout,
      TextView graphDurationTitle, TextView graphEndDate, LinearLayout graphHorizontalGroup,
      RelativeLayout graphLayout, RelativeLayout graphProgressLayout,
      CircularProgressBar graphProgressbar, TextView graphProjectNameContent,
      RelativeLayout graphProjectNameLayout, TextView graphStartDate, ImageView graphTopReport,
      ImageView graphTopShare, FrameLayout projectHeaderImage, EmojiTextView textTitleHeader,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.dailyLogRecyclerView = dailyLogRecyclerView;
    this.doneTasksProgress = doneTasksProgress;
    this.durationProgress = durationProgress;
    this.graphAcheive = graphAcheive;
    this.graphAchieveGroup = graphAchieveGroup;
    this.graphAchieveTitle = graphAchieveTitle;
    this.graphCenterDate = graphCenterDate;
    this.graphDateLayout = graphDateLayout;
    this.graphDoneTasksGroup = graphDoneTasksGroup;
    this.graphDoneTasksLayout = graphDoneTasksLayout;
    this.graphDoneTasksParameter = graphDoneTasksParameter;
    this.graphDoneTasksTitle = graphDoneTasksTitle;
    this.graphDoneTasksValue = graphDoneTasksValue;
    this.graphDurationDate = graphDurationDate;
    this.graphDurationGroup = graphDurationGroup;
    this.graphDurationLayout = graphDurationLayout;
    this.graphDurationTitle = graphDurationTitle;
    this.graphEndDate = graphEndDate;
    this.graphHorizontalGroup = graphHorizontalGroup;
    this.graphLayout = graphLayout;
    this.graphProgressLayout = graphProgressLayout;
    this.graphProgressbar = graphProgressbar;
    this.graphProjectNameContent = graphProjectNameContent;
    this.graphProjectNameLayout = graphProjectNameLayout;
    this.graphStartDate = graphStartDate;
    this.graphTopReport = graphTopReport;
    this.graphTopShare = graphTopShare;
    this.projectHeaderImage = projectHeaderImage;
    this.textTitleHeader = textTitleHeader;
    this.toolbar = toolbar;
  }

  /**
   * Implemented by the generated Impl, which decides whether the assignment triggers a rebind.
   */
  public abstract void setViewModel(@Nullable GraphViewModel viewModel);

  @Nullable
  public GraphViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component registered through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and builds the Impl that matches R.layout.activity_graph; attachToRoot
    // with a null root is not permitted by the inflater.
    return ViewDataBinding.<ActivityGraphBinding>inflateInternal(inflater, R.layout.activity_graph, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so layout params from a container are not applied to the root.
    return ViewDataBinding.<ActivityGraphBinding>inflateInternal(inflater, R.layout.activity_graph, null, false, component);
  }

  public static ActivityGraphBinding bind(@NonNull View view) {
    // Binds an already inflated view; the view must come from activity_graph or the library cannot
    // produce this binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGraphBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the Impl registered for this layout id.
    return (ActivityGraphBinding)bind(component, view, R.layout.activity_graph);
  }
}
