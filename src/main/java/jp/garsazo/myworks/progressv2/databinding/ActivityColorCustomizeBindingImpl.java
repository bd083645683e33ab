package jp.garsazo.myworks.progressv2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.garsazo.myworks.progressv2.BR;
import jp.garsazo.myworks.progressv2.R;

public class ActivityColorCustomizeBindingImpl extends ActivityColorCustomizeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested bindings are created.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so indices 1 to
        // 16 plus the root give the 17 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.contentLayout, 3);
        sViewsWithIds.put(R.id.progressColorA, 4);
        sViewsWithIds.put(R.id.textLowerValA, 5);
        sViewsWithIds.put(R.id.editUpperValA, 6);
        sViewsWithIds.put(R.id.btnColorTileA, 7);
        sViewsWithIds.put(R.id.progressColorB, 8);
        sViewsWithIds.put(R.id.textLowerValB, 9);
        sViewsWithIds.put(R.id.editUpperValB, 10);
        sViewsWithIds.put(R.id.btnColorTileB, 11);
        sViewsWithIds.put(R.id.progressColorC, 12);
        sViewsWithIds.put(R.id.textLowerValC, 13);
        sViewsWithIds.put(R.id.btnColorTileC, 14);
        sViewsWithIds.put(R.id.btnCancel, 15);
        sViewsWithIds.put(R.id.btnDone, 16);
    }

    public ActivityColorCustomizeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 must equal the highest slot plus one; adding a view with an id requires raising this
        // count and its constructor index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityColorCustomizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means the binding observes no LiveData or Observable values, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[10]
            , (com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar) bindings[4]
            , (com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar) bindings[8]
            , (com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            );
        // Clears the layout's binding tag on the root view so it is not mistaken for an unbound
        // layout tag later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks the view model as dirty; the initial all-ones value is replaced by
                // this single flag.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that invalidateAll and executeBindings write
            // them with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel is refused and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((jp.garsazo.myworks.progressv2.views.custom.ColorCustomViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.garsazo.myworks.progressv2.views.custom.ColorCustomViewModel viewModel) {
        // Only stores the reference; no flag is set and no rebind requested, so views are not
        // refreshed by setting a model.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout has no binding expressions, so executing bindings only clears the dirty flags.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
