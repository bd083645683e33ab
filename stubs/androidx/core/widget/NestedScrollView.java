// Stand-in for androidx.core:core's NestedScrollView, used by this app's project screen
// (TaskActivity's scrollView with its scroll listener).
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The framework ScrollView (nested scrolling is built into the framework view since API 21), plus
 * the androidx OnScrollChangeListener called from onScrollChanged with this view as the source.
 */
public class NestedScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollChangeListener scrollChangeListener;

    public NestedScrollView(Context context) { this(context, null); }
    public NestedScrollView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    /**
     * androidx NestedScrollView extends FrameLayout, not ScrollView; here it is a framework
     * ScrollView.
     */
    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
    }
}
