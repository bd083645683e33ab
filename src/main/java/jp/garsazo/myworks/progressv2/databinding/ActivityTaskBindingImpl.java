package jp.garsazo.myworks.progressv2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.garsazo.myworks.progressv2.BR;
import jp.garsazo.myworks.progressv2.R;

/**
 * No expressions are bound in this layout (TaskActivity sets every view itself), so
 * executeBindings only clears the dirty flags. The included loading_indicator has no data-binding
 * class of its own, so its view binding is made from its root, found by the include's id.
 */
public class ActivityTaskBindingImpl extends ActivityTaskBinding  {

    /**
     * Null because loading_indicator is reached through the include's id in sViewsWithIds, not as
     * an included data-binding layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; every other view is found by its id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.archivedBanner, 1);
        sViewsWithIds.put(R.id.btnGraph, 2);
        sViewsWithIds.put(R.id.btnMilestone, 3);
        sViewsWithIds.put(R.id.btnMore, 4);
        sViewsWithIds.put(R.id.btnRestoreArchive, 5);
        sViewsWithIds.put(R.id.btnTaskAdd, 6);
        sViewsWithIds.put(R.id.btnTaskBack, 7);
        sViewsWithIds.put(R.id.btnTaskSort, 8);
        sViewsWithIds.put(R.id.edDescription, 9);
        sViewsWithIds.put(R.id.emptyTaskLayout, 10);
        sViewsWithIds.put(R.id.floatingToolbar, 11);
        sViewsWithIds.put(R.id.loadingIndicator, 12);
        sViewsWithIds.put(R.id.milestoneCardView, 13);
        sViewsWithIds.put(R.id.milestonePreviewList, 14);
        sViewsWithIds.put(R.id.milestoneSummaryLabel, 15);
        sViewsWithIds.put(R.id.projectHeaderImage, 16);
        sViewsWithIds.put(R.id.pullRefresh, 17);
        sViewsWithIds.put(R.id.scrollView, 18);
        sViewsWithIds.put(R.id.taskCountLabel, 19);
        sViewsWithIds.put(R.id.taskFinishDateLayout, 20);
        sViewsWithIds.put(R.id.taskListCardView, 21);
        sViewsWithIds.put(R.id.taskListView, 22);
        sViewsWithIds.put(R.id.taskOutlineCardView, 23);
        sViewsWithIds.put(R.id.taskOutlineProgress, 24);
        sViewsWithIds.put(R.id.textTitleHeader, 25);
        sViewsWithIds.put(R.id.toolBarTitle, 26);
        sViewsWithIds.put(R.id.txtDiffAchieve, 27);
        sViewsWithIds.put(R.id.txtDueDate, 28);
        sViewsWithIds.put(R.id.txtFinishDate, 29);
        sViewsWithIds.put(R.id.txtLeftDays, 30);
        sViewsWithIds.put(R.id.txtNormaAchieve, 31);
        sViewsWithIds.put(R.id.txtStartDate, 32);
        sViewsWithIds.put(R.id.txtTodayAchieve, 33);
        sViewsWithIds.put(R.id.writingProgressBar, 34);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots: the root in slot 0 plus the 34 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields. Arguments follow the base constructor's order. Slot 12 holds the
        // include's root, which LoadingIndicatorBinding.bind wraps, or null when that slot is
        // empty.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (bindings[12] != null) ? LoadingIndicatorBinding.bind((View) bindings[12]) : null
            , (com.google.android.material.card.MaterialCardView) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[18]
            , (com.google.android.material.chip.Chip) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (com.google.android.material.card.MaterialCardView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (com.google.android.material.card.MaterialCardView) bindings[23]
            , (com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (com.google.android.material.chip.Chip) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.ProgressBar) bindings[34]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag once it has been mapped.
        this.mboundView0.setTag(null);
        // Tags the root with this binding so lookups on the root view find this instance.
        setRootTag(root);
        // Leaves the flags at 2 so the first rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 2 is the 0x2 bit. Any nonzero value counts as pending, and executeBindings
                // resets it to 0.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((jp.garsazo.myworks.progressv2.views.task.TaskViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.garsazo.myworks.progressv2.views.task.TaskViewModel viewModel) {
        // Nothing in the layout reads the view model, so no dirty bit is set and no rebind is
        // requested.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
