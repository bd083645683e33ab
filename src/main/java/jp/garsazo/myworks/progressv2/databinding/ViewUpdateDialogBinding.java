package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds typed references to the views of R.layout.view_update_dialog, resolved together in bind().
 */
public final class ViewUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView imgUpdateContent;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView txtUpdateContent;

  @NonNull
  public final TextView txtUpdateTitle;

  @NonNull
  public final RelativeLayout updateContentImageLayout;

  private ViewUpdateDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView imgUpdateContent,
      @NonNull RelativeLayout rootLayout, @NonNull TextView txtUpdateContent,
      @NonNull TextView txtUpdateTitle, @NonNull RelativeLayout updateContentImageLayout) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.contentLayout = contentLayout;
    this.imgUpdateContent = imgUpdateContent;
    this.rootLayout = rootLayout;
    this.txtUpdateContent = txtUpdateContent;
    this.txtUpdateTitle = txtUpdateTitle;
    this.updateContentImageLayout = updateContentImageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind() receives the layout root; a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.view_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpdateDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view.
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      // contentLayout here is a RelativeLayout, unlike the CardView of the same id in other
      // bindings, so the layout's element must match that type.
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imgUpdateContent;
      ImageView imgUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdateContent == null) {
        break missingId;
      }

      // rootLayout is the root itself and leaves id unchanged; the cast needs a RelativeLayout
      // root or throws ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.txtUpdateContent;
      TextView txtUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateContent == null) {
        break missingId;
      }

      id = R.id.txtUpdateTitle;
      TextView txtUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateTitle == null) {
        break missingId;
      }

      id = R.id.updateContentImageLayout;
      RelativeLayout updateContentImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateContentImageLayout == null) {
        break missingId;
      }

      return new ViewUpdateDialogBinding((RelativeLayout) rootView, btnOk, contentLayout,
          imgUpdateContent, rootLayout, txtUpdateContent, txtUpdateTitle, updateContentImageLayout);
    }
    // The resource name of the first missing view goes into the exception, and no partial binding
    // is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
