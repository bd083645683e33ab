package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds the attach options card; its root is a MaterialCardView, not a layout group, so getRoot
 * returns that type.
 */
public final class BsAttachOptionsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout bsAttachFile;

  @NonNull
  public final LinearLayout bsAttachGallery;

  @NonNull
  public final TextView bsAttachQuota;

  @NonNull
  public final TextView bsAttachTitle;

  private BsAttachOptionsBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout bsAttachFile, @NonNull LinearLayout bsAttachGallery,
      @NonNull TextView bsAttachQuota, @NonNull TextView bsAttachTitle) {
    this.rootView = rootView;
    this.bsAttachFile = bsAttachFile;
    this.bsAttachGallery = bsAttachGallery;
    this.bsAttachQuota = bsAttachQuota;
    this.bsAttachTitle = bsAttachTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BsAttachOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsAttachOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps bind working the same for attached and unattached use.
    View root = inflater.inflate(R.layout.bs_attach_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsAttachOptionsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Each null result breaks out of this block to the shared error, so the constructor never
    // receives a null view.
    missingId: {
      id = R.id.bsAttachFile;
      LinearLayout bsAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (bsAttachFile == null) {
        break missingId;
      }

      id = R.id.bsAttachGallery;
      LinearLayout bsAttachGallery = ViewBindings.findChildViewById(rootView, id);
      if (bsAttachGallery == null) {
        break missingId;
      }

      id = R.id.bsAttachQuota;
      TextView bsAttachQuota = ViewBindings.findChildViewById(rootView, id);
      if (bsAttachQuota == null) {
        break missingId;
      }

      id = R.id.bsAttachTitle;
      TextView bsAttachTitle = ViewBindings.findChildViewById(rootView, id);
      if (bsAttachTitle == null) {
        break missingId;
      }

      // The root cast requires the passed view to be the card at the top of this layout.
      return new BsAttachOptionsBinding((MaterialCardView) rootView, bsAttachFile, bsAttachGallery,
          bsAttachQuota, bsAttachTitle);
    }
    // getResourceName turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
