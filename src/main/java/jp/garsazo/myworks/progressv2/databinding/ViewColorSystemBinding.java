package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds typed references to the views of R.layout.view_color_system, all resolved once in bind()
 * so callers never look them up by id again.
 */
public final class ViewColorSystemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialCardView btnCustomize;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final CardView contentLayout;

  @NonNull
  public final RadioButton radioColorCustom;

  @NonNull
  public final RadioButton radioColorG;

  @NonNull
  public final RadioButton radioColorGR;

  @NonNull
  public final RadioButton radioColorRG;

  @NonNull
  public final RadioGroup radioGroupColor;

  @NonNull
  public final RelativeLayout rootLayout;

  private ViewColorSystemBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialCardView btnCustomize, @NonNull Button btnDone,
      @NonNull CardView contentLayout, @NonNull RadioButton radioColorCustom,
      @NonNull RadioButton radioColorG, @NonNull RadioButton radioColorGR,
      @NonNull RadioButton radioColorRG, @NonNull RadioGroup radioGroupColor,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCustomize = btnCustomize;
    this.btnDone = btnDone;
    this.contentLayout = contentLayout;
    this.radioColorCustom = radioColorCustom;
    this.radioColorG = radioColorG;
    this.radioColorGR = radioColorGR;
    this.radioColorRG = radioColorRG;
    this.radioGroupColor = radioGroupColor;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColorSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewColorSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind() runs on the new root itself; attaching here would make
    // inflate return the parent instead of the layout root.
    View root = inflater.inflate(R.layout.view_color_system, parent, false);
    // With attachToParent true a null parent throws a NullPointerException at addView; the
    // single-argument overload always passes false, so it never does.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewColorSystemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before it runs, so a break leaves id naming the first view that was not
    // found and later views are never searched.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCustomize;
      MaterialCardView btnCustomize = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomize == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      CardView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.radioColorCustom;
      RadioButton radioColorCustom = ViewBindings.findChildViewById(rootView, id);
      if (radioColorCustom == null) {
        break missingId;
      }

      id = R.id.radioColorG;
      RadioButton radioColorG = ViewBindings.findChildViewById(rootView, id);
      if (radioColorG == null) {
        break missingId;
      }

      id = R.id.radioColorGR;
      RadioButton radioColorGR = ViewBindings.findChildViewById(rootView, id);
      if (radioColorGR == null) {
        break missingId;
      }

      id = R.id.radioColorRG;
      RadioButton radioColorRG = ViewBindings.findChildViewById(rootView, id);
      if (radioColorRG == null) {
        break missingId;
      }

      id = R.id.radioGroupColor;
      RadioGroup radioGroupColor = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupColor == null) {
        break missingId;
      }

      // The root is exposed as rootLayout too, so this cast and the one below need the layout's
      // top element to be a RelativeLayout or they throw ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new ViewColorSystemBinding((RelativeLayout) rootView, btnCancel, btnCustomize,
          btnDone, contentLayout, radioColorCustom, radioColorG, radioColorGR, radioColorRG,
          radioGroupColor, rootLayout);
    }
    // A missing view is reported by its resource name, e.g. "package:id/btnDone", and the method
    // then throws instead of returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
