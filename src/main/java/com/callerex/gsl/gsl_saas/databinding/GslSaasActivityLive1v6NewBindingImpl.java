/*
 * Concrete binding for the live 1v6 layout. It places the views found by mapBindings into the
 * fields of GslSaasActivityLive1v6NewBinding, then forwards invalidation, pending checks, the
 * lifecycle owner and execution to the included sit binding. It declares no variables of its own,
 * so executeBindings only runs the nested binding. A dirty-flag word, guarded by
 * synchronized(this), records what needs rebinding.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.BR;
import com.callerex.gsl.gsl_saas.R;

public class GslSaasActivityLive1v6NewBindingImpl extends GslSaasActivityLive1v6NewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root, 1 is the included sit layout, and 2 to 4 are the views with
        // ids listed below. The same count is passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include lives under the root (index 0), and its binding lands in slot 1, which the
        // constructor casts to GslSaasActivityLiveSit1v6NewBinding.
        sIncludes.setIncludes(0, 
            new String[] {"gsl_saas_activity_live_sit_1v6_new"},
            new int[] {1},
            new int[] {R.layout.gsl_saas_activity_live_sit_1v6_new});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gslLiveToolBar, 2);
        sViewsWithIds.put(R.id.plugincontainer, 3);
        sViewsWithIds.put(R.id.plugincontainer_diagnose_plugin, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public GslSaasActivityLive1v6NewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GslSaasActivityLive1v6NewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 covers the observed included binding, which onFieldChange
        // then sees as local id 0.
        super(bindingComponent, root, 1
            , (com.callerex.gsl.gsl_saas.live.view.GSLLiveToolBarNew) bindings[2]
            , (com.callerex.gsl.gsl_saas.databinding.GslSaasActivityLiveSit1v6NewBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag so it no longer holds the layout tag string. setRootTag then ties
        // the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2). The constructor's call replaces the all-ones starting
                // value with this.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, so its own variables are rebound on the
        // next pass.
        liveSit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are 0.
        if (liveSit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids belong to this binding, so every id is reported as accepted and nothing
        // is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the included binding follows the same lifecycle.
        liveSit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveSit((com.callerex.gsl.gsl_saas.databinding.GslSaasActivityLiveSit1v6NewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveSit(com.callerex.gsl.gsl_saas.databinding.GslSaasActivityLiveSit1v6NewBinding LiveSit, int fieldId) {
        // Only a notice for the whole object sets flag 0. Notices about single properties of the
        // included binding return false.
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
        // Reads and clears the flags under the lock, so changes arriving during this pass set new
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // executeBindings liveSit
        executeBindingsOn(liveSit);
    }
    /**
     * Starts with every bit set, so the binding counts as dirty before its first pass. The comment
     * below names each bit.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): liveSit
        flag 1 (0x2L): null
    flag mapping end*/
}
