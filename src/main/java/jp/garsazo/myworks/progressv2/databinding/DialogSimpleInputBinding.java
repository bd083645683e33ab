package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.garsazo.myworks.progressv2.R;

// シンプル入力ダイアログ（dialog_simple_input）のビューバインディング
public final class DialogSimpleInputBinding implements ViewBinding {
    /**
     * The root view is always a LinearLayout, because bind() casts it; inflating a layout whose
     * root changed type fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText editText;

    @NonNull
    public final TextInputLayout textInputLayout;

    private DialogSimpleInputBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText editText, @NonNull TextInputLayout textInputLayout) {
        this.rootView = rootView;
        this.editText = editText;
        this.textInputLayout = textInputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSimpleInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSimpleInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still passes parent so its layout params apply; the
        // view is added by hand below only when asked.
        View root = inflater.inflate(R.layout.dialog_simple_input, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSimpleInputBinding bind(@NonNull View rootView) {
        // 必須ビューが見つからなければ、そのIDを添えて例外を投げる
        int id;
        missingId: {
            // id is reassigned before each lookup so that, on a miss, it names the view that was
            // not found.
            id = R.id.editText;
            TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.textInputLayout;
            TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayout == null) {
                break missingId;
            }

            return new DialogSimpleInputBinding((LinearLayout) rootView, editText, textInputLayout
            );
        }
        // The labeled block is left only by break, so id holds the first missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
