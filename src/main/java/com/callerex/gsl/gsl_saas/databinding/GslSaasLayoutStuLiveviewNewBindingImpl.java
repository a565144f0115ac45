/*
 * Concrete live-view binding that turns one GslLinkAreaDataObs into view state: visibility of the
 * mute row, authorize icon and name row, the name text and its colour, the audio level and its
 * drawable, and the background of the root frame. setModel, or a property change reported by the
 * model, sets a bit in mDirtyFlags and schedules a rebind; executeBindings later copies and clears
 * those bits, reads only the model properties whose bits are set, applies them to the matching
 * views, then hands the model to thumbLayout and flushes it. Shared flag access is done under the
 * instance lock.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.BR;
import com.callerex.gsl.gsl_saas.R;

public class GslSaasLayoutStuLiveviewNewBindingImpl extends GslSaasLayoutStuLiveviewNewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten binding slots: 0 to 6 are views tagged in the layout, 7 is the included thumbnail
        // layout under the root, and 8 and 9 are gsLiveview and lottieView, found by id rather
        // than by tag.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0,
            new String[] {"gsl_saas_stage_thumb_layout"},
            new int[] {7},
            new int[] {R.layout.gsl_saas_stage_thumb_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gsLiveview, 8);
        sViewsWithIds.put(R.id.lottieView, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;

    public GslSaasLayoutStuLiveviewNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the ten-slot array, which the private constructor then casts view by
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GslSaasLayoutStuLiveviewNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: slot 0 watches the model and slot 1 the thumbnail
        // binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (com.callerex.gsl.gsl_saas.databinding.GslSaasStageThumbLayoutBinding) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Tags used to locate views are cleared once mapping is done; gsLiveview and lottieView
        // were found by id, so they are not touched here.
        this.ivAuthorize.setTag(null);
        this.llStuVideoMute.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.pbAudio.setTag(null);
        this.stuRootCardView.setTag(null);
        this.tvLinkName.setTag(null);
        setRootTag(root);
        // Called last, after every field is set, because it touches thumbLayout and requests the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 means everything is stale; every mask in executeBindings includes it,
                // so a full invalidation refreshes each view.
                mDirtyFlags = 0x200L;
        }
        thumbLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (thumbLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model variable is known here; any other id leaves the state unchanged and
        // returns false.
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
        // Slot 0 moves the property listener from the old model to the new one so that
        // onChangeModel hears the new model; with null no listener remains. The dirty bit 0x1 then
        // makes every model-driven view refresh, and requestRebind schedules executeBindings.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding learn that its model property changed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        thumbLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs) object, fieldId);
            case 1 :
                return onChangeThumbLayout((com.callerex.gsl.gsl_saas.databinding.GslSaasStageThumbLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs Model, int fieldId) {
        // Each observed property maps to its own bit: _all to 0x1, self 0x4, videoAvaiable 0x8,
        // name 0x10, role 0x20, volume 0x40, audioAvaiable 0x80, paintAuth 0x100. Returning true
        // requests a rebind; an id not listed returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.self) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.videoAvaiable) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.role) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.volume) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.audioAvaiable) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.paintAuth) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThumbLayout(com.callerex.gsl.gsl_saas.databinding.GslSaasStageThumbLayoutBinding ThumbLayout, int fieldId) {
        // Sets bit 0x2 and requests a rebind of this binding, whose pass ends by flushing
        // thumbLayout.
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
            // Copy and clear under the lock so that changes made while this pass runs set fresh
            // bits and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelName = null;
        int LlStuVideoMuteViewVISIBLEViewGONE = 0;
        boolean BooleanModelIsAudioAvaiable = false;
        int BooleanModelVideoAvaiablePbAudioPbAudioAndroidDrawableGslSaasProgressbarPbAudioAndroidDrawableGslSaasProgressbarMute = 0;
        boolean modelPaintAuth = false;
        android.graphics.drawable.Drawable PbAudioAndroidProgressDrawablePbAudioAndroidDrawableGslSaasProgressbar = null;
        // The model is read once into a local so the whole pass works from one object even if
        // setModel runs meanwhile.
        com.callerex.gsl.gsl_saas.live.bean.GslLinkAreaDataObs model = mModel;
        int TvLinkNameRoleEqualsTEACHERRoleGetResIdColorGslSaasColorFFB545TvLinkNameAndroidColorGslSaasWhite = 0;
        int TvLinkNameAndroidColorGslSaasColorFFB545TvLinkNameAndroidColorGslSaasWhite = 0;
        int modelVolume = 0;
        android.graphics.drawable.Drawable StuRootCardViewAndroidBackgroundStuRootCardViewAndroidDrawableGslSaasStuLinkNoBorderStuRootCardViewAndroidDrawableGslSaasStuLinkBorder = null;
        boolean modelSelf = false;
        boolean modelVideoAvaiable = false;
        com.callerex.gsl.common.GslRole modelRole = null;
        boolean modelRoleEqualsTEACHER = false;

        // 0x3fd covers every bit from 0x1 to 0x200 except 0x2, so a change only in the thumbnail
        // binding skips all model reads. If model is null, each value keeps the default declared
        // above.
        if ((dirtyFlags & 0x3fdL) != 0) {


            // Mask 0x209 is full invalidation, a new model or a videoAvaiable change; for example
            // setting videoAvaiable to true gives bit 0x8 and the mute row becomes GONE, while a
            // null model leaves it VISIBLE.
            if ((dirtyFlags & 0x209L) != 0) {

                    if (model != null) {
                        // read model.videoAvaiable
                        modelVideoAvaiable = model.isVideoAvaiable();
                    }
                // These high bits record, in the local copy only, which branch was taken; the view
                // updates below test only bits up to 0x200.
                if((dirtyFlags & 0x209L) != 0) {
                    if(modelVideoAvaiable) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read model.videoAvaiable ? View.GONE : View.VISIBLE
                    LlStuVideoMuteViewVISIBLEViewGONE = ((modelVideoAvaiable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x211L) != 0) {

                    if (model != null) {
                        // read model.name
                        modelName = model.getName();
                    }
            }
            if ((dirtyFlags & 0x241L) != 0) {


                    if (model != null) {
                        // read model.volume
                        modelVolume = model.getVolume();
                    }
            }
            // Mask 0x281 covers audioAvaiable: true picks gsl_saas_progressbar, false or a null
            // model gsl_saas_progressbar_mute, both loaded against pbAudio.
            if ((dirtyFlags & 0x281L) != 0) {

                    if (model != null) {
                        // read model.audioAvaiable
                        BooleanModelIsAudioAvaiable = model.isAudioAvaiable();
                    }
                if((dirtyFlags & 0x281L) != 0) {
                    if(BooleanModelIsAudioAvaiable) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read model.audioAvaiable ? @drawable/gsl_saas_progressbar : @drawable/gsl_saas_progressbar_mute
                    PbAudioAndroidProgressDrawablePbAudioAndroidDrawableGslSaasProgressbar = ((BooleanModelIsAudioAvaiable) ? (getDrawableFromResource(pbAudio, R.drawable.gsl_saas_progressbar)) : (getDrawableFromResource(pbAudio, R.drawable.gsl_saas_progressbar_mute)));
            }
            // Mask 0x301 covers paintAuth; the result is held in the long variable whose name
            // mentions videoAvaiable and is applied to ivAuthorize below, VISIBLE when paintAuth
            // is true, otherwise GONE.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (model != null) {
                        // read model.paintAuth
                        modelPaintAuth = model.isPaintAuth();
                    }
                if((dirtyFlags & 0x301L) != 0) {
                    if(modelPaintAuth) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read model.paintAuth ? View.VISIBLE : View.GONE
                    BooleanModelVideoAvaiablePbAudioPbAudioAndroidDrawableGslSaasProgressbarPbAudioAndroidDrawableGslSaasProgressbarMute = ((modelPaintAuth) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x205 covers self: true picks gsl_saas_stu_link_border, false or a null model
            // gsl_saas_stu_link_no_border, both loaded against stuRootCardView.
            if ((dirtyFlags & 0x205L) != 0) {


                    if (model != null) {
                        // read model.self
                        modelSelf = model.isSelf();
                    }
                if((dirtyFlags & 0x205L) != 0) {
                    if(modelSelf) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read model.self ? @drawable/gsl_saas_stu_link_border : @drawable/gsl_saas_stu_link_no_border
                    StuRootCardViewAndroidBackgroundStuRootCardViewAndroidDrawableGslSaasStuLinkNoBorderStuRootCardViewAndroidDrawableGslSaasStuLinkBorder = ((modelSelf) ? (getDrawableFromResource(stuRootCardView, R.drawable.gsl_saas_stu_link_border)) : (getDrawableFromResource(stuRootCardView, R.drawable.gsl_saas_stu_link_no_border)));
            }
            // Mask 0x221 covers role. The role is compared with GslRole.TEACHER using ==, so a
            // null role or null model counts as not TEACHER: mboundView4 stays VISIBLE and the
            // name is white, while TEACHER hides that row and sets the gsl_saas_color_FFB545
            // colour.
            if ((dirtyFlags & 0x221L) != 0) {


                    if (model != null) {
                        // read model.role
                        modelRole = model.getRole();
                    }

                    // read model.role == TEACHER
                    modelRoleEqualsTEACHER = (modelRole) == (com.callerex.gsl.common.GslRole.TEACHER);
                if((dirtyFlags & 0x221L) != 0) {
                    if(modelRoleEqualsTEACHER) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read model.role == TEACHER ? @color/gsl_saas_color_FFB545 : @color/gsl_saas_white
                    TvLinkNameAndroidColorGslSaasColorFFB545TvLinkNameAndroidColorGslSaasWhite = ((modelRoleEqualsTEACHER) ? (getColorFromResource(tvLinkName, R.color.gsl_saas_color_FFB545)) : (getColorFromResource(tvLinkName, R.color.gsl_saas_white)));
                    // read model.role == TEACHER ? View.GONE : View.VISIBLE
                    TvLinkNameRoleEqualsTEACHERRoleGetResIdColorGslSaasColorFFB545TvLinkNameAndroidColorGslSaasWhite = ((modelRoleEqualsTEACHER) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Each view is written only when its mask matches, so with only bit 0x40 set (volume) the
        // pass calls pbAudio.setProgress and nothing else before flushing thumbLayout.
        if ((dirtyFlags & 0x301L) != 0) {

            this.ivAuthorize.setVisibility(BooleanModelVideoAvaiablePbAudioPbAudioAndroidDrawableGslSaasProgressbarPbAudioAndroidDrawableGslSaasProgressbarMute);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            this.llStuVideoMute.setVisibility(LlStuVideoMuteViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            // The same role result drives both the row visibility and the text colour, so they
            // always change together.
            this.mboundView4.setVisibility(TvLinkNameRoleEqualsTEACHERRoleGetResIdColorGslSaasColorFFB545TvLinkNameAndroidColorGslSaasWhite);
            this.tvLinkName.setTextColor(TvLinkNameAndroidColorGslSaasColorFFB545TvLinkNameAndroidColorGslSaasWhite);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            this.pbAudio.setProgress(modelVolume);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.pbAudio.setProgressDrawable(PbAudioAndroidProgressDrawablePbAudioAndroidDrawableGslSaasProgressbar);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.stuRootCardView, StuRootCardViewAndroidBackgroundStuRootCardViewAndroidDrawableGslSaasStuLinkNoBorderStuRootCardViewAndroidDrawableGslSaasStuLinkBorder);
        }
        // Mask 0x201 hands the model on only when it was replaced or everything was invalidated,
        // not on single property changes.
        if ((dirtyFlags & 0x201L) != 0) {

            this.thumbLayout.setModel(model);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            // TextViewBindingAdapter.setText compares with the current text before setting it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLinkName, modelName);
        }
        // Flushes the thumbnail binding in the same pass, after its model was set above.
        executeBindingsOn(thumbLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
