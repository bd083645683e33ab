package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds the two text views of the chart marker, one for the date and one for the value.
 */
public final class ChartMarkerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView markerViewDate;

  @NonNull
  public final TextView markerViewValue;

  private ChartMarkerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView markerViewDate, @NonNull TextView markerViewValue) {
    this.rootView = rootView;
    this.markerViewDate = markerViewDate;
    this.markerViewValue = markerViewValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a parent given here only shapes the layout params.
    View root = inflater.inflate(R.layout.chart_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartMarkerViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Both lookups must succeed; the first one missing is named in the thrown exception.
    missingId: {
      id = R.id.markerViewDate;
      TextView markerViewDate = ViewBindings.findChildViewById(rootView, id);
      if (markerViewDate == null) {
        break missingId;
      }

      id = R.id.markerViewValue;
      TextView markerViewValue = ViewBindings.findChildViewById(rootView, id);
      if (markerViewValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ChartMarkerViewBinding((RelativeLayout) rootView, markerViewDate, markerViewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
