package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jp.garsazo.myworks.progressv2.R;

/**
 * A view binding for the 'activity_attachment_preview' layout file.
 */
public final class ActivityAttachmentPreviewBinding implements ViewBinding {
    /**
     * FrameLayout root of the preview layout; both child fields are resolved by bind and never
     * null.
     */
    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageButton closeBtn;

    @NonNull public final ViewPager2 viewPager;

    private ActivityAttachmentPreviewBinding(@NonNull FrameLayout rootView,
            @NonNull ImageButton closeBtn, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAttachmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Same pattern as the other bindings: inflate detached, then add to parent only when
        // asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_attachment_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAttachmentPreviewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order and break at the first miss, leaving that view's id in id for the
        // error message.
        missingId: {
            id = R.id.closeBtn;
            ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Casting assumes the layout's root element is a FrameLayout.
            return new ActivityAttachmentPreviewBinding((FrameLayout) rootView, closeBtn,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
