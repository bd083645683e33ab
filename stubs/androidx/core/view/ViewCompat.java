// Stand-in for androidx.core:core's ViewCompat, used by this app's screens for fade/slide
// animations (TaskActivity, SubTaskActivity).
package androidx.core.view;

import android.view.View;

/** Hands off to the View methods of the framework. */
public class ViewCompat {
    protected ViewCompat() {}

    /** An animator over view.animate(). */
    public static ViewPropertyAnimatorCompat animate(View view) {
        return new ViewPropertyAnimatorCompat(view);
    }

    public static void setElevation(View view, float elevation) { view.setElevation(elevation); }

    public static void setTransitionName(View view, String transitionName) { view.setTransitionName(transitionName); }

    public static boolean isLaidOut(View view) { return view.isLaidOut(); }
}
