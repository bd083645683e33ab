package jp.garsazo.myworks.progressv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * row_setting_project_group レイアウトの View Binding クラス。
 */
public final class RowSettingProjectGroupBinding implements ViewBinding {
    /**
     * The root is held privately and exposed only through getRoot(), so callers reach it through
     * the ViewBinding interface.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView headerImg;

    @NonNull
    public final ImageView imgEdit;

    @NonNull
    public final ImageView imgTrash;

    @NonNull
    public final LinearLayout layoutRow;

    /**
     * This is the same object as rootView, because bind casts the root itself into this field.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView title;

    private RowSettingProjectGroupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView headerImg,
            @NonNull ImageView imgEdit, @NonNull ImageView imgTrash, @NonNull LinearLayout layoutRow,
            @NonNull RelativeLayout rootLayout, @NonNull TextView title) {
        this.rootView = rootView;
        this.headerImg = headerImg;
        this.imgEdit = imgEdit;
        this.imgTrash = imgTrash;
        this.layoutRow = layoutRow;
        this.rootLayout = rootLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowSettingProjectGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, or the addView call throws. The root is
     * inflated without attaching so that the returned binding always wraps the row root.
     */
    @NonNull
    public static RowSettingProjectGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_setting_project_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowSettingProjectGroupBinding bind(@NonNull View rootView) {
        // 必須の View が見つからなければブロックを抜け、その ID 名で例外を投げる
        int id = R.id.headerImg;
        // id is assigned before each lookup, so after a break it names the first missing view.
        // That ID goes into the exception.
        missingId: {
            ImageView headerImg = ViewBindings.findChildViewById(rootView, id);
            if (headerImg == null) { break missingId; }

            id = R.id.imgEdit;
            ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
            if (imgEdit == null) { break missingId; }

            id = R.id.imgTrash;
            ImageView imgTrash = ViewBindings.findChildViewById(rootView, id);
            if (imgTrash == null) { break missingId; }

            id = R.id.layoutRow;
            LinearLayout layoutRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutRow == null) { break missingId; }

            // The root is a cast, not a lookup, so a root of another type throws a
            // ClassCastException here instead.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) { break missingId; }

            return new RowSettingProjectGroupBinding((RelativeLayout) rootView, headerImg, imgEdit, imgTrash,
                    layoutRow, rootLayout, title);
        }
        // This is reached only when a lookup returned null. Success always returns from inside the
        // block.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
