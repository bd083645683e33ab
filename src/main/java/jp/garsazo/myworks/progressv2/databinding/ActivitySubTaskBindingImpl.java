package jp.garsazo.myworks.progressv2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.garsazo.myworks.progressv2.BR;
import jp.garsazo.myworks.progressv2.R;

/**
 * Binds SubTaskViewModel's projectName into txtToolBarTitle and its taskName into
 * txtToolBarBigTitle. Dirty bits are 0x1 for projectName, 0x2 for taskName, 0x4 for mViewModel and
 * 0x8 for invalidateAll.
 */
public class ActivitySubTaskBindingImpl extends ActivitySubTaskBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The root (slot 0) and the two titles (slots 1 and 2) are mapped through their binding
        // tags.
        sViewsWithIds.put(R.id.subTaskListView, 3);
        sViewsWithIds.put(R.id.imgEmpty, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // all bindings start dirty
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySubTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root, the two titles and the two views mapped by id above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the base constructor's order, so slots run 4, 3, 2, 1 to match imgEmpty,
     * subTaskListView and the two titles.
     */
    private ActivitySubTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 observes projectName, slot 1 taskName.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The two titles were mapped through binding tags; those tags are cleared like the root's.
        this.txtToolBarBigTitle.setTag(null);
        this.txtToolBarTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone marks everything, because both text masks in executeBindings include
                // it.
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((jp.garsazo.myworks.progressv2.views.subtask.SubTaskViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.garsazo.myworks.progressv2.views.subtask.SubTaskViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x4 reruns both text blocks, since both masks include it. notifyPropertyChanged then
            // tells listeners of the @Bindable field.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // BR._all is a change of the whole value.
        if (fieldId != BR._all) {
            return false;
        }
        // Slot 0 is the projectName LiveData and slot 1 is taskName. An unknown slot returns false
        // and requests no rebind.
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change during this pass sets
            // new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.garsazo.myworks.progressv2.views.subtask.SubTaskViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelProjectName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTaskName = null;
        java.lang.String viewModelProjectNameGetValue = null;
        java.lang.String viewModelTaskNameGetValue = null;

        // 0xd is 0x1 | 0x4 | 0x8: projectName changed, a new view model was set, or invalidateAll
        // ran.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.projectName
                    viewModelProjectName = viewModel.getProjectName();
                }
                // With null, the slot's earlier registration is dropped, so a replaced or cleared
                // view model no longer updates this title. A null value shows empty text.
                updateLiveDataRegistration(0, viewModelProjectName);
                if (viewModelProjectName != null) {
                    viewModelProjectNameGetValue = viewModelProjectName.getValue();
                }
                this.txtToolBarTitle.setText(viewModelProjectNameGetValue);
        }
        // 0xe is 0x2 | 0x4 | 0x8, the same rule applied to taskName.
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.taskName
                    viewModelTaskName = viewModel.getTaskName();
                }
                updateLiveDataRegistration(1, viewModelTaskName);
                if (viewModelTaskName != null) {
                    viewModelTaskNameGetValue = viewModelTaskName.getValue();
                }
                this.txtToolBarBigTitle.setText(viewModelTaskNameGetValue);
        }
    }
}
