package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.garsazo.myworks.progressv2.R;

/**
 * Holds typed references to the views of R.layout.view_emoji_picker, resolved together in bind().
 */
public final class ViewEmojiPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final EmojiPickerView emojiPicker;

  @NonNull
  public final RelativeLayout rootLayout;

  private ViewEmojiPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull EmojiPickerView emojiPicker,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.emojiPicker = emojiPicker;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmojiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmojiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind() receives the layout root; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.view_emoji_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmojiPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always names the view whose lookup comes next, so a break reports the first missing one.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.emojiPicker;
      EmojiPickerView emojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (emojiPicker == null) {
        break missingId;
      }

      // rootLayout is the root view itself, not a child found by id, so it can never be the
      // missing view; the cast needs a RelativeLayout root.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new ViewEmojiPickerBinding((RelativeLayout) rootView, btnCancel, emojiPicker,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
