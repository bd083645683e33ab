package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import jp.garsazo.myworks.progressv2.R;

/**
 * A view binding for the 'activity_about' layout file.
 */
public final class ActivityAboutBinding implements ViewBinding {
    /**
     * Root view of the inflated layout; every field below is a descendant found by id in bind, so
     * none is ever null after construction.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final TextView appVersion;

    @NonNull public final Button btnContact;

    @NonNull public final Button btnGoToStore;

    @NonNull public final MaterialButton btnOss;

    @NonNull public final MaterialButton btnPrivacy;

    @NonNull public final MaterialButton btnTerm;

    @NonNull public final Button btnWebsite;

    @NonNull public final MaterialToolbar toolbar;

    /**
     * Private so instances only come from bind, which guarantees every argument was found.
     */
    private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView appVersion,
            @NonNull Button btnContact, @NonNull Button btnGoToStore, @NonNull MaterialButton btnOss,
            @NonNull MaterialButton btnPrivacy, @NonNull MaterialButton btnTerm,
            @NonNull Button btnWebsite, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appVersion = appVersion;
        this.btnContact = btnContact;
        this.btnGoToStore = btnGoToStore;
        this.btnOss = btnOss;
        this.btnPrivacy = btnPrivacy;
        this.btnTerm = btnTerm;
        this.btnWebsite = btnWebsite;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view manually afterwards; with attachToParent
        // true and a null parent, the addView call throws.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id before searching, so after a break the id names exactly the
        // first view that was not found.
        missingId: {
            id = R.id.appVersion;
            TextView appVersion = ViewBindings.findChildViewById(rootView, id);
            if (appVersion == null) {
                break missingId;
            }

            id = R.id.btnContact;
            Button btnContact = ViewBindings.findChildViewById(rootView, id);
            if (btnContact == null) {
                break missingId;
            }

            id = R.id.btnGoToStore;
            Button btnGoToStore = ViewBindings.findChildViewById(rootView, id);
            if (btnGoToStore == null) {
                break missingId;
            }

            id = R.id.btnOss;
            MaterialButton btnOss = ViewBindings.findChildViewById(rootView, id);
            if (btnOss == null) {
                break missingId;
            }

            id = R.id.btnPrivacy;
            MaterialButton btnPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (btnPrivacy == null) {
                break missingId;
            }

            id = R.id.btnTerm;
            MaterialButton btnTerm = ViewBindings.findChildViewById(rootView, id);
            if (btnTerm == null) {
                break missingId;
            }

            id = R.id.btnWebsite;
            Button btnWebsite = ViewBindings.findChildViewById(rootView, id);
            if (btnWebsite == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the layout root is a RelativeLayout; any other root type makes this
            // throw ClassCastException.
            return new ActivityAboutBinding((RelativeLayout) rootView, appVersion, btnContact,
                    btnGoToStore, btnOss, btnPrivacy, btnTerm, btnWebsite, toolbar);
        }
        // Turns the failed numeric id into its resource name so the exception names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
