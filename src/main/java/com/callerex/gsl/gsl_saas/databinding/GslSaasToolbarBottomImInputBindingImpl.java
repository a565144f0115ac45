/*
 * Mirrors a GslHomeDataObs model into the bottom IM input toolbar and forwards its clicks to an
 * IActByCloudEnjoyListener. Model property changes reach onFieldChange and set one dirty bit each.
 * executeBindings takes a snapshot of the bits, recomputes only the values whose masks match and
 * writes them. Clicks go through four OnClickListener objects, each holding a source id that
 * _internalCallbackOnClick maps to one listener method. The listener is not observed, so setting
 * it changes no view; the click listeners are attached only on the full-rebind bit.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.BR;
import com.callerex.gsl.gsl_saas.R;

/**
 * The class itself receives every click, because each callback object calls back into
 * _internalCallbackOnClick with its source id.
 */
public class GslSaasToolbarBottomImInputBindingImpl extends GslSaasToolbarBottomImInputBinding implements com.callerex.gsl.gsl_saas.generated.callback.OnClickListener.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * inputLayout is looked up by its id and stored at index 5 of the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.inputLayout, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public GslSaasToolbarBottomImInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the four controls that have expressions at 1 to 4, and
        // inputLayout at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GslSaasToolbarBottomImInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not index order: hot word is index 4,
        // close input 1, private 2, input text 3; the 1 reserves the single observed slot for the
        // model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.barIvHotWord.setTag(null);
        this.barIvcCloseInput.setTag(null);
        this.barPrivateIv.setTag(null);
        this.barTvInput.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.callerex.gsl.gsl_saas.generated.callback.OnClickListener(this, 3);
        // The second constructor argument is the source id that _internalCallbackOnClick switches
        // on: 1 close input (mCallback4), 2 private (mCallback5), 3 input text (mCallback6), 4 hot
        // word (mCallback7); field suffixes are not the ids.
        mCallback4 = new com.callerex.gsl.gsl_saas.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.callerex.gsl.gsl_saas.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.callerex.gsl.gsl_saas.generated.callback.OnClickListener(this, 2);
        // Runs after all four callbacks are assigned, because the first executeBindings attaches
        // them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 sits above the six flag bits and means full rebind; every mask in
                // executeBindings contains it, and it is the only bit that attaches the click
                // listeners.
                mDirtyFlags = 0x40L;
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
            setModel((com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs Model) {
        // Slot 0 matches case 0 in onFieldChange, so this model's property changes are routed to
        // onChangeModel.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener Listener) {
        // Unlike the model, the listener is only stored, not registered, and
        // _internalCallbackOnClick reads it fresh at every click.
        this.mListener = Listener;
        synchronized(this) {
            // No mask in executeBindings contains 0x2, so a listener change alone rewrites no
            // view; e.g. 0x2 & 0x7d is 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other id reports no change and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs Model, int fieldId) {
        // BR._all sets 0x1, which every model mask contains, so all four model values are reread
        // on the next pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.inputClosed) {
            // Each named property sets only its own bit; e.g. a roomMute change sets 0x8 and only
            // the 0x49 block reruns.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.roomMute) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.sendPrivate) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.inputText) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock means changes that arrive during this pass set
            // fresh bits for a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Model and listener are read once into locals so the whole pass works on the same
        // objects.
        com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs model = mModel;
        java.lang.Boolean modelInputClosed = null;
        android.graphics.drawable.Drawable modelSendPrivateBarPrivateIvAndroidDrawableGslSaas1v1IconBarPrivateIvAndroidDrawableGslSaas1vnIcon = null;
        boolean modelRoomMute = false;
        java.lang.String modelInputText = null;
        boolean modelSendPrivate = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelInputClosed = false;
        android.graphics.drawable.Drawable barIvcCloseInputAndroidDrawableGslSaasInputPickBarIvcCloseInputAndroidDrawableGslSaasInputExpand = null;
        com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener = mListener;
        java.lang.String modelRoomMuteBarTvInputAndroidStringGslSaasTeacherCloseImBarTvInputAndroidStringGslSaasSelfAudioOpen2 = null;
        float modelRoomMuteFloat10Float05f = 0f;

        // 0x7d is every flag except the listener bit 0x2 and gates all reads from the model.
        if ((dirtyFlags & 0x7dL) != 0) {


            // 0x45 is model 0x1, inputClosed 0x4 and full rebind 0x40.
            if ((dirtyFlags & 0x45L) != 0) {

                    if (model != null) {
                        // read model.inputClosed
                        modelInputClosed = model.getInputClosed();
                    }
                    // a null inputClosed counts as false
                    androidxDatabindingViewDataBindingSafeUnboxModelInputClosed = ViewDataBinding.safeUnbox(modelInputClosed);
                if((dirtyFlags & 0x45L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxModelInputClosed) {
                            // The 0x4000 and 0x2000 bits record the branch only in this local
                            // copy; they never reach mDirtyFlags.
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // True selects gsl_saas_input_pick; false, including a null value, selects
                    // gsl_saas_input_expand.
                    barIvcCloseInputAndroidDrawableGslSaasInputPickBarIvcCloseInputAndroidDrawableGslSaasInputExpand = ((androidxDatabindingViewDataBindingSafeUnboxModelInputClosed) ? (getDrawableFromResource(this.barIvcCloseInput,R.drawable.gsl_saas_input_pick)) : (getDrawableFromResource(this.barIvcCloseInput,R.drawable.gsl_saas_input_expand)));
            }
            // 0x51 is model 0x1, sendPrivate 0x10 and full rebind 0x40.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (model != null) {
                        // read model.sendPrivate
                        modelSendPrivate = model.isSendPrivate();
                    }
                if((dirtyFlags & 0x51L) != 0) {
                    if(modelSendPrivate) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // A null model leaves modelSendPrivate false, so gsl_saas_1vn_icon is chosen.
                    modelSendPrivateBarPrivateIvAndroidDrawableGslSaas1v1IconBarPrivateIvAndroidDrawableGslSaas1vnIcon = ((modelSendPrivate) ? (getDrawableFromResource(this.barPrivateIv,R.drawable.gsl_saas_1v1_icon)) : (getDrawableFromResource(this.barPrivateIv,R.drawable.gsl_saas_1vn_icon)));
            }
            // 0x61 is model 0x1, inputText 0x20 and full rebind 0x40; with a null model the text
            // stays null.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (model != null) {
                        // read model.inputText
                        modelInputText = model.getInputText();
                    }
            }
            // 0x49 is model 0x1, roomMute 0x8 and full rebind 0x40; this one boolean feeds both
            // the alpha and the hint.
            if ((dirtyFlags & 0x49L) != 0) {

                    if (model != null) {
                        // read model.roomMute
                        modelRoomMute = model.isRoomMute();
                    }
                if((dirtyFlags & 0x49L) != 0) {
                    if(modelRoomMute) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read model.roomMute ? 0.5f : 1.0f
                    modelRoomMuteFloat10Float05f = modelRoomMute ? 0.5f : 1.0f;
                    // read model.roomMute ? @string/gsl_saas_teacher_close_im : @string/gsl_saas_self_audio_open2
                    modelRoomMuteBarTvInputAndroidStringGslSaasTeacherCloseImBarTvInputAndroidStringGslSaasSelfAudioOpen2 = ((modelRoomMute) ? (barTvInput.getResources().getString(R.string.gsl_saas_teacher_close_im)) : (barTvInput.getResources().getString(R.string.gsl_saas_self_audio_open2)));
            }
        }
        // Example: roomMute true gives alpha 0.5 on the hot word and private icons and the hint
        // gsl_saas_teacher_close_im; false or a null model gives alpha 1.0 and
        // gsl_saas_self_audio_open2.
        if ((dirtyFlags & 0x49L) != 0) {

            // View.setAlpha exists only from API 11, so older builds skip the dimming but still
            // get the hint.
            if(getBuildSdkInt() >= 11) {

                this.barIvHotWord.setAlpha(modelRoomMuteFloat10Float05f);
                this.barPrivateIv.setAlpha(modelRoomMuteFloat10Float05f);
            }
            this.barTvInput.setHint(modelRoomMuteBarTvInputAndroidStringGslSaasTeacherCloseImBarTvInputAndroidStringGslSaasSelfAudioOpen2);
        }
        // The callbacks are final and never replaced, so attaching them on the full-rebind bit
        // alone is enough; model or listener changes do not reattach them.
        if ((dirtyFlags & 0x40L) != 0) {

            this.barIvHotWord.setOnClickListener(mCallback7);
            this.barIvcCloseInput.setOnClickListener(mCallback4);
            this.barPrivateIv.setOnClickListener(mCallback5);
            this.barTvInput.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.barIvcCloseInput, barIvcCloseInputAndroidDrawableGslSaasInputPickBarIvcCloseInputAndroidDrawableGslSaasInputExpand);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // The chosen icon is set as the background of barPrivateIv, not as its image source.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.barPrivateIv, modelSendPrivateBarPrivateIvAndroidDrawableGslSaas1v1IconBarPrivateIvAndroidDrawableGslSaas1vnIcon);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Text follows inputText while the hint follows roomMute, so with empty text the
            // mute-dependent hint is what shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.barTvInput, modelInputText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids outside 1 to 4 match no case and the click does nothing.
        switch(sourceId) {
            // Source 1, the close input icon, goes to controlInputView with the clicked view.
            case 1: {
                // The listener is read at click time; when it is null the click is dropped without
                // error.
                com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener = mListener;
                // listener != null
                boolean listenerControlInputViewJavaLangObjectNull = false;



                listenerControlInputViewJavaLangObjectNull = (listener) != (null);
                if (listenerControlInputViewJavaLangObjectNull) {



                    listener.controlInputView(callbackArg_0);
                }
                break;
            }
            // Source 2, the private icon, goes to sendPrivateOnClick.
            case 2: {
                com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener = mListener;
                // listener != null
                boolean listenerSendPrivateOnClickJavaLangObjectNull = false;



                listenerSendPrivateOnClickJavaLangObjectNull = (listener) != (null);
                if (listenerSendPrivateOnClickJavaLangObjectNull) {



                    listener.sendPrivateOnClick(callbackArg_0);
                }
                break;
            }
            // Source 3, the input text, goes to imInputOnClick.
            case 3: {
                com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.imInputOnClick(callbackArg_0);
                }
                break;
            }
            // Source 4, the hot word icon, goes to hotWorldOnClick.
            case 4: {
                com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener = mListener;
                // listener != null
                boolean listenerHotWorldOnClickJavaLangObjectNull = false;



                listenerHotWorldOnClickJavaLangObjectNull = (listener) != (null);
                if (listenerHotWorldOnClickJavaLangObjectNull) {



                    listener.hotWorldOnClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listener
        flag 2 (0x4L): model.inputClosed
        flag 3 (0x8L): model.roomMute
        flag 4 (0x10L): model.sendPrivate
        flag 5 (0x20L): model.inputText
    flag mapping end*/
}
