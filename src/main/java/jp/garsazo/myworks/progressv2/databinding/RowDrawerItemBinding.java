package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for row_drawer_item with a RelativeLayout root; drawerItemLayout is that same root view.
 */
public final class RowDrawerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerDrawerItem;

  @NonNull
  public final RelativeLayout drawerItemLayout;

  @NonNull
  public final ImageView imgDrawerItem;

  @NonNull
  public final TextView titleDrawerItem;

  private RowDrawerItemBinding(@NonNull RelativeLayout rootView, @NonNull View dividerDrawerItem,
      @NonNull RelativeLayout drawerItemLayout, @NonNull ImageView imgDrawerItem,
      @NonNull TextView titleDrawerItem) {
    this.rootView = rootView;
    this.dividerDrawerItem = dividerDrawerItem;
    this.drawerItemLayout = drawerItemLayout;
    this.imgDrawerItem = imgDrawerItem;
    this.titleDrawerItem = titleDrawerItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDrawerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and stop at the first missing view, whose id is reported below.
    missingId: {
      id = R.id.dividerDrawerItem;
      View dividerDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (dividerDrawerItem == null) {
        break missingId;
      }

      // The root holds the drawerItemLayout id, so it is cast rather than searched for among its
      // children.
      RelativeLayout drawerItemLayout = (RelativeLayout) rootView;

      id = R.id.imgDrawerItem;
      ImageView imgDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (imgDrawerItem == null) {
        break missingId;
      }

      id = R.id.titleDrawerItem;
      TextView titleDrawerItem = ViewBindings.findChildViewById(rootView, id);
      if (titleDrawerItem == null) {
        break missingId;
      }

      return new RowDrawerItemBinding((RelativeLayout) rootView, dividerDrawerItem,
          drawerItemLayout, imgDrawerItem, titleDrawerItem);
    }
    // Only reached when a required child is absent, for example after an id is renamed in the XML
    // without regenerating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
