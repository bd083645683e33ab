package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for row_filter: two Chips inside a LinearLayout root, which is also exposed as
 * layoutFilter.
 */
public final class RowFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chip btnFilter;

  @NonNull
  public final Chip btnSort;

  @NonNull
  public final LinearLayout layoutFilter;

  private RowFilterBinding(@NonNull LinearLayout rootView, @NonNull Chip btnFilter,
      @NonNull Chip btnSort, @NonNull LinearLayout layoutFilter) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.btnSort = btnSort;
    this.layoutFilter = layoutFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when requested, the view is added to parent afterwards, which
    // must then be non-null.
    View root = inflater.inflate(R.layout.row_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btnFilter;
      Chip btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btnSort;
      Chip btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      // layoutFilter is the root itself, so it needs no lookup and cannot be missing.
      LinearLayout layoutFilter = (LinearLayout) rootView;

      return new RowFilterBinding((LinearLayout) rootView, btnFilter, btnSort, layoutFilter);
    }
    // Names the first absent Chip; both are required, so a layout without either fails here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
