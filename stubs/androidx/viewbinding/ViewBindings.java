// Stand-in for the AndroidX view binding runtime (androidx.databinding:viewbinding), as used by this
// app's generated binding classes (databinding/*Binding.java).
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Lookups used by the generated ViewBinding.bind(View) methods. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * The first view with {@code id} below {@code rootView}, searching each child's subtree in
     * order; the root itself is not matched (a generated bind() takes the root directly). Null when
     * {@code rootView} is not a ViewGroup or no such view exists.
     */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
