/*
 * Concrete link-container binding: the constructor locates the root FrameLayout and the two
 * included child bindings, then schedules a first full binding. It binds no variables of its own,
 * and invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings are each forwarded
 * to backLayout and frontLayout as well, so the container acts as a relay. Its dirty flags only
 * note that a child reported a full change (0x1 front, 0x2 back) or that everything is stale
 * (0x4).
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.BR;
import com.callerex.gsl.gsl_saas.R;

public class GslSaasLayoutStuLinkContainerBindingImpl extends GslSaasLayoutStuLinkContainerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Three binding slots: index 0 is the root, and both includes sit under it and land in
        // slots 1 and 2, which the private constructor casts to backLayout and frontLayout.
        sIncludes.setIncludes(0,
            new String[] {"gsl_saas_layout_stu_stage_placeholder", "gsl_saas_layout_stu_liveview_new"},
            new int[] {1, 2},
            new int[] {R.layout.gsl_saas_layout_stu_stage_placeholder,
                R.layout.gsl_saas_layout_stu_liveview_new});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public GslSaasLayoutStuLinkContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a three-element array in the slot order
        // set up above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GslSaasLayoutStuLinkContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: slot 0 is watched for frontLayout and slot 1 for
        // backLayout, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuStagePlaceholderBinding) bindings[1]
            , (com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuLiveviewNewBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that the fields it touches, including both children, are already
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        backLayout.invalidateAll();
        frontLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (backLayout.hasPendingBindings()) {
            return true;
        }
        if (frontLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        backLayout.setLifecycleOwner(lifecycleOwner);
        frontLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFrontLayout((com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuLiveviewNewBinding) object, fieldId);
            case 1 :
                return onChangeBackLayout((com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuStagePlaceholderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFrontLayout(com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuLiveviewNewBinding FrontLayout, int fieldId) {
        // Only a change to all properties of the child marks this binding dirty; any other
        // property id returns false and asks for no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBackLayout(com.callerex.gsl.gsl_saas.databinding.GslSaasLayoutStuStagePlaceholderBinding BackLayout, int fieldId) {
        if (fieldId == BR._all) {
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
            // Flags are read and cleared under the lock so a change arriving during this pass sets
            // them anew for the next pass; there are no expressions to evaluate, so the pass only
            // flushes backLayout and then frontLayout.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(backLayout);
        executeBindingsOn(frontLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is declared for this layout, and the method reports true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
