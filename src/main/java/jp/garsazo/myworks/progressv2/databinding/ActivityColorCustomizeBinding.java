package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.custom.ColorCustomViewModel;

/**
 * Data binding base for the color customize layout; the generated Impl subclass supplies the view
 * model wiring and dirty tracking.
 */
public abstract class ActivityColorCustomizeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final CardView btnColorTileA;

  @NonNull
  public final CardView btnColorTileB;

  @NonNull
  public final CardView btnColorTileC;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final CardView contentLayout;

  @NonNull
  public final EditText editUpperValA;

  @NonNull
  public final EditText editUpperValB;

  @NonNull
  public final RoundCornerProgressBar progressColorA;

  @NonNull
  public final RoundCornerProgressBar progressColorB;

  @NonNull
  public final RoundCornerProgressBar progressColorC;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView textLowerValA;

  @NonNull
  public final TextView textLowerValB;

  @NonNull
  public final TextView textLowerValC;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Set through setViewModel; null until a view model is assigned.
   */
  @Bindable
  protected ColorCustomViewModel mViewModel;

  /**
   * Views arrive already resolved from mapBindings in the Impl; _localFieldCount is the number of
   * observable fields tracked, passed on to the base class.
   */
  protected ActivityColorCustomizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, MaterialButton btnCancel, CardView btnColorTileA, CardView btnColorTileB,
      CardView btnColorTileC, MaterialButton btnDone, CardView contentLayout, EditText editUpperValA,
      EditText editUpperValB, RoundCornerProgressBar progressColorA,
      RoundCornerProgressBar progressColorB, RoundCornerProgressBar progressColorC,
      RelativeLayout rootLayout, TextView textLowerValA, TextView textLowerValB,
      TextView textLowerValC, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnCancel = btnCancel;
    this.btnColorTileA = btnColorTileA;
    this.btnColorTileB = btnColorTileB;
    this.btnColorTileC = btnColorTileC;
    this.btnDone = btnDone;
    this.contentLayout = contentLayout;
    this.editUpperValA = editUpperValA;
    this.editUpperValB = editUpperValB;
    this.progressColorA = progressColorA;
    this.progressColorB = progressColorB;
    this.progressColorC = progressColorC;
    this.rootLayout = rootLayout;
    this.textLowerValA = textLowerValA;
    this.textLowerValB = textLowerValB;
    this.textLowerValC = textLowerValC;
    this.toolbar = toolbar;
  }

  /**
   * Abstract so the Impl can mark bindings dirty or store the value as its generated code
   * requires.
   */
  public abstract void setViewModel(@Nullable ColorCustomViewModel viewModel);

  @Nullable
  public ColorCustomViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityColorCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, set through DataBindingUtil, or null if none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColorCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding to the Impl class both happen inside the library call, keyed by the
    // layout id.
    return ViewDataBinding.<ActivityColorCustomizeBinding>inflateInternal(inflater, R.layout.activity_color_customize, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityColorCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityColorCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityColorCustomizeBinding>inflateInternal(inflater, R.layout.activity_color_customize, null, false, component);
  }

  public static ActivityColorCustomizeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityColorCustomizeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library pick the matching Impl; a view from another layout does not
    // bind to this class.
    return (ActivityColorCustomizeBinding)bind(component, view, R.layout.activity_color_customize);
  }
}
