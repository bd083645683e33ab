// Stand-in for androidx.coordinatorlayout:coordinatorlayout's CoordinatorLayout, the root of this
// app's settings screen layout.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout (children placed by their layout_gravity; no behaviours). */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) { super(context); }
    public CoordinatorLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
