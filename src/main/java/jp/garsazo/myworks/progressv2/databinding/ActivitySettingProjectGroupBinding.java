package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.setting_project_group.SettingProjectGroupViewModel;

/**
 * This is the data-binding base for activity_setting_project_group. It holds the list, the
 * empty-state text, the root layout and the toolbar, and the Impl subclass provides the view-model
 * wiring.
 */
public abstract class ActivitySettingProjectGroupBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyState;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @Bindable
  protected SettingProjectGroupViewModel mViewModel;

  protected ActivitySettingProjectGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView emptyState, RecyclerView listView, RelativeLayout rootLayout,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyState = emptyState;
    this.listView = listView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable SettingProjectGroupViewModel viewModel);

  @Nullable
  public SettingProjectGroupViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySettingProjectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingProjectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which concrete binding inflateInternal builds.
    return ViewDataBinding.<ActivitySettingProjectGroupBinding>inflateInternal(inflater, R.layout.activity_setting_project_group, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingProjectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingProjectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated without a parent and returned unattached.
    return ViewDataBinding.<ActivitySettingProjectGroupBinding>inflateInternal(inflater, R.layout.activity_setting_project_group, null, false, component);
  }

  public static ActivitySettingProjectGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingProjectGroupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from activity_setting_project_group.
    return (ActivitySettingProjectGroupBinding)bind(component, view, R.layout.activity_setting_project_group);
  }
}
