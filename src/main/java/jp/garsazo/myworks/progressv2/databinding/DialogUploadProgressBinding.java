package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * A view binding class for the "dialog_upload_progress.xml" layout resource.
 * This class provides direct access to views within the layout.
 */
public final class DialogUploadProgressBinding implements ViewBinding {
    /**
     * The root must be a LinearLayout, matching the cast in bind().
     */
    @NonNull
    private final LinearLayout rootView;

    // Bindings to views with an id attribute.
    @NonNull
    public final ProgressBar dialogUploadProgressBar;
    @NonNull
    public final TextView dialogUploadProgressText;

    private DialogUploadProgressBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar dialogUploadProgressBar,
            @NonNull TextView dialogUploadProgressText) {
        this.rootView = rootView;
        this.dialogUploadProgressBar = dialogUploadProgressBar;
        this.dialogUploadProgressText = dialogUploadProgressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUploadProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, so the caller chooses whether it is added to the
        // parent.
        View root = inflater.inflate(R.layout.dialog_upload_progress, parent, false);
        if(attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUploadProgressBinding bind(@NonNull View rootView) {
        // 必須ビューが見つからなければ、そのIDを添えて例外を投げる
        int id;
        missingId: {
            // Each id is stored before its lookup so the exception below can report which one is
            // missing.
            id = R.id.dialogUploadProgressBar;
            ProgressBar dialogUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (dialogUploadProgressBar == null) {
                break missingId;
            }

            id = R.id.dialogUploadProgressText;
            TextView dialogUploadProgressText = ViewBindings.findChildViewById(rootView, id);
            if (dialogUploadProgressText == null) {
                break missingId;
            }

            return new DialogUploadProgressBinding((LinearLayout) rootView, dialogUploadProgressBar,
                    dialogUploadProgressText);
        }
        // Only the first missing view is reported, even if later ones are also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
