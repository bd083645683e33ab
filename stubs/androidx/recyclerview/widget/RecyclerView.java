// Stand-in for androidx.recyclerview:recyclerview's RecyclerView (Adapter, ViewHolder, LayoutManager,
// ItemDecoration, ItemAnimator, State, LayoutParams), used by this app's lists: tasks, sub-tasks,
// daily log, milestones, project groups.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A ViewGroup that shows every item of its Adapter as a child view, one ViewHolder per item, laid
 * out one after another along its LinearLayoutManager's orientation (no view recycling while
 * scrolling: all items are children; scrollBy/scrollToPosition move the content).
 *
 * Adapter changes (setAdapter, notifyDataSetChanged, notifyItem*) are applied on the main looper
 * right after the call (a posted task) and at the latest in the next measure pass: holders are
 * created with onCreateViewHolder (reusing the old holders of the same view type), bound with
 * onBindViewHolder and added as children in adapter order. notifyItemChanged only re-binds that
 * holder. So in a Robolectric test, after shadowOf(getMainLooper()).idle(),
 * recyclerView.getChildAt(i) is the item view of position i and can be clicked
 * (performClick()); findViewHolderForAdapterPosition(i) gives its holder.
 * Item animations do not run (the ItemAnimator only holds its settings).
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator = new DefaultItemAnimator();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    /** The holders shown, in child order. */
    private final ArrayList<ViewHolder> shown = new ArrayList<>();
    private final Map<Integer, List<Object>> pendingChanges = new LinkedHashMap<>();
    private final State state = new State();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable applyRunnable = () -> {
        applyPosted = false;
        applyUpdates();
    };
    private boolean applyPosted;
    private boolean fullRebuild;
    private boolean hasFixedSize;
    private final Rect tmpRect = new Rect();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() {
            for (ViewHolder h : shown) h.positionValid = false;
            requestRebuild();
        }
        @Override public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            for (int p = positionStart; p < positionStart + itemCount; p++) {
                List<Object> list = pendingChanges.get(p);
                if (list == null) { list = new ArrayList<>(); pendingChanges.put(p, list); }
                // A null payload adds nothing, so mixed null and non-null payloads bind with the
                // non-null ones; the library then binds with an empty list.
                if (payload != null) list.add(payload);
            }
            scheduleApply();
        }
        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            for (ViewHolder h : shown) if (h.position >= positionStart) h.position += itemCount;
            requestRebuild();
        }
        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            for (ViewHolder h : shown) {
                if (h.position >= positionStart + itemCount) h.position -= itemCount;
                else if (h.position >= positionStart) h.position = NO_POSITION;
            }
            requestRebuild();
        }
        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (ViewHolder h : shown) {
                int p = h.position;
                if (p == NO_POSITION) continue;
                if (p >= fromPosition && p < fromPosition + itemCount) {
                    h.position = p + (toPosition - fromPosition);
                } else if (fromPosition < toPosition && p >= fromPosition + itemCount && p <= toPosition + itemCount - 1) {
                    h.position = p - itemCount;
                } else if (fromPosition > toPosition && p >= toPosition && p < fromPosition) {
                    h.position = p + itemCount;
                }
            }
            requestRebuild();
        }
    };

    public RecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        if (attrs != null) {
            // app:layoutManager="...LinearLayoutManager" and android:orientation, as in the real view
            String lm = null;
            int orientation = VERTICAL;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("layoutManager".equals(name)) lm = attrs.getAttributeValue(i);
                if ("orientation".equals(name)) orientation = attrs.getAttributeIntValue(i, VERTICAL);
            }
            // Only a LinearLayoutManager is made, and its reverseLayout and stackFromEnd
            // attributes are not read; the library creates whichever class is named.
            if (lm != null && lm.endsWith("LinearLayoutManager")) {
                setLayoutManager(new LinearLayoutManager(context, orientation, false));
            }
        }
    }

    // ---- adapter / layout manager -------------------------------------------------------------

    public void setAdapter(@Nullable Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
            this.adapter.onDetachedFromRecyclerView(this);
        }
        for (ViewHolder h : shown) {
            if (this.adapter != null) recycle(this.adapter, h);
        }
        shown.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        requestRebuild();
    }

    @Nullable
    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = layout;
        // A layout manager already attached to another RecyclerView is taken over; the library
        // throws IllegalArgumentException.
        if (layout != null) layout.recyclerView = this;
        requestRebuild();
    }

    @Nullable
    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Nullable
    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void setItemAnimator(@Nullable ItemAnimator animator) {
        itemAnimator = animator;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Only stored; measuring here always sizes to the content.
        this.hasFixedSize = hasFixedSize;
    }

    public boolean hasFixedSize() {
        return hasFixedSize;
    }

    public void addItemDecoration(@NonNull ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(@NonNull ItemDecoration decor, int index) {
        if (index < 0) decorations.add(decor); else decorations.add(index, decor);
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(@NonNull ItemDecoration decor) {
        decorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    @NonNull
    public ItemDecoration getItemDecorationAt(int index) {
        return decorations.get(index);
    }

    public void invalidateItemDecorations() {
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(@NonNull OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(@NonNull OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        scrollListeners.clear();
    }

    // ---- holders --------------------------------------------------------------------------------

    @Nullable
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder h : shown) if (h.positionValid && h.position == position) return h;
        return null;
    }

    @Nullable
    public ViewHolder findViewHolderForLayoutPosition(int position) {
        for (ViewHolder h : shown) if (h.layoutPosition == position) return h;
        return null;
    }

    @Nullable
    public ViewHolder findViewHolderForItemId(long id) {
        for (ViewHolder h : shown) if (h.itemId == id && id != NO_ID) return h;
        return null;
    }

    public ViewHolder getChildViewHolder(@NonNull View child) {
        for (ViewHolder h : shown) if (h.itemView == child) return h;
        throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
    }

    @Nullable
    public ViewHolder findContainingViewHolder(@NonNull View view) {
        View v = view;
        while (v != null) {
            if (v.getParent() == this) return getChildViewHolder(v);
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return null;
    }

    public int getChildAdapterPosition(@NonNull View child) {
        ViewHolder h = getChildViewHolder(child);
        return h.getAdapterPosition();
    }

    public int getChildLayoutPosition(@NonNull View child) {
        return getChildViewHolder(child).getLayoutPosition();
    }

    // ---- applying adapter changes ---------------------------------------------------------------

    private void requestRebuild() {
        fullRebuild = true;
        scheduleApply();
    }

    private void scheduleApply() {
        if (!applyPosted) {
            applyPosted = true;
            handler.post(applyRunnable);
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void applyUpdates() {
        if (fullRebuild) {
            fullRebuild = false;
            pendingChanges.clear();
            rebuild();
        } else if (!pendingChanges.isEmpty() && adapter != null) {
            Map<Integer, List<Object>> changes = new LinkedHashMap<>(pendingChanges);
            pendingChanges.clear();
            for (Map.Entry<Integer, List<Object>> e : changes.entrySet()) {
                ViewHolder h = findViewHolderForAdapterPosition(e.getKey());
                if (h != null && e.getKey() < adapter.getItemCount()) {
                    bind((Adapter) adapter, h, e.getKey(), e.getValue());
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebuild() {
        Map<Integer, ArrayDeque<ViewHolder>> scrap = new HashMap<>();
        for (ViewHolder h : shown) {
            ArrayDeque<ViewHolder> q = scrap.get(h.itemViewType);
            if (q == null) { q = new ArrayDeque<>(); scrap.put(h.itemViewType, q); }
            q.add(h);
        }
        shown.clear();
        removeAllViews();
        Adapter a = adapter;
        if (a != null && layoutManager != null) {
            int count = a.getItemCount();
            state.itemCount = count;
            for (int i = 0; i < count; i++) {
                int type = a.getItemViewType(i);
                ArrayDeque<ViewHolder> q = scrap.get(type);
                ViewHolder h = q != null ? q.poll() : null;
                if (h == null) {
                    h = a.onCreateViewHolder(this, type);
                    if (h.itemView.getParent() != null) {
                        throw new IllegalStateException("ViewHolder views must not be attached when created.");
                    }
                    h.itemViewType = type;
                    h.owner = this;
                }
                bind(a, h, i, Collections.emptyList());
                shown.add(h);
                ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
                if (lp == null) {
                    addView(h.itemView, generateDefaultLayoutParams());
                } else if (!checkLayoutParams(lp)) {
                    addView(h.itemView, generateLayoutParams(lp));
                } else {
                    addView(h.itemView);
                }
            }
        } else {
            state.itemCount = a != null ? a.getItemCount() : 0;
        }
        if (a != null) {
            for (ArrayDeque<ViewHolder> q : scrap.values()) for (ViewHolder h : q) recycle(a, h);
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bind(Adapter a, ViewHolder h, int position, List<Object> payloads) {
        h.position = position;
        h.layoutPosition = position;
        h.positionValid = true;
        h.bindingAdapter = a;
        h.itemId = a.hasStableIds() ? a.getItemId(position) : NO_ID;
        a.onBindViewHolder(h, position, payloads);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void recycle(Adapter a, ViewHolder h) {
        h.position = NO_POSITION;
        h.positionValid = false;
        a.onViewRecycled(h);
    }

    // ---- measure / layout / draw ----------------------------------------------------------------

    private boolean isVertical() {
        // Any other layout manager is laid out as one vertical list.
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == VERTICAL;
    }

    private void decorOffsets(View child, Rect out) {
        out.setEmpty();
        Rect r = new Rect();
        for (ItemDecoration d : decorations) {
            r.setEmpty();
            d.getItemOffsets(r, child, this, state);
            out.left += r.left;
            out.top += r.top;
            out.right += r.right;
            out.bottom += r.bottom;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (applyPosted || fullRebuild || !pendingChanges.isEmpty()) {
            handler.removeCallbacks(applyRunnable);
            applyPosted = false;
            applyUpdates();
        }
        boolean vertical = isVertical();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int total = 0;
        int cross = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            decorOffsets(child, tmpRect);
            int usedH = padH + lp.leftMargin + lp.rightMargin + tmpRect.left + tmpRect.right;
            int usedV = padV + lp.topMargin + lp.bottomMargin + tmpRect.top + tmpRect.bottom;
            if (vertical) {
                child.measure(getChildMeasureSpec(widthSpec, usedH, lp.width),
                        getChildMeasureSpec(unspecified, usedV, lp.height));
                total += child.getMeasuredHeight() + usedV - padV;
                cross = Math.max(cross, child.getMeasuredWidth() + usedH);
            } else {
                child.measure(getChildMeasureSpec(unspecified, usedH, lp.width),
                        getChildMeasureSpec(heightSpec, usedV, lp.height));
                total += child.getMeasuredWidth() + usedH - padH;
                cross = Math.max(cross, child.getMeasuredHeight() + usedV);
            }
        }
        int w;
        int h;
        if (vertical) {
            w = resolveSize(Math.max(cross, getSuggestedMinimumWidth()), widthSpec);
            h = resolveSize(Math.max(total + padV, getSuggestedMinimumHeight()), heightSpec);
        } else {
            w = resolveSize(Math.max(total + padH, getSuggestedMinimumWidth()), widthSpec);
            h = resolveSize(Math.max(cross, getSuggestedMinimumHeight()), heightSpec);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        boolean reverse = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getReverseLayout();
        int pos = vertical ? getPaddingTop() : getPaddingLeft();
        int n = getChildCount();
        for (int k = 0; k < n; k++) {
            View child = getChildAt(reverse ? n - 1 - k : k);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            decorOffsets(child, tmpRect);
            if (vertical) {
                int left = getPaddingLeft() + lp.leftMargin + tmpRect.left;
                int top = pos + tmpRect.top + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                pos = top + child.getMeasuredHeight() + lp.bottomMargin + tmpRect.bottom;
            } else {
                int top = getPaddingTop() + lp.topMargin + tmpRect.top;
                int left = pos + tmpRect.left + lp.leftMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                pos = left + child.getMeasuredWidth() + lp.rightMargin + tmpRect.right;
            }
        }
        contentEnd = pos + (vertical ? getPaddingBottom() : getPaddingRight());
    }

    private int contentEnd;

    @Override
    public void onDraw(@NonNull Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : decorations) d.onDraw(c, this, state);
    }

    @Override
    public void draw(@NonNull Canvas c) {
        super.draw(c);
        for (ItemDecoration d : decorations) d.onDrawOver(c, this, state);
    }

    // ---- scrolling --------------------------------------------------------------------------------

    @Override
    public void scrollBy(int x, int y) {
        boolean vertical = isVertical();
        int max = Math.max(0, contentEnd - (vertical ? getHeight() : getWidth()));
        if (vertical) scrollTo(0, Math.max(0, Math.min(max, getScrollY() + y)));
        else scrollTo(Math.max(0, Math.min(max, getScrollX() + x)), 0);
    }

    public void scrollToPosition(int position) {
        // Applies pending adapter changes first; the library only records the position and scrolls
        // on its next layout.
        applyUpdates();
        ViewHolder h = findViewHolderForAdapterPosition(position);
        if (h == null) return;
        if (isVertical()) scrollBy(0, h.itemView.getTop() - getPaddingTop() - getScrollY());
        else scrollBy(h.itemView.getLeft() - getPaddingLeft() - getScrollX(), 0);
    }

    public void smoothScrollToPosition(int position) {
        // Jumps at once; the library animates the scroll.
        scrollToPosition(position);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener s : new ArrayList<>(scrollListeners)) s.onScrolled(this, l - oldl, t - oldt);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (!isVertical()) return false;
        return direction < 0 ? getScrollY() > 0 : getScrollY() < contentEnd - getHeight();
    }

    public int getScrollState() {
        // Always idle: no fling or drag runs here, so onScrollStateChanged is never called.
        return SCROLL_STATE_IDLE;
    }

    // ---- layout params ----------------------------------------------------------------------------

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return isVertical()
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    // ---- nested types -----------------------------------------------------------------------------

    /** Layout params of item views (margins are honoured). */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(MarginLayoutParams source) { super(source); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
        public LayoutParams(LayoutParams source) { super((MarginLayoutParams) source); }
    }

    /** What the RecyclerView knows about the current pass. */
    public static class State {
        int itemCount;
        public int getItemCount() { return itemCount; }
        public boolean isPreLayout() { return false; }
        public boolean willRunPredictiveAnimations() { return false; }
    }

    /** Holds one item view and its position. */
    public abstract static class ViewHolder {
        @NonNull public final View itemView;
        int position = NO_POSITION;
        int layoutPosition = NO_POSITION;
        boolean positionValid;
        int itemViewType = INVALID_TYPE;
        long itemId = NO_ID;
        RecyclerView owner;
        Adapter<?> bindingAdapter;
        private boolean recyclable = true;

        public ViewHolder(@NonNull View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        /** Position in the adapter, following notifyItem* moves; NO_POSITION while the data set is being rebound. */
        @Deprecated
        public final int getAdapterPosition() { return positionValid ? position : NO_POSITION; }
        public final int getBindingAdapterPosition() { return getAdapterPosition(); }
        public final int getAbsoluteAdapterPosition() { return getAdapterPosition(); }
        /** Position as of the last rebuild. */
        public final int getLayoutPosition() { return layoutPosition; }
        @Deprecated
        public final int getPosition() { return layoutPosition; }
        public final int getOldPosition() { return NO_POSITION; }
        public final long getItemId() { return itemId; }
        public final int getItemViewType() { return itemViewType; }
        @Nullable
        public final Adapter<? extends ViewHolder> getBindingAdapter() { return bindingAdapter; }
        /**
         * Only stored; holders are reused on rebuild whatever it is set to.
         */
        public final void setIsRecyclable(boolean recyclable) { this.recyclable = recyclable; }
        public final boolean isRecyclable() { return recyclable; }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + " position=" + position + "}";
        }
    }

    /** Supplies the item views. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable observable = new AdapterDataObservable();
        private boolean hasStableIds;

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) { return 0; }

        public long getItemId(int position) { return NO_ID; }

        public void setHasStableIds(boolean hasStableIds) {
            if (observable.hasObservers()) {
                throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            }
            this.hasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() { return hasStableIds; }

        /** Makes a holder (what the RecyclerView calls). */
        @NonNull
        public final VH createViewHolder(@NonNull ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        /** Binds a holder directly (no payloads). */
        public final void bindViewHolder(@NonNull VH holder, int position) {
            holder.position = position;
            holder.layoutPosition = position;
            holder.positionValid = true;
            holder.bindingAdapter = this;
            // The item id is left as it was, where the library sets it from getItemId when ids are
            // stable.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        public void onViewRecycled(@NonNull VH holder) {}
        public boolean onFailedToRecycleView(@NonNull VH holder) { return false; }
        /**
         * Never called by this RecyclerView, unlike the library, which calls them as holders'
         * views attach and detach.
         */
        public void onViewAttachedToWindow(@NonNull VH holder) {}
        public void onViewDetachedFromWindow(@NonNull VH holder) {}
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {}
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {}

        public final boolean hasObservers() { return observable.hasObservers(); }

        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) { observable.register(observer); }

        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) { observable.unregister(observer); }

        public final void notifyDataSetChanged() { observable.notifyChanged(); }
        public final void notifyItemChanged(int position) { observable.notifyItemRangeChanged(position, 1, null); }
        public final void notifyItemChanged(int position, @Nullable Object payload) { observable.notifyItemRangeChanged(position, 1, payload); }
        public final void notifyItemRangeChanged(int positionStart, int itemCount) { observable.notifyItemRangeChanged(positionStart, itemCount, null); }
        public final void notifyItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) { observable.notifyItemRangeChanged(positionStart, itemCount, payload); }
        public final void notifyItemInserted(int position) { observable.notifyItemRangeInserted(position, 1); }
        public final void notifyItemMoved(int fromPosition, int toPosition) { observable.notifyItemMoved(fromPosition, toPosition); }
        public final void notifyItemRangeInserted(int positionStart, int itemCount) { observable.notifyItemRangeInserted(positionStart, itemCount); }
        public final void notifyItemRemoved(int position) { observable.notifyItemRangeRemoved(position, 1); }
        public final void notifyItemRangeRemoved(int positionStart, int itemCount) { observable.notifyItemRangeRemoved(positionStart, itemCount); }
    }

    static class AdapterDataObservable {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();
        boolean hasObservers() { return !observers.isEmpty(); }
        void register(AdapterDataObserver o) {
            if (observers.contains(o)) throw new IllegalStateException("Observer " + o + " is already registered.");
            observers.add(o);
        }
        void unregister(AdapterDataObserver o) {
            if (!observers.remove(o)) throw new IllegalStateException("Observer " + o + " was not registered.");
        }
        void notifyChanged() { for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onChanged(); }
        void notifyItemRangeChanged(int s, int c, Object p) { for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onItemRangeChanged(s, c, p); }
        void notifyItemRangeInserted(int s, int c) { for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onItemRangeInserted(s, c); }
        void notifyItemRangeRemoved(int s, int c) { for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onItemRangeRemoved(s, c); }
        void notifyItemMoved(int f, int t) { for (int i = observers.size() - 1; i >= 0; i--) observers.get(i).onItemRangeMoved(f, t, 1); }
    }

    /** Told about adapter changes. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {}
        public void onItemRangeChanged(int positionStart, int itemCount) {}
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) { onItemRangeChanged(positionStart, itemCount); }
        public void onItemRangeInserted(int positionStart, int itemCount) {}
        public void onItemRangeRemoved(int positionStart, int itemCount) {}
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}
    }

    /** Places the items; the RecyclerView here lays them out itself along [LinearLayoutManager]'s orientation. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public int getChildCount() { return recyclerView != null ? recyclerView.getChildCount() : 0; }
        @Nullable public View getChildAt(int index) { return recyclerView != null ? recyclerView.getChildAt(index) : null; }
        public int getItemCount() {
            Adapter<?> a = recyclerView != null ? recyclerView.getAdapter() : null;
            return a != null ? a.getItemCount() : 0;
        }
        public int getPosition(@NonNull View view) { return recyclerView.getChildLayoutPosition(view); }
        @Nullable public View findViewByPosition(int position) {
            if (recyclerView == null) return null;
            ViewHolder h = recyclerView.findViewHolderForLayoutPosition(position);
            return h != null ? h.itemView : null;
        }
        public void scrollToPosition(int position) { if (recyclerView != null) recyclerView.scrollToPosition(position); }
        public boolean canScrollVertically() { return false; }
        public boolean canScrollHorizontally() { return false; }
        public void requestLayout() { if (recyclerView != null) recyclerView.requestLayout(); }
    }

    /** Draws around items and adds offsets to them. */
    public abstract static class ItemDecoration {
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {}
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {}
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Holds item-animation settings; no animation runs in this stand-in. */
    public abstract static class ItemAnimator {
        private long addDuration = 120;
        private long removeDuration = 120;
        private long moveDuration = 250;
        private long changeDuration = 250;

        public long getAddDuration() { return addDuration; }
        public void setAddDuration(long d) { addDuration = d; }
        public long getRemoveDuration() { return removeDuration; }
        public void setRemoveDuration(long d) { removeDuration = d; }
        public long getMoveDuration() { return moveDuration; }
        public void setMoveDuration(long d) { moveDuration = d; }
        public long getChangeDuration() { return changeDuration; }
        public void setChangeDuration(long d) { changeDuration = d; }
        public boolean isRunning() { return false; }
        public void endAnimations() {}
    }

    /** Told when the content scrolls. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {}
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {}
    }
}
