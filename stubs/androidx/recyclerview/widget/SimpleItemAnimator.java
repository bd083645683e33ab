// Stand-in for androidx.recyclerview:recyclerview's SimpleItemAnimator, used by this app's sub-task
// list (supportsChangeAnimations = false).
package androidx.recyclerview.widget;

/** Holds supportsChangeAnimations; no animation runs in this stand-in. */
public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public boolean getSupportsChangeAnimations() { return supportsChangeAnimations; }

    /**
     * Only stored here; the library also reads it to decide whether a changed holder is reused.
     */
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }
}
