/*
 * Binds the stage thumb layout, showing a voice image taken from a GslLinkAreaDataObs model.
 * setModel registers the model as observed slot 0 and sets bit 0x1. Later property changes reach
 * onFieldChange, which sets 0x1 for a full change or 0x2 for voiceImg. executeBindings takes and
 * clears the flags under the lock, reads voiceImg and passes it to GslBindingMethod.imageSrc for
 * ivVoice whenever any of the three bits is set.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callerex.gsl.gsl_saas.BR;

public class GslSaasStageThumbLayoutBindingImpl extends GslSaasStageThumbLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GslSaasStageThumbLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: the root at index 0 and the voice icon at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private GslSaasStageThumbLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, and setModel uses it for the observed model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            );
        this.ivVoice.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 sits above the two flag bits and means full rebind; because executeBindings
                // tests the mask 0x7, this bit alone makes it rewrite ivVoice.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs Model) {
        // Slot 0 matches case 0 in onFieldChange, so this model's property changes are routed to
        // onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        // Runs after bit 0x1 is set, so the pass it schedules sees the new model.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs Model, int fieldId) {
        // BR._all stands for every property; returning true from either branch tells the base
        // class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.voiceImg) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Changes to any other property of the model are ignored and do not rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local so the whole pass uses one object.
        com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs model = mModel;
        // Stays 0 when the model is null, and that 0 is still handed to imageSrc.
        int modelVoiceImg = 0;

        // 0x7 covers model 0x1, voiceImg 0x2 and full rebind 0x4; e.g. a voiceImg change leaves
        // 0x2, and 0x2 & 0x7 = 2, so the value is reread.
        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.voiceImg
                    modelVoiceImg = model.getVoiceImg();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Writes through the project's imageSrc method, so how the int becomes an image is
            // decided there.
            com.callerex.gsl.gsl_saas.live.view.GslBindingMethod.imageSrc(this.ivVoice, modelVoiceImg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.voiceImg
    flag mapping end*/
}
