package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for seek_dialog. The root LinearLayout is also exposed as linearLayoutForSeekBar.
 */
public final class SeekDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutForSeekBar;

  @NonNull
  public final SeekBar seekBar1;

  private SeekDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutForSeekBar, @NonNull SeekBar seekBar1) {
    this.rootView = rootView;
    this.linearLayoutForSeekBar = linearLayoutForSeekBar;
    this.seekBar1 = seekBar1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not done by the inflater; when asked for, it happens below, and parent must be
    // non-null.
    View root = inflater.inflate(R.layout.seek_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root carries the linearLayoutForSeekBar id, so it is cast directly. A root of another
      // type throws ClassCastException.
      LinearLayout linearLayoutForSeekBar = (LinearLayout) rootView;

      id = R.id.seekBar1;
      // seekBar1 is the only child that is looked up; if it is absent, bind() throws.
      SeekBar seekBar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar1 == null) {
        break missingId;
      }

      return new SeekDialogBinding((LinearLayout) rootView, linearLayoutForSeekBar, seekBar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
