package jp.garsazo.myworks.progressv2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.garsazo.myworks.progressv2.BR;
import jp.garsazo.myworks.progressv2.R;

/**
 * Binds the projectGroupList LiveData from SettingProjectGroupViewModel into listView. Dirty bits
 * are 0x1 for the LiveData value, 0x2 for mViewModel and 0x4 for invalidateAll.
 */
public class ActivitySettingProjectGroupBindingImpl extends ActivitySettingProjectGroupBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the views without binding expressions appear here. The root (slot 0) and listView
        // (slot 1) are mapped through their binding tags.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.emptyState, 3);
    }
    // all bindings start dirty
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivitySettingProjectGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySettingProjectGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the projectGroupList LiveData.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            );
        // Clears the binding tags now that these views have been mapped.
        this.listView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 falls inside the 0x7 mask in executeBindings, so the first pass
                // always reads the list and binds it.
                mDirtyFlags = 0x4L;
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
            setViewModel((jp.garsazo.myworks.progressv2.views.setting_project_group.SettingProjectGroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.garsazo.myworks.progressv2.views.setting_project_group.SettingProjectGroupViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // A view-model change flags 0x2 so that the next pass re-reads getProjectGroupList and
            // moves the LiveData observer to the new instance.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the slot registered by updateLiveDataRegistration(0, ...) in
                // executeBindings.
                return onChangeViewModelProjectGroupList((androidx.lifecycle.MutableLiveData<java.util.List<jp.garsazo.myworks.progressv2.room.table.ProjectGroup>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProjectGroupList(androidx.lifecycle.MutableLiveData<java.util.List<jp.garsazo.myworks.progressv2.room.table.ProjectGroup>> viewModelProjectGroupList, int fieldId) {
        // Only a whole-value change (BR._all) marks the list dirty; a change to any other field id
        // is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and causes another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.garsazo.myworks.progressv2.views.setting_project_group.SettingProjectGroupViewModel viewModel = mViewModel;
        java.util.List<jp.garsazo.myworks.progressv2.room.table.ProjectGroup> viewModelProjectGroupListGetValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<jp.garsazo.myworks.progressv2.room.table.ProjectGroup>> viewModelProjectGroupList = null;

        // Any of the three bits (0x1 | 0x2 | 0x4 = 0x7) triggers a re-read, so a new view model, a
        // new list value or a full invalidate all take this path.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.projectGroupList
                    viewModelProjectGroupList = viewModel.getProjectGroupList();
                }
                // This is called even when the LiveData is null, so that the observer on an
                // earlier LiveData is dropped.
                updateLiveDataRegistration(0, viewModelProjectGroupList);


                if (viewModelProjectGroupList != null) {
                    // read viewModel.projectGroupList.getValue()
                    viewModelProjectGroupListGetValue = viewModelProjectGroupList.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The value can be null here, either with no view model, no LiveData or no value yet,
            // and bindItems receives it unchanged.
            jp.garsazo.myworks.progressv2.views.setting_project_group.SettingProjectGroupRecyclerAdapter.bindItems(this.listView, viewModelProjectGroupListGetValue);
        }
    }
}
