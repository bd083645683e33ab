package jp.garsazo.myworks.progressv2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.garsazo.myworks.progressv2.BR;
import jp.garsazo.myworks.progressv2.R;

/**
 * Binding for the graph screen's layout. It holds only view references: the layout has no
 * expressions, so nothing is ever written to the views here.
 */
public class ActivityGraphBindingImpl extends ActivityGraphBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested bindings are created.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root (found by its
        // layout tag, it has no id), so indices 1 to 31 plus the root give the 32 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chart, 1);
        sViewsWithIds.put(R.id.dailyLogRecyclerView, 2);
        sViewsWithIds.put(R.id.doneTasksProgress, 3);
        sViewsWithIds.put(R.id.durationProgress, 4);
        sViewsWithIds.put(R.id.graphAcheive, 5);
        sViewsWithIds.put(R.id.graphAchieveGroup, 6);
        sViewsWithIds.put(R.id.graphAchieveTitle, 7);
        sViewsWithIds.put(R.id.graphCenterDate, 8);
        sViewsWithIds.put(R.id.graphDateLayout, 9);
        sViewsWithIds.put(R.id.graphDoneTasksGroup, 10);
        sViewsWithIds.put(R.id.graphDoneTasksLayout, 11);
        sViewsWithIds.put(R.id.graphDoneTasksParameter, 12);
        sViewsWithIds.put(R.id.graphDoneTasksTitle, 13);
        sViewsWithIds.put(R.id.graphDoneTasksValue, 14);
        sViewsWithIds.put(R.id.graphDurationDate, 15);
        sViewsWithIds.put(R.id.graphDurationGroup, 16);
        sViewsWithIds.put(R.id.graphDurationLayout, 17);
        sViewsWithIds.put(R.id.graphDurationTitle, 18);
        sViewsWithIds.put(R.id.graphEndDate, 19);
        sViewsWithIds.put(R.id.graphHorizontalGroup, 20);
        sViewsWithIds.put(R.id.graphLayout, 21);
        sViewsWithIds.put(R.id.graphProgressLayout, 22);
        sViewsWithIds.put(R.id.graphProgressbar, 23);
        sViewsWithIds.put(R.id.graphProjectNameContent, 24);
        sViewsWithIds.put(R.id.graphProjectNameLayout, 25);
        sViewsWithIds.put(R.id.graphStartDate, 26);
        sViewsWithIds.put(R.id.graphTopReport, 27);
        sViewsWithIds.put(R.id.graphTopShare, 28);
        sViewsWithIds.put(R.id.projectHeaderImage, 29);
        sViewsWithIds.put(R.id.textTitleHeader, 30);
        sViewsWithIds.put(R.id.toolbar, 31);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityGraphBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the size of the bindings array: the root in slot 0 plus the 31 ids mapped above.
        // mapBindings walks the view tree once and fills each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the base constructor's parameter order. Each index matches the slot
     * that view's id was given above, so a reordered id map needs the same change here.
     */
    private ActivityGraphBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the layout observes no LiveData or Observable values.
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.LineChart) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.mikhaellopez.circularprogressbar.CircularProgressBar) bindings[3]
            , (com.mikhaellopez.circularprogressbar.CircularProgressBar) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[22]
            , (com.mikhaellopez.circularprogressbar.CircularProgressBar) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.FrameLayout) bindings[29]
            , (androidx.emoji2.widget.EmojiTextView) bindings[30]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[31]
            );
        // The root has no id, so it is kept here; its layout tag is cleared once mapped.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later lookup on the root view returns this instance
        // instead of mapping again.
        setRootTag(root);
        // Marks the binding dirty so the first pending rebind runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs: 0x2 is the only bit this class sets, and any
                // nonzero value counts as pending.
                mDirtyFlags = 0x2L;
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
        // Any other variable id returns false, so the caller can tell the variable does not belong
        // to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((jp.garsazo.myworks.progressv2.views.graph.GraphViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.garsazo.myworks.progressv2.views.graph.GraphViewModel viewModel) {
        // Only stores the reference: the layout has no binding expressions.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change can ever request a rebind.
        return false;
    }

    /**
     * The layout has no binding expressions, so executing bindings only clears the dirty flags.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock pairs with invalidateAll, which sets the flag under the same
            // lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
