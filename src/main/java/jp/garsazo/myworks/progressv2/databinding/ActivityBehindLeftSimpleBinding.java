package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * A view binding for the 'activity_behind_left_simple' layout file.
 */
public final class ActivityBehindLeftSimpleBinding implements ViewBinding {
    /**
     * Root view; sideMenuLayout refers to this same object.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final ListView sideList;

    @NonNull public final TextView sideListTitle;

    /**
     * Not looked up by id: bind assigns the root itself here, so this field and getRoot return the
     * same view.
     */
    @NonNull public final RelativeLayout sideMenuLayout;

    private ActivityBehindLeftSimpleBinding(@NonNull RelativeLayout rootView,
            @NonNull ListView sideList, @NonNull TextView sideListTitle,
            @NonNull RelativeLayout sideMenuLayout) {
        this.rootView = rootView;
        this.sideList = sideList;
        this.sideListTitle = sideListTitle;
        this.sideMenuLayout = sideMenuLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBehindLeftSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBehindLeftSimpleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_behind_left_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBehindLeftSimpleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sideList;
            ListView sideList = ViewBindings.findChildViewById(rootView, id);
            if (sideList == null) {
                break missingId;
            }

            id = R.id.sideListTitle;
            TextView sideListTitle = ViewBindings.findChildViewById(rootView, id);
            if (sideListTitle == null) {
                break missingId;
            }

            // The side menu layout is the root view itself, so no child search is done and it
            // cannot be missing.
            RelativeLayout sideMenuLayout = (RelativeLayout) rootView;

            return new ActivityBehindLeftSimpleBinding((RelativeLayout) rootView, sideList,
                    sideListTitle, sideMenuLayout);
        }
        // Reached only when sideList or sideListTitle is absent; id holds whichever was checked
        // last.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
