// Stand-in for androidx.swiperefreshlayout:swiperefreshlayout's SwipeRefreshLayout, used by this
// app's project screen (pull to sync).
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout around the scrolling content. Pulling down (a vertical touch drag of more than
 * 64dp while the content is at its top) calls OnRefreshListener.onRefresh and shows the
 * refreshing indicator (a circle in the first colour of setColorSchemeColors) until
 * setRefreshing(false). A disabled layout does not react to the pull. Code and tests can also call
 * {@link #performPullToRefresh()}, which does what a completed pull does.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private int[] colors = {0xFF2196F3};
    private int progressBackground = 0xFFFFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float triggerDistance;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the indicator; does not call the listener (as in the real view). */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) this.colors = colors.clone();
        invalidate();
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] c = new int[colorResIds.length];
        for (int i = 0; i < c.length; i++) c[i] = getContext().getColor(colorResIds[i]);
        setColorSchemeColors(c);
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        progressBackground = color;
        invalidate();
    }

    /** What a completed pull does: if enabled and not refreshing, shows the indicator and calls onRefresh. */
    public boolean performPullToRefresh() {
        if (!isEnabled() || refreshing) return false;
        setRefreshing(true);
        // Runs at once, inside the touch event; the real view calls onRefresh only once the
        // indicator has finished moving into place.
        if (listener != null) listener.onRefresh();
        return true;
    }

    /** Whether the content can still scroll up (then a pull scrolls it instead). */
    public boolean canChildScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) dragging = true;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Nothing moves during the drag; the real view pulls the indicator down with the
                // finger.
                boolean pulled = ev.getY() - downY > triggerDistance && !canChildScrollUp();
                dragging = false;
                if (pulled) performPullToRefresh();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing) return;
        float d = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getPaddingTop() + 32 * d;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressBackground);
        canvas.drawCircle(cx, cy, 20 * d, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * d);
        // Only the first scheme colour is drawn, as a still arc; the real indicator spins and
        // cycles through all the colours.
        paint.setColor(colors[0]);
        canvas.drawArc(cx - 12 * d, cy - 12 * d, cx + 12 * d, cy + 12 * d, -90, 270, false, paint);
    }
}
