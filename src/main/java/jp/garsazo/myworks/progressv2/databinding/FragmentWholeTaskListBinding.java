package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.project.WholeTaskListViewModel;

/**
 * Binding for R.layout.fragment_whole_task_list; the three view fields are final and set once in
 * the constructor.
 */
public abstract class FragmentWholeTaskListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView txtEmpty;

  /**
   * Null until setViewModel is called, and null again if null is passed.
   */
  @Bindable
  protected WholeTaskListViewModel mViewModel;

  /**
   * Parameter order must match the casts in the generated subclass's constructor.
   */
  protected FragmentWholeTaskListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout emptyLayout, RecyclerView listView, TextView txtEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.listView = listView;
    this.txtEmpty = txtEmpty;
  }

  public abstract void setViewModel(@Nullable WholeTaskListViewModel viewModel);

  @Nullable
  public WholeTaskListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWholeTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; prefer this over the deprecated component
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWholeTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null only if attachToRoot is false, since attaching needs a parent.
    return ViewDataBinding.<FragmentWholeTaskListBinding>inflateInternal(inflater, R.layout.fragment_whole_task_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWholeTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWholeTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and without attaching.
    return ViewDataBinding.<FragmentWholeTaskListBinding>inflateInternal(inflater, R.layout.fragment_whole_task_list, null, false, component);
  }

  public static FragmentWholeTaskListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWholeTaskListBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from R.layout.fragment_whole_task_list, otherwise the cast
    // fails.
    return (FragmentWholeTaskListBinding)bind(component, view, R.layout.fragment_whole_task_list);
  }
}
