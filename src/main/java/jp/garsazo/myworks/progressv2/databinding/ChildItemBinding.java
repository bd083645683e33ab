package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds the views of one child row, with childItem being the root itself rather than a looked-up
 * child.
 */
public final class ChildItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView childImg;

  @NonNull
  public final RelativeLayout childItem;

  @NonNull
  public final TextView childPercent;

  @NonNull
  public final ProgressBar childProgress;

  @NonNull
  public final RelativeLayout childRow;

  @NonNull
  public final SeekBar childSeekBar;

  @NonNull
  public final TextView childTitle;

  @NonNull
  public final ImageView seekHideBtn;

  @NonNull
  public final RelativeLayout seekLayout;

  private ChildItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView childImg,
      @NonNull RelativeLayout childItem, @NonNull TextView childPercent,
      @NonNull ProgressBar childProgress, @NonNull RelativeLayout childRow,
      @NonNull SeekBar childSeekBar, @NonNull TextView childTitle, @NonNull ImageView seekHideBtn,
      @NonNull RelativeLayout seekLayout) {
    this.rootView = rootView;
    this.childImg = childImg;
    this.childItem = childItem;
    this.childPercent = childPercent;
    this.childProgress = childProgress;
    this.childRow = childRow;
    this.childSeekBar = childSeekBar;
    this.childTitle = childTitle;
    this.seekHideBtn = seekHideBtn;
    this.seekLayout = seekLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always receives the same root.
    View root = inflater.inflate(R.layout.child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // A failed lookup skips straight to the error; later lookups are then never tried.
    missingId: {
      id = R.id.child_img;
      ImageView childImg = ViewBindings.findChildViewById(rootView, id);
      if (childImg == null) {
        break missingId;
      }

      // No lookup or null check here: childItem is the root cast to RelativeLayout, so it can't be
      // missing and id is left unchanged.
      RelativeLayout childItem = (RelativeLayout) rootView;

      id = R.id.child_percent;
      TextView childPercent = ViewBindings.findChildViewById(rootView, id);
      if (childPercent == null) {
        break missingId;
      }

      id = R.id.child_progress;
      ProgressBar childProgress = ViewBindings.findChildViewById(rootView, id);
      if (childProgress == null) {
        break missingId;
      }

      id = R.id.child_row;
      RelativeLayout childRow = ViewBindings.findChildViewById(rootView, id);
      if (childRow == null) {
        break missingId;
      }

      id = R.id.childSeekBar;
      SeekBar childSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (childSeekBar == null) {
        break missingId;
      }

      id = R.id.child_title;
      TextView childTitle = ViewBindings.findChildViewById(rootView, id);
      if (childTitle == null) {
        break missingId;
      }

      id = R.id.seek_hide_btn;
      ImageView seekHideBtn = ViewBindings.findChildViewById(rootView, id);
      if (seekHideBtn == null) {
        break missingId;
      }

      id = R.id.seek_layout;
      RelativeLayout seekLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekLayout == null) {
        break missingId;
      }

      // rootView is cast again here, so childItem and getRoot return the same object.
      return new ChildItemBinding((RelativeLayout) rootView, childImg, childItem, childPercent,
          childProgress, childRow, childSeekBar, childTitle, seekHideBtn, seekLayout);
    }
    // Only reached by a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
