package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.subtask.SubTaskViewModel;

/**
 * This is the data-binding base for activity_sub_task. It holds the empty image, the sub-task list
 * and the two tool bar titles, and the Impl subclass binds the titles to SubTaskViewModel.
 */
public abstract class ActivitySubTaskBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final RecyclerView subTaskListView;

  @NonNull
  public final TextView txtToolBarBigTitle;

  @NonNull
  public final TextView txtToolBarTitle;

  @Bindable
  protected SubTaskViewModel mViewModel;

  /**
   * The view parameters are in field-name order, and the Impl passes its bindings slots in this
   * same order.
   */
  protected ActivitySubTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgEmpty, RecyclerView subTaskListView, TextView txtToolBarBigTitle,
      TextView txtToolBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgEmpty = imgEmpty;
    this.subTaskListView = subTaskListView;
    this.txtToolBarBigTitle = txtToolBarBigTitle;
    this.txtToolBarTitle = txtToolBarTitle;
  }

  /**
   * The Impl stores the view model, sets its dirty bit and requests a rebind.
   */
  public abstract void setViewModel(@Nullable SubTaskViewModel viewModel);

  @Nullable
  public SubTaskViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySubTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; only the deprecated overloads take one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySubTaskBinding>inflateInternal(inflater, R.layout.activity_sub_task, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and the
    // view is not attached.
    return ViewDataBinding.<ActivitySubTaskBinding>inflateInternal(inflater, R.layout.activity_sub_task, null, false, component);
  }

  public static ActivitySubTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binder which binding to build for view, which is why the cast to
    // this class holds.
    return (ActivitySubTaskBinding)bind(component, view, R.layout.activity_sub_task);
  }
}
