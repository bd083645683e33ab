package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.search.SearchTaskViewModel;

/**
 * This is the data-binding base for activity_search_task. It exposes the id'd views and a bindable
 * SearchTaskViewModel, and the Impl subclass supplies setViewModel and the binding logic.
 */
public abstract class ActivitySearchTaskBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextInputEditText editSearch;

  @NonNull
  public final RecyclerView recyclerSearchResult;

  @NonNull
  public final TextView textEmptyResult;

  @NonNull
  public final MaterialToolbar toolbar;

  @Bindable
  protected SearchTaskViewModel mViewModel;

  protected ActivitySearchTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, TextInputEditText editSearch, RecyclerView recyclerSearchResult,
      TextView textEmptyResult, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.editSearch = editSearch;
    this.recyclerSearchResult = recyclerSearchResult;
    this.textEmptyResult = textEmptyResult;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SearchTaskViewModel viewModel);

  @Nullable
  public SearchTaskViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySearchTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the app-wide default binding component, so callers don't have to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both inflates the layout and builds the concrete binding class for this
    // layout id.
    return ViewDataBinding.<ActivitySearchTaskBinding>inflateInternal(inflater, R.layout.activity_search_task, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root is returned detached, so the caller is responsible
    // for attaching it.
    return ViewDataBinding.<ActivitySearchTaskBinding>inflateInternal(inflater, R.layout.activity_search_task, null, false, component);
  }

  public static ActivitySearchTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_search_task; a view from another layout
    // yields a different binding type or none.
    return (ActivitySearchTaskBinding)bind(component, view, R.layout.activity_search_task);
  }
}
