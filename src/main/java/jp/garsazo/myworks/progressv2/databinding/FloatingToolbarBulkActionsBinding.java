package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * 一括操作用フローティングツールバーのビューバインディング
 * - キャンセル、完了、削除ボタン
 */
public final class FloatingToolbarBulkActionsBinding implements ViewBinding {
    /**
     * The root is cast to LinearLayout in bind(), so the layout root must keep that type.
     */
    @NonNull
    private final LinearLayout rootView;

    // Bindings to views with an id attribute.
    @NonNull
    public final ImageButton btnBulkCancel;
    @NonNull
    public final ImageButton btnBulkComplete;
    @NonNull
    public final ImageButton btnBulkDelete;

    private FloatingToolbarBulkActionsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnBulkCancel, @NonNull ImageButton btnBulkComplete,
            @NonNull ImageButton btnBulkDelete) {
        this.rootView = rootView;
        this.btnBulkCancel = btnBulkCancel;
        this.btnBulkComplete = btnBulkComplete;
        this.btnBulkDelete = btnBulkDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatingToolbarBulkActionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatingToolbarBulkActionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach; adding to the parent happens below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.floating_toolbar_bulk_actions, parent, false);
        if(attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatingToolbarBulkActionsBinding bind(@NonNull View rootView) {
        // 必須ビューが見つからなければ、そのIDを添えて例外を投げる
        int id;
        missingId: {
            // The cancel, complete and delete buttons are looked up in that order, and the first
            // one missing is reported.
            id = R.id.btnBulkCancel;
            ImageButton btnBulkCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnBulkCancel == null) {
                break missingId;
            }

            id = R.id.btnBulkComplete;
            ImageButton btnBulkComplete = ViewBindings.findChildViewById(rootView, id);
            if (btnBulkComplete == null) {
                break missingId;
            }

            id = R.id.btnBulkDelete;
            ImageButton btnBulkDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnBulkDelete == null) {
                break missingId;
            }

            // The binding is created only after all three buttons have been found.
            return new FloatingToolbarBulkActionsBinding((LinearLayout) rootView, btnBulkCancel,
                    btnBulkComplete, btnBulkDelete);
        }
        // id holds the id of the lookup that failed when control reaches this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
