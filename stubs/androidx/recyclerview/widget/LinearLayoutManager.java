// Stand-in for androidx.recyclerview:recyclerview's LinearLayoutManager, used by this app's lists.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/** Holds the orientation (VERTICAL by default) the RecyclerView lays its items out along. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;
    private boolean reverseLayout;
    private boolean stackFromEnd;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        this.reverseLayout = reverseLayout;
    }

    public int getOrientation() { return orientation; }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        requestLayout();
    }

    public boolean getReverseLayout() { return reverseLayout; }

    /**
     * Here reverse only flips the child order from the top; the library also lays the items out
     * from the bottom edge.
     */
    public void setReverseLayout(boolean reverseLayout) { this.reverseLayout = reverseLayout; requestLayout(); }

    public boolean getStackFromEnd() { return stackFromEnd; }

    /**
     * Only stored; layout here ignores it.
     */
    public void setStackFromEnd(boolean stackFromEnd) { this.stackFromEnd = stackFromEnd; }

    @Override public boolean canScrollVertically() { return orientation == VERTICAL; }

    @Override public boolean canScrollHorizontally() { return orientation == HORIZONTAL; }

    public void scrollToPositionWithOffset(int position, int offset) {
        scrollToPosition(position);
        if (recyclerView != null) {
            if (orientation == VERTICAL) recyclerView.scrollBy(0, -offset); else recyclerView.scrollBy(-offset, 0);
        }
    }

    private int findVisible(boolean first, boolean completely) {
        if (recyclerView == null) return RecyclerView.NO_POSITION;
        Rect visible = new Rect(recyclerView.getScrollX(), recyclerView.getScrollY(),
                recyclerView.getScrollX() + recyclerView.getWidth(), recyclerView.getScrollY() + recyclerView.getHeight());
        int n = getChildCount();
        for (int k = 0; k < n; k++) {
            View v = getChildAt(first ? k : n - 1 - k);
            if (v == null) continue;
            Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            boolean ok = completely ? visible.contains(r) : Rect.intersects(visible, r);
            if (ok) return recyclerView.getChildLayoutPosition(v);
        }
        return RecyclerView.NO_POSITION;
    }

    public int findFirstVisibleItemPosition() { return findVisible(true, false); }
    public int findLastVisibleItemPosition() { return findVisible(false, false); }
    public int findFirstCompletelyVisibleItemPosition() { return findVisible(true, true); }
    public int findLastCompletelyVisibleItemPosition() { return findVisible(false, true); }
}
