package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.garsazo.myworks.progressv2.R;

/**
 * A view binding class for the "drawer_header.xml" layout resource.
 * This class provides direct access to views within the layout.
 */
public final class DrawerHeaderBinding implements ViewBinding {
    /**
     * The root must be a LinearLayout, because bind() casts it without a check.
     */
    @NonNull
    private final LinearLayout rootView;

    // Bindings to views with an id attribute.
    @NonNull
    public final Button btnNavChangePlan;
    @NonNull
    public final ImageView imgLogin;
    @NonNull
    public final ImageView imgLogo;
    @NonNull
    public final ImageView imgPlan;
    @NonNull
    public final RelativeLayout layoutNavChangePlan;
    @NonNull
    public final RelativeLayout layoutNavLogin;
    @NonNull
    public final TextView txtLogin;
    @NonNull
    public final TextView txtLoginEmail;
    @NonNull
    public final TextView txtLoginName;
    @NonNull
    public final TextView txtPlan;

    private DrawerHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnNavChangePlan, @NonNull ImageView imgLogin,
            @NonNull ImageView imgLogo, @NonNull ImageView imgPlan,
            @NonNull RelativeLayout layoutNavChangePlan, @NonNull RelativeLayout layoutNavLogin,
            @NonNull TextView txtLogin, @NonNull TextView txtLoginEmail,
            @NonNull TextView txtLoginName, @NonNull TextView txtPlan) {
        this.rootView = rootView;
        this.btnNavChangePlan = btnNavChangePlan;
        this.imgLogin = imgLogin;
        this.imgLogo = imgLogo;
        this.imgPlan = imgPlan;
        this.layoutNavChangePlan = layoutNavChangePlan;
        this.layoutNavLogin = layoutNavLogin;
        this.txtLogin = txtLogin;
        this.txtLoginEmail = txtLoginEmail;
        this.txtLoginName = txtLoginName;
        this.txtPlan = txtPlan;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with a parent but without attaching gives the root the parent's layout params
        // without adding it to the parent.
        View root = inflater.inflate(R.layout.drawer_header, parent, false);
        if(attachToParent) {
            // A null parent together with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerHeaderBinding bind(@NonNull View rootView) {
        // 必須ビューが見つからなければ、そのIDを添えて例外を投げる
        int id;
        missingId: {
            // All ten views are required and are checked in declaration order; the first one not
            // found ends the search.
            id = R.id.btnNavChangePlan;
            Button btnNavChangePlan = ViewBindings.findChildViewById(rootView, id);
            if (btnNavChangePlan == null) {
                break missingId;
            }

            id = R.id.imgLogin;
            ImageView imgLogin = ViewBindings.findChildViewById(rootView, id);
            if (imgLogin == null) {
                break missingId;
            }

            id = R.id.imgLogo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.imgPlan;
            ImageView imgPlan = ViewBindings.findChildViewById(rootView, id);
            if (imgPlan == null) {
                break missingId;
            }

            id = R.id.layoutNavChangePlan;
            RelativeLayout layoutNavChangePlan = ViewBindings.findChildViewById(rootView, id);
            if (layoutNavChangePlan == null) {
                break missingId;
            }

            id = R.id.layoutNavLogin;
            RelativeLayout layoutNavLogin = ViewBindings.findChildViewById(rootView, id);
            if (layoutNavLogin == null) {
                break missingId;
            }

            id = R.id.txtLogin;
            TextView txtLogin = ViewBindings.findChildViewById(rootView, id);
            if (txtLogin == null) {
                break missingId;
            }

            id = R.id.txtLoginEmail;
            TextView txtLoginEmail = ViewBindings.findChildViewById(rootView, id);
            if (txtLoginEmail == null) {
                break missingId;
            }

            id = R.id.txtLoginName;
            TextView txtLoginName = ViewBindings.findChildViewById(rootView, id);
            if (txtLoginName == null) {
                break missingId;
            }

            id = R.id.txtPlan;
            TextView txtPlan = ViewBindings.findChildViewById(rootView, id);
            if (txtPlan == null) {
                break missingId;
            }

            // The binding is built only after every lookup succeeds, so no field is ever null.
            return new DrawerHeaderBinding((LinearLayout) rootView, btnNavChangePlan, imgLogin,
                    imgLogo, imgPlan, layoutNavChangePlan, layoutNavLogin, txtLogin, txtLoginEmail,
                    txtLoginName, txtPlan);
        }
        // id is the last value assigned before the break, which is the id of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
