package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.garsazo.myworks.progressv2.R;
import jp.garsazo.myworks.progressv2.views.CircleIconView;

/**
 * Holds typed references to the views of R.layout.view_expert_plan_for_add_hierarchy, resolved
 * together in bind().
 */
public final class ViewExpertPlanForAddHierarchyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnNotNow;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final CardView contentLayout;

  @NonNull
  public final CircleIconView imgHeader;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView textExpertFeatureMsg;

  @NonNull
  public final TextView textExpertFeatureTitle;

  private ViewExpertPlanForAddHierarchyBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnNotNow, @NonNull Button btnUpgrade,
      @NonNull CardView contentLayout, @NonNull CircleIconView imgHeader,
      @NonNull RelativeLayout rootLayout, @NonNull TextView textExpertFeatureMsg,
      @NonNull TextView textExpertFeatureTitle) {
    this.rootView = rootView;
    this.btnNotNow = btnNotNow;
    this.btnUpgrade = btnUpgrade;
    this.contentLayout = contentLayout;
    this.imgHeader = imgHeader;
    this.rootLayout = rootLayout;
    this.textExpertFeatureMsg = textExpertFeatureMsg;
    this.textExpertFeatureTitle = textExpertFeatureTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpertPlanForAddHierarchyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExpertPlanForAddHierarchyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when asked, so bind() always works on the
    // layout's own root.
    View root = inflater.inflate(R.layout.view_expert_plan_for_add_hierarchy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExpertPlanForAddHierarchyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view and the
    // later lookups never run.
    missingId: {
      id = R.id.btnNotNow;
      MaterialButton btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      CardView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imgHeader;
      CircleIconView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      // rootLayout is the root cast, not a lookup, so id is not changed here; a cast failure
      // throws ClassCastException instead of the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.textExpertFeatureMsg;
      TextView textExpertFeatureMsg = ViewBindings.findChildViewById(rootView, id);
      if (textExpertFeatureMsg == null) {
        break missingId;
      }

      id = R.id.textExpertFeatureTitle;
      TextView textExpertFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (textExpertFeatureTitle == null) {
        break missingId;
      }

      return new ViewExpertPlanForAddHierarchyBinding((RelativeLayout) rootView, btnNotNow,
          btnUpgrade, contentLayout, imgHeader, rootLayout, textExpertFeatureMsg,
          textExpertFeatureTitle);
    }
    // The message names the first missing view by resource name; with several missing views only
    // the one nearest the top of this block is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
