// Stand-in for androidx.recyclerview:recyclerview's ItemTouchHelper (and Callback / SimpleCallback),
// used by this app's task and sub-task lists for drag-to-reorder.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Calls a Callback for drags and swipes of a RecyclerView's items. This stand-in does not follow
 * touch gestures (a long press does not start a drag); a drag is driven in code, the way the real
 * class's startDrag is used:
 * <pre>
 *   helper.startDrag(holder)      // Callback.onSelectedChanged(holder, ACTION_STATE_DRAG)
 *   helper.moveDragged(toPos)     // one Callback.onMove(rv, dragged, target) per step, then onMoved
 *   helper.endDrag()              // onSelectedChanged(null, IDLE), then clearView(rv, dragged)
 *   // or all three at once: helper.performDrag(holder, toPos)
 * </pre>
 * Each step's target is the holder at the next adapter position
 * (RecyclerView.findViewHolderForAdapterPosition, which follows notifyItemMoved at once).
 * A swipe: helper.performSwipe(holder, ItemTouchHelper.LEFT) calls onSwiped after the same checks.
 */
public class ItemTouchHelper extends RecyclerView.ItemDecoration {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;
    static final int DIRECTION_FLAG_COUNT = 8;
    private static final int ACTION_MODE_IDLE_MASK = (1 << DIRECTION_FLAG_COUNT) - 1;
    static final int ACTION_MODE_SWIPE_MASK = ACTION_MODE_IDLE_MASK << DIRECTION_FLAG_COUNT;
    static final int ACTION_MODE_DRAG_MASK = ACTION_MODE_SWIPE_MASK << DIRECTION_FLAG_COUNT;

    private final Callback callback;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder dragged;

    public ItemTouchHelper(@NonNull Callback callback) {
        this.callback = callback;
    }

    /** Attaches to [recyclerView] (detaching from the previous one). */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) return;
        if (this.recyclerView != null) this.recyclerView.removeItemDecoration(this);
        this.recyclerView = recyclerView;
        if (recyclerView != null) recyclerView.addItemDecoration(this);
    }

    /** Starts dragging [viewHolder] if the Callback allows dragging it. */
    public void startDrag(@NonNull RecyclerView.ViewHolder viewHolder) {
        requireAttached();
        int flags = callback.getAbsoluteMovementFlags(recyclerView, viewHolder);
        // The library also ignores a holder whose view is not a child of the RecyclerView; no such
        // check is made here.
        if ((flags & ACTION_MODE_DRAG_MASK) == 0) return;
        if (dragged != null) endDrag();
        dragged = viewHolder;
        callback.onSelectedChanged(viewHolder, ACTION_STATE_DRAG);
    }

    /**
     * Moves the dragged holder one position at a time to [toPosition]: for each step calls
     * canDropOver, then onMove(rv, dragged, target) and, when it returns true, onMoved. Stops at
     * the first step the Callback refuses. Returns the adapter position reached.
     */
    public int moveDragged(int toPosition) {
        // This method, endDrag, performDrag and performSwipe are not in the library's API.
        requireAttached();
        if (dragged == null) throw new IllegalStateException("no drag started (call startDrag first)");
        int from = dragged.getAdapterPosition();
        while (from != RecyclerView.NO_POSITION && from != toPosition) {
            int next = from < toPosition ? from + 1 : from - 1;
            RecyclerView.ViewHolder target = recyclerView.findViewHolderForAdapterPosition(next);
            if (target == null || !callback.canDropOver(recyclerView, dragged, target)) break;
            if (!callback.onMove(recyclerView, dragged, target)) break;
            callback.onMoved(recyclerView, dragged, from, target, next,
                    (int) target.itemView.getX(), (int) target.itemView.getY());
            int now = dragged.getAdapterPosition();
            if (now == from) break; // the adapter did not report the move
            from = now;
        }
        return from;
    }

    /** Drops the dragged holder: onSelectedChanged(null, ACTION_STATE_IDLE), then clearView. */
    public void endDrag() {
        RecyclerView.ViewHolder d = dragged;
        if (d == null) return;
        dragged = null;
        callback.onSelectedChanged(null, ACTION_STATE_IDLE);
        callback.clearView(recyclerView, d);
    }

    /** startDrag, moveDragged(toPosition) and endDrag in one call; returns the position reached. */
    public int performDrag(@NonNull RecyclerView.ViewHolder viewHolder, int toPosition) {
        startDrag(viewHolder);
        if (dragged != viewHolder) return viewHolder.getAdapterPosition();
        int reached = moveDragged(toPosition);
        endDrag();
        return reached;
    }

    /** Starts a swipe of [viewHolder] (the real API); see performSwipe to finish one. */
    public void startSwipe(@NonNull RecyclerView.ViewHolder viewHolder) {
        requireAttached();
        // The library logs and ignores a holder without swipe flags; here any holder is selected,
        // and nothing calls onSwiped for it.
        callback.onSelectedChanged(viewHolder, ACTION_STATE_SWIPE);
    }

    /**
     * Swipes [viewHolder] away in [direction] (LEFT, RIGHT, START, END, UP or DOWN) if the Callback
     * allows it: onSelectedChanged(holder, SWIPE), onSwiped(holder, direction),
     * onSelectedChanged(null, IDLE), clearView. Returns whether it was allowed.
     */
    public boolean performSwipe(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        requireAttached();
        if (!callback.isItemViewSwipeEnabled()) return false;
        int flags = callback.getAbsoluteMovementFlags(recyclerView, viewHolder);
        int swipeFlags = (flags & ACTION_MODE_SWIPE_MASK) >> DIRECTION_FLAG_COUNT;
        int abs = callback.convertToAbsoluteDirection(direction, recyclerView.getLayoutDirection());
        if ((swipeFlags & abs) == 0) return false;
        callback.onSelectedChanged(viewHolder, ACTION_STATE_SWIPE);
        callback.onSwiped(viewHolder, direction);
        callback.onSelectedChanged(null, ACTION_STATE_IDLE);
        callback.clearView(recyclerView, viewHolder);
        return true;
    }

    private void requireAttached() {
        if (recyclerView == null) throw new IllegalStateException("ItemTouchHelper is not attached to a RecyclerView");
    }

    /** What the app tells the helper: which moves are allowed and what to do on them. */
    public abstract static class Callback {
        public static final int DEFAULT_DRAG_ANIMATION_DURATION = 200;
        public static final int DEFAULT_SWIPE_ANIMATION_DURATION = 250;
        private static final int RELATIVE_DIR_FLAGS = START | END | ((START | END) << DIRECTION_FLAG_COUNT)
                | ((START | END) << (2 * DIRECTION_FLAG_COUNT));
        private static final int ABS_HORIZONTAL_DIR_FLAGS = LEFT | RIGHT
                | ((LEFT | RIGHT) << DIRECTION_FLAG_COUNT) | ((LEFT | RIGHT) << (2 * DIRECTION_FLAG_COUNT));

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * DIRECTION_FLAG_COUNT);
        }

        public abstract int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                       @NonNull RecyclerView.ViewHolder target);

        public abstract void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() { return true; }

        public boolean isItemViewSwipeEnabled() { return true; }

        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current,
                                   @NonNull RecyclerView.ViewHolder target) {
            return true;
        }

        /**
         * Empty here; the library's default may scroll the list so the moved item stays in view.
         */
        public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos,
                            @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {}

        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {}

        /** Puts the item view back as it was (translation and elevation). */
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only the translation is reset; the library also restores the elevation it raised for
            // the drag.
            View v = viewHolder.itemView;
            v.setTranslationX(0f);
            v.setTranslationY(0f);
        }

        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // This helper never calls onChildDraw; the library's default also raises the active
            // item's elevation.
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {}

        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) { return .5f; }

        public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) { return .5f; }

        public int getBoundingBoxMargin() { return 0; }

        public int convertToAbsoluteDirection(int flags, int layoutDirection) {
            int masked = flags & RELATIVE_DIR_FLAGS;
            if (masked == 0) return flags;
            flags &= ~masked;
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                flags |= masked >> 2;
            } else {
                flags |= ((masked >> 1) & ~RELATIVE_DIR_FLAGS);
                flags |= ((masked >> 1) & RELATIVE_DIR_FLAGS) >> 2;
            }
            return flags;
        }

        final int getAbsoluteMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return convertToAbsoluteDirection(getMovementFlags(recyclerView, viewHolder), recyclerView.getLayoutDirection());
        }
    }

    /** A Callback with fixed drag and swipe directions. */
    public abstract static class SimpleCallback extends Callback {
        private int defaultSwipeDirs;
        private int defaultDragDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            defaultSwipeDirs = swipeDirs;
            defaultDragDirs = dragDirs;
        }

        public void setDefaultSwipeDirs(int defaultSwipeDirs) { this.defaultSwipeDirs = defaultSwipeDirs; }

        public void setDefaultDragDirs(int defaultDragDirs) { this.defaultDragDirs = defaultDragDirs; }

        public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) { return defaultSwipeDirs; }

        public int getDragDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) { return defaultDragDirs; }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder));
        }
    }
}
