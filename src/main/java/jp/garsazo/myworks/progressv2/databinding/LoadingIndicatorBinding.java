package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.loadingindicator.LoadingIndicator;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binds loading_indicator, whose only view is the root, so rootView and indicator are the same
 * object.
 */
public final class LoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final LoadingIndicator rootView;

  @NonNull
  public final LoadingIndicator indicator;

  private LoadingIndicatorBinding(@NonNull LoadingIndicator rootView,
      @NonNull LoadingIndicator indicator) {
    this.rootView = rootView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LoadingIndicator getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingIndicatorBinding bind(@NonNull View rootView) {
    // Explicit null check, since no child lookup would otherwise fail first with a clear message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LoadingIndicator or this cast throws ClassCastException.
    LoadingIndicator indicator = (LoadingIndicator) rootView;

    return new LoadingIndicatorBinding((LoadingIndicator) rootView, indicator);
  }
}
