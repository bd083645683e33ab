package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.garsazo.myworks.progressv2.R;

// サブタスク移動ダイアログ（検索欄 + RecyclerView）のビューバインディング
public final class DialogSubtaskMoveBinding implements ViewBinding {
    /**
     * The root is cast to LinearLayout in bind(), so a layout with any other root type fails
     * there.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText searchInput;

    @NonNull
    public final TextInputLayout searchLayout;

    @NonNull
    public final RecyclerView subtaskList;

    private DialogSubtaskMoveBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText searchInput, @NonNull TextInputLayout searchLayout,
            @NonNull RecyclerView subtaskList) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.subtaskList = subtaskList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSubtaskMoveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSubtaskMoveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; adding to it happens below, and only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_subtask_move, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSubtaskMoveBinding bind(@NonNull View rootView) {
        // 必須ビューが見つからなければ、そのIDを添えて例外を投げる
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first miss, so only one missing id is
            // ever reported.
            id = R.id.searchInput;
            TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.searchLayout;
            TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.subtaskList;
            RecyclerView subtaskList = ViewBindings.findChildViewById(rootView, id);
            if (subtaskList == null) {
                break missingId;
            }

            // All three views are required; the binding is built only once each lookup has
            // succeeded.
            return new DialogSubtaskMoveBinding((LinearLayout) rootView, searchInput, searchLayout,
                    subtaskList);
        }
        // id still holds the id of the lookup that failed, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
