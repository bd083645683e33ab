// Stand-in for the AndroidX data binding runtime (androidx.databinding), as used by this app's
// generated binding classes (databinding/*Binding.java, *BindingImpl.java).
//
// LAYOUT CONVENTION for layouts bound by a *BindingImpl (aapt v1 cannot read <layout>/<data>, so these
// layouts are plain XML, and the binding expressions live only in the Impl's executeBindings):
//  - No <layout>, <data> or @{...}: write the plain view tree (what the data binding compiler would
//    have produced).
//  - The root view carries android:tag="layout/<layout_name>_0", e.g. in activity_setting_project_group.xml
//    android:tag="layout/activity_setting_project_group_0". It is bindings[0]. (A root without that tag
//    is still taken as slot 0.)
//  - A view that the Impl reads as bindings[N] and that is NOT a key of the Impl's sViewsWithIds
//    (a view with binding expressions; the Impl clears its tag with setTag(null) after mapping)
//    carries android:tag="binding_N". Keep its android:id too when the base class or app code
//    looks it up by id; the tag wins over the id.
//  - A view listed in sViewsWithIds (R.id.x -> N) carries android:id="@+id/x" and no binding tag.
//  - Those tags are consumed: after binding they are null, so app code must not use them.
//  - Every slot 0..count-1 must be found, else binding fails with an IllegalStateException that
//    names the missing id or tag.
//  - <include>: no binding class in this app has included bindings (sIncludes is always null), so an
//    <include> is plain aapt inclusion; give it the android:id the binding expects and its root is
//    found by id like any other view (no nested binding is created). <merge> roots are not supported.
//  - The binding class is found from the layout's file name: activity_sub_task ->
//    <app package>.databinding.ActivitySubTaskBindingImpl (see DataBindingUtil).
//
// REBINDING: requestRebind() posts executePendingBindings() to the main looper (once per batch). While
// a lifecycle owner is set and not yet STARTED (also when the posted task runs) it waits, and the
// owner's ON_START runs the pending bindings. (Unlike AndroidX it does not wait for the root to be
// attached to a window.) executePendingBindings() runs executeBindings() at once when hasPendingBindings().
// updateLiveDataRegistration(slot, liveData) observes the LiveData with the lifecycle owner (without
// an owner it is not observed, as in AndroidX); each change calls onFieldChange(slot, liveData, 0 =
// BR._all) and, when that returns true, requestRebind().
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/** Base of the generated data-binding classes: view mapping, dirty-state rebinding, LiveData. */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
    /**
     * View tag key under which a bound root keeps its binding. Not a resource id: View.setTag(int,
     * Object) accepts any key whose package byte is 2 or more, and 0x7d is no package of this app.
     */
    private static final int BINDING_TAG_KEY = 0x7dfb0001;
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LiveDataListener[] mLocalFieldObservers;
    @Nullable
    private LifecycleOwner mLifecycleOwner;
    @Nullable
    private LifecycleEventObserver mOnStartListener;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    /** Set while a LiveData observer is added: its immediate first delivery is not a change. */
    private boolean mInLiveDataRegisterObserver;

    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        if (isOwnerStarted()) { // else the owner's ON_START executes them
            executePendingBindings();
        }
    };

    /**
     * Nested-binding description of AndroidX; this app's bindings have no included bindings, so
     * their sIncludes is always null and this class has no members.
     */
    public static class IncludedLayouts {
        private IncludedLayouts() {
        }
    }

    /**
     * @param bindingComponent unused (this app has no instance binding adapters)
     * @param localFieldCount  number of observer slots used by updateLiveDataRegistration
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new LiveDataListener[localFieldCount];
    }

    // ---- implemented by the generated Impl classes ----

    /** Marks every expression dirty and requests a rebind. */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** Sets the variable with BR id {@code variableId}; false when this layout has no such variable. */
    public abstract boolean setVariable(int variableId, @Nullable Object value);

    /** An observed field in slot {@code localFieldId} changed; true when that needs a rebind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the dirty expressions into the views. Called through executePendingBindings. */
    protected abstract void executeBindings();

    // ---- public API ----

    @Override
    @NonNull
    public View getRoot() {
        return mRoot;
    }

    /** Runs executeBindings() now when anything is dirty. */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * The owner whose lifecycle LiveData is observed with, and which holds rebinding back until it
     * is STARTED (its ON_START runs the pending bindings).
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null && mOnStartListener != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        executePendingBindings();
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (LiveDataListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    // ---- used by the generated classes ----

    /** Schedules executePendingBindings() on the main looper (see REBINDING at the top). */
    protected void requestRebind() {
        if (!isOwnerStarted()) {
            return; // the owner's ON_START executes the pending bindings
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // AndroidX posts the rebind as a Choreographer frame callback on current API levels. This
        // stub posts it straight to the main looper's Handler.
        mMainHandler.post(mRebindRunnable);
    }

    /** True without a lifecycle owner, else when the owner is at least STARTED. */
    private boolean isOwnerStarted() {
        LifecycleOwner owner = mLifecycleOwner;
        return owner == null
                || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /** Links the bound root to this binding (DataBindingUtil.bind(root) then returns it). */
    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    @Nullable
    static ViewDataBinding getBinding(@Nullable View view) {
        Object binding = view == null ? null : view.getTag(BINDING_TAG_KEY);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    /**
     * Observes {@code observable} in slot {@code localFieldId} (dropping the LiveData observed there
     * before; null only drops it). Returns true when the registration changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, @Nullable LiveData<?> observable) {
        mInLiveDataRegisterObserver = true;
        try {
            LiveDataListener listener = mLocalFieldObservers[localFieldId];
            if (observable == null) {
                if (listener == null || listener.target == null) {
                    return false;
                }
                listener.setTarget(null);
                return true;
            }
            if (listener == null) {
                listener = new LiveDataListener(localFieldId);
                listener.setLifecycleOwner(mLifecycleOwner);
                mLocalFieldObservers[localFieldId] = listener;
            } else if (listener.target == observable) {
                return false;
            }
            listener.setTarget(observable);
            return true;
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInLiveDataRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** One observer slot: the LiveData it watches and the owner it watches it with. */
    private final class LiveDataListener implements Observer<Object> {
        final int localFieldId;
        @Nullable
        LiveData<Object> target;
        @Nullable
        LifecycleOwner owner;

        LiveDataListener(int localFieldId) {
            this.localFieldId = localFieldId;
        }

        @SuppressWarnings("unchecked")
        void setTarget(@Nullable LiveData<?> newTarget) {
            if (target != null && owner != null) {
                target.removeObserver(this);
            }
            target = (LiveData<Object>) newTarget;
            if (target != null && owner != null) {
                target.observe(owner, this);
            }
        }

        void setLifecycleOwner(@Nullable LifecycleOwner newOwner) {
            if (target != null) {
                if (owner != null) {
                    target.removeObserver(this);
                }
                if (newOwner != null) {
                    target.observe(newOwner, this);
                }
            }
            owner = newOwner;
        }

        @Override
        public void onChanged(Object value) {
            LiveData<Object> current = target;
            if (current != null) {
                handleFieldChange(localFieldId, current, 0 /* BR._all */);
            }
        }
    }

    // ---- static helpers of the generated classes ----

    /** Inflates {@code layoutId} and returns its binding (the generated static inflate methods). */
    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object bindingComponent) {
        return (T) DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /** The binding of an already inflated {@code layoutId} view (the generated static bind methods). */
    protected static ViewDataBinding bind(@Nullable Object bindingComponent, @NonNull View view,
            int layoutId) {
        return (ViewDataBinding) DataBindingUtil.bind((DataBindingComponent) bindingComponent, view,
                layoutId);
    }

    /**
     * Collects the views of the layout under {@code root} into slots: the root (tag
     * "layout/..._0") into 0, views tagged "binding_N" into N, and views whose id is a key of
     * {@code viewsWithIds} into the slot it maps to. Fails when a slot stays empty.
     */
    protected static Object[] mapBindings(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root, int numBindings, @Nullable IncludedLayouts includes,
            @Nullable SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        if (numBindings > 0 && bindings[0] == null) {
            bindings[0] = root;
        }
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < numBindings; i++) {
            if (bindings[i] == null) {
                int key = viewsWithIds == null ? -1 : viewsWithIds.indexOfValue(i);
                missing.add(key >= 0
                        ? "slot " + i + ": a view with android:id=\"@+id/"
                                + idName(root, viewsWithIds.keyAt(key)) + "\""
                        : "slot " + i + ": a view with android:tag=\"" + BINDING_TAG_PREFIX + i + "\"");
            }
        }
        // Unlike AndroidX, which leaves a slot that no view filled as null, this stub throws.
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Data binding of layout " + layoutName(root)
                    + " found no view for " + String.join("; ", missing)
                    + " (see the layout convention in androidx.databinding.ViewDataBinding)");
        }
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings,
            @Nullable SparseIntArray viewsWithIds, boolean isRoot) {
        if (!isRoot && getBinding(view) != null) {
            return; // the root of another binding
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscore = tag.lastIndexOf('_');
            int index = underscore > 0 ? parseIndex(tag, underscore + 1) : -1;
            if (index >= 0) {
                put(bindings, index, view, tag);
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int index = parseIndex(tag, BINDING_TAG_PREFIX.length());
            if (index >= 0) {
                put(bindings, index, view, tag);
                isBound = true;
            }
        }
        if (!isBound && viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0) {
                put(bindings, index, view, null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, n = group.getChildCount(); i < n; i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static void put(Object[] bindings, int index, View view, @Nullable String tag) {
        if (index >= bindings.length) {
            throw new IllegalStateException("View tag \"" + tag + "\" in layout "
                    + layoutName(view.getRootView()) + " is out of range: the binding has "
                    + bindings.length + " slots");
        }
        if (bindings[index] == null) {
            bindings[index] = view;
        }
    }

    /** The non-negative number at {@code start} to the end of {@code tag}, or -1. */
    private static int parseIndex(String tag, int start) {
        if (start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    private static String idName(View root, int id) {
        try {
            return root.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private static String layoutName(View root) {
        Object tag = root.getTag();
        return tag instanceof String && ((String) tag).startsWith("layout")
                ? (String) tag : root.getClass().getSimpleName() + " root";
    }
}
