package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.garsazo.myworks.progressv2.R;

/**
 * View binding for R.layout.item_attachment; every one of the six child views must be present and
 * the root must be a MaterialCardView.
 */
public final class ItemAttachmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView attachmentDate;

  @NonNull
  public final ImageView attachmentErrorIndicator;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final ImageButton attachmentMenu;

  @NonNull
  public final TextView attachmentOverlayName;

  @NonNull
  public final TextView attachmentState;

  private ItemAttachmentBinding(@NonNull MaterialCardView rootView, @NonNull TextView attachmentDate,
      @NonNull ImageView attachmentErrorIndicator, @NonNull ImageView attachmentIcon,
      @NonNull ImageButton attachmentMenu, @NonNull TextView attachmentOverlayName,
      @NonNull TextView attachmentState) {
    this.rootView = rootView;
    this.attachmentDate = attachmentDate;
    this.attachmentErrorIndicator = attachmentErrorIndicator;
    this.attachmentIcon = attachmentIcon;
    this.attachmentMenu = attachmentMenu;
    this.attachmentOverlayName = attachmentOverlayName;
    this.attachmentState = attachmentState;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added when asked, so parent must not be null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; id keeps the first view not found, and that one alone is
    // named in the exception.
    missingId: {
      id = R.id.attachmentDate;
      TextView attachmentDate = ViewBindings.findChildViewById(rootView, id);
      if (attachmentDate == null) {
        break missingId;
      }

      id = R.id.attachmentErrorIndicator;
      ImageView attachmentErrorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (attachmentErrorIndicator == null) {
        break missingId;
      }

      id = R.id.attachmentIcon;
      ImageView attachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.attachmentMenu;
      // Must resolve to an ImageButton; a different view type under this id fails at the
      // assignment cast.
      ImageButton attachmentMenu = ViewBindings.findChildViewById(rootView, id);
      if (attachmentMenu == null) {
        break missingId;
      }

      id = R.id.attachmentOverlayName;
      TextView attachmentOverlayName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentOverlayName == null) {
        break missingId;
      }

      id = R.id.attachmentState;
      TextView attachmentState = ViewBindings.findChildViewById(rootView, id);
      if (attachmentState == null) {
        break missingId;
      }

      return new ItemAttachmentBinding((MaterialCardView) rootView, attachmentDate,
          attachmentErrorIndicator, attachmentIcon, attachmentMenu, attachmentOverlayName,
          attachmentState);
    }
    // Missing views are reported as NullPointerException with the id's resource name rather than
    // returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
