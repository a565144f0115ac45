/*
 * Keeps the views of a live-class screen in step with a GslHomeDataObs model and routes their
 * clicks to an IActByCloudEnjoyListener. Setting the model or listener, or any change the model
 * reports, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes those bits,
 * reads only the model properties they cover, derives visibility, text, colour, background and
 * alpha values, and applies each value only to the views whose inputs changed. Three clicks go
 * through numbered callbacks that read the current listener when the click happens; the
 * full-screen and tab clicks go through two small listener holders that capture the listener at
 * bind time.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.callerex.gsl.gsl_saas.BR;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.manager.room.constant.GslRoomState;

/**
 * Each view with an expression is bound from one snapshot of the model taken in executeBindings;
 * the class also acts as the target of the numbered click callbacks through
 * _internalCallbackOnClick.
 */
public class GslSaasActivityLiveSit1v6NewBindingImpl extends GslSaasActivityLiveSit1v6NewBinding implements com.callerex.gsl.gsl_saas.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other bound layouts, so mapBindings has nothing extra to
     * resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 16 to 26 of the bindings array; these views carry no expressions and
     * are only handed to the base class as fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftContainerFl, 16);
        sViewsWithIds.put(R.id.ll_base_left, 17);
        sViewsWithIds.put(R.id.frontLinkAreaGroup, 18);
        sViewsWithIds.put(R.id.ll_video_stu, 19);
        sViewsWithIds.put(R.id.backLinkAreaGroup, 20);
        sViewsWithIds.put(R.id.sitLeftLiveContainer, 21);
        sViewsWithIds.put(R.id.plugincontainer_vote_select, 22);
        sViewsWithIds.put(R.id.view_divider, 23);
        sViewsWithIds.put(R.id.teaViewLL, 24);
        sViewsWithIds.put(R.id.im_view, 25);
        sViewsWithIds.put(R.id.notice_view, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;
    /**
     * Reused holders for the full-screen and tab click listeners; each is created on the first
     * bind that has a listener and is refilled on later binds.
     */
    private OnClickListenerImpl1 mListenerFullScreenOnClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl mListenerImTabOnClickAndroidViewViewOnClickListener;

    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 27-slot array, one slot per bound view, which
     * the private constructor then unpacks.
     */
    public GslSaasActivityLiveSit1v6NewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private GslSaasActivityLiveSit1v6NewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the model, registered in
        // setModel.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (com.callerex.gsl.gsl_saas.im.view.GSLIMView) bindings[25]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.LinearLayout) bindings[15]
            , (com.callerex.gsl.gsl_saas.im.view.GSLNoticeView) bindings[26]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[23]
            );
        // Views with expressions are found by tag while mapping; each tag is cleared afterwards so
        // the views keep no leftover tag.
        this.flPlaceHolder.setTag(null);
        this.imContainer.setTag(null);
        this.imInputTv.setTag(null);
        this.ivHotWord.setTag(null);
        this.lottieView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.noticeContainer.setTag(null);
        this.privateIv.setTag(null);
        this.rightLayout.setTag(null);
        this.tabIm.setTag(null);
        this.tabNotice.setTag(null);
        this.tvPlaceHolderTip.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.callerex.gsl.gsl_saas.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.callerex.gsl.gsl_saas.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.callerex.gsl.gsl_saas.generated.callback.OnClickListener(this, 3);
        // Queues the first full bind so every view gets its starting values and click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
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
        // Moves the property-change subscription from the old model to the new one, so changes it
        // reports arrive in onFieldChange with local id 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding know its model variable changed before the rebind is
        // queued.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id reported by the model into one dirty bit; returning true tells the base
     * class the change matters, so a rebind is queued. BR._all maps to 0x1, which marks every
     * model-driven view.
     */
    private boolean onChangeModel(com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.roomState) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.classType) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.fullScreen) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.hideIMArea) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.roomInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.selectTabIm) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.imTabEnable) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.roomMute) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.sendPrivate) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.inputText) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Property ids not listed here leave the flags untouched and trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs model = mModel;
        com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener = mListener;
        boolean modelClassTypeNotZero = false;
        boolean modelSelectTabIm = false;
        Drawable tabNoticeBackground = null;
        int imContainerVisibility = 0;
        Drawable tabImBackground = null;
        boolean roomStateSuspend = false;
        boolean modelIsFullScreen = false;
        Drawable privateIvBackground = null;
        java.lang.String modelRoomInfo = null;
        int noticeContainerVisibility = 0;
        java.lang.String fullScreenText = null;
        int tabNoticeTextColor = 0;
        GslRoomState roomState = null;
        int mboundView1Visibility = 0;
        int flPlaceHolderVisibility = 0;
        java.lang.String imInputTvHint = null;
        float roomMuteAlpha = 0f;
        java.lang.String modelInputText = null;

        // 0x1ffd covers the model, all model properties and the full-rebind bit but not the
        // listener bit 0x2, so a listener-only change skips all model reads.
        if ((dirtyFlags & 0x1ffdL) != 0) {

            // 0x1401 is full rebind, sendPrivate or a new model; with a null model sendPrivate
            // counts as false and the 1vn icon is used.
            if ((dirtyFlags & 0x1401L) != 0) {
                boolean modelSendPrivate = false;
                if (model != null) {
                    // read model.sendPrivate
                    modelSendPrivate = model.isSendPrivate();
                }
                if ((dirtyFlags & 0x1401L) != 0) {
                    dirtyFlags |= modelSendPrivate ? 0x1000000000L : 0x800000000L;
                }
                privateIvBackground = modelSendPrivate ?
                    getDrawableFromResource(privateIv, R.drawable.gsl_saas_1v1_icon) :
                    getDrawableFromResource(privateIv, R.drawable.gsl_saas_1vn_icon);
            }
            // 0x100d covers classType and roomState, because the animation visibility later
            // depends on both; a null model gives class type 0.
            if ((dirtyFlags & 0x100dL) != 0) {
                int modelClassType = 0;
                if (model != null) {
                    // read model.classType
                    modelClassType = model.getClassType();
                }
                modelClassTypeNotZero = modelClassType != 0;
                if ((dirtyFlags & 0x100dL) != 0) {
                    dirtyFlags |= modelClassTypeNotZero ? 0x4000000L : 0x2000000L;
                }
            }
            if ((dirtyFlags & 0x1801L) != 0) {
                if (model != null) {
                    // read model.inputText
                    modelInputText = model.getInputText();
                }
            }
            // 0x1181 adds imTabEnable to the tab mask, because the unselected IM tab text colour
            // depends on it even though selection decides the rest.
            if ((dirtyFlags & 0x1181L) != 0) {
                if (model != null) {
                    // read model.selectTabIm
                    modelSelectTabIm = model.isSelectTabIm();
                }
                // Bits 0x40000000000 and up recorded here mark the selected or unselected branch;
                // only 0x80000000000, set below when the IM tab is not selected, is read again
                // later, to decide whether imTabEnable must be fetched.
                if ((dirtyFlags & 0x1081L) != 0) {
                    if (modelSelectTabIm) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 0x10000000000L;
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x8000000000L;
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
                if ((dirtyFlags & 0x1181L) != 0) {
                    if (modelSelectTabIm) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                if ((dirtyFlags & 0x1081L) != 0) {
                    // The IM container and the notice container are exclusive: selectTabIm true
                    // shows IM and hides notices, false does the opposite, and the two tab
                    // backgrounds swap to match.
                    noticeContainerVisibility = modelSelectTabIm ? android.view.View.GONE : android.view.View.VISIBLE;
                    tabNoticeTextColor = getColorFromResource(tabNotice,
                            modelSelectTabIm ? R.color.gsl_saas_98A2B2 : R.color.gsl_saas_white);
                    tabNoticeBackground = getDrawableFromResource(tabNotice,
                            modelSelectTabIm ? R.drawable.gsl_saas_im_tab_bg : R.drawable.gsl_saas_im_tab_bg_right);
                    imContainerVisibility = modelSelectTabIm ? android.view.View.VISIBLE : android.view.View.GONE;
                    tabImBackground = getDrawableFromResource(tabIm,
                            modelSelectTabIm ? R.drawable.gsl_saas_im_tab_bg_left : R.drawable.gsl_saas_im_tab_bg);
                }
            }
            // A null model leaves roomState null, which matches none of the states, so the live
            // area is hidden and the placeholder shows.
            if ((dirtyFlags & 0x1005L) != 0) {
                if (model != null) {
                    // read model.roomState
                    roomState = model.getRoomState();
                }
                // The suspend result picks the placeholder text below; the bit recorded for not
                // suspended lets the end-state check run only when it can affect the text.
                roomStateSuspend = roomState == GslRoomState.ROOM_STATE_SUSPEND;
                boolean roomStateLiving = roomState == GslRoomState.ROOM_STATE_LIVING;
                if ((dirtyFlags & 0x1005L) != 0) {
                    dirtyFlags |= roomStateSuspend ? 0x40000000000L : 0x20000000000L;
                }
                if ((dirtyFlags & 0x1005L) != 0) {
                    if (roomStateLiving) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // The placeholder and the live area are exclusive: LIVING shows mboundView1 and
                // hides the placeholder, every other state does the reverse.
                flPlaceHolderVisibility = roomStateLiving ? android.view.View.GONE : android.view.View.VISIBLE;
                mboundView1Visibility = roomStateLiving ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x1041L) != 0) {
                if (model != null) {
                    // read model.roomInfo
                    modelRoomInfo = model.getRoomInfo();
                }
            }
            // 0x1031 covers fullScreen and hideIMArea, since the right panel visibility depends on
            // both; the button text only needs 0x1011.
            if ((dirtyFlags & 0x1031L) != 0) {
                if (model != null) {
                    // read model.fullScreen
                    modelIsFullScreen = model.isFullScreen();
                }
                // Bit 0x800000000000, set below when not full screen, is the only recorded bit
                // read again; it limits the hideIMArea read to cases where that value can change
                // the outcome.
                if ((dirtyFlags & 0x1011L) != 0) {
                    dirtyFlags |= modelIsFullScreen ? 0x100000L : 0x80000L;
                }
                if ((dirtyFlags & 0x1031L) != 0) {
                    if (modelIsFullScreen) {
                        dirtyFlags |= 0x1000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000L;
                    }
                }
                if ((dirtyFlags & 0x1011L) != 0) {
                    fullScreenText = (modelIsFullScreen) ? (mboundView6.getResources().getString(R.string.gsl_saas_full_screen)) : (mboundView6.getResources().getString(R.string.gsl_saas_not_full_screen));
                }
            }
            // A muted room dims the hot-word and private buttons to half opacity and switches the
            // input hint; unmuted gives full opacity.
            if ((dirtyFlags & 0x1201L) != 0) {
                boolean modelRoomMute = false;
                if (model != null) {
                    // read model.roomMute
                    modelRoomMute = model.isRoomMute();
                }
                if ((dirtyFlags & 0x1201L) != 0) {
                    if (modelRoomMute) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x400000000000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000000000L;
                    }
                }
                imInputTvHint = ((modelRoomMute) ? (imInputTv.getResources().getString(R.string.gsl_saas_teacher_close_im)) : (imInputTv.getResources().getString(R.string.gsl_saas_self_audio_open2)));
                roomMuteAlpha = ((modelRoomMute) ? (0.5f) : (1.0f));
            }
        }

        OnClickListenerImpl1 listenerFullScreenOnClick = null;
        OnClickListenerImpl listenerImTabOnClick = null;
        // With no listener both locals stay null, so the full-screen and tab views below get their
        // click listeners removed.
        if (((dirtyFlags & 0x1002L) != 0) && (listener != null)) {
            if (mListenerImTabOnClickAndroidViewViewOnClickListener == null) {
                mListenerImTabOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            // setValue returns null for a null listener and the holder itself otherwise; the same
            // holder serves both the IM and notice tabs.
            listenerImTabOnClick = mListenerImTabOnClickAndroidViewViewOnClickListener.setValue(listener);
            if (mListenerFullScreenOnClickAndroidViewViewOnClickListener == null) {
                mListenerFullScreenOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }
            listenerFullScreenOnClick = mListenerFullScreenOnClickAndroidViewViewOnClickListener.setValue(listener);
        }

        boolean modelHideIMArea = false;
        // hideIMArea is only read when not in full screen; in full screen the right panel is
        // hidden anyway, so the value would not matter.
        if (((dirtyFlags & 0x800000000000L) != 0) && (model != null)) {
            // read model.hideIMArea
            modelHideIMArea = model.isHideIMArea();
        }

        int tabImUnselectedColor = 0;
        // Only runs when the IM tab is unselected; the colour is 98A2B2 if the tab is enabled and
        // black_3 if not.
        if ((dirtyFlags & 0x80000000000L) != 0) {
            boolean modelImTabEnable = false;
            if (model != null) {
                // read model.imTabEnable
                modelImTabEnable = model.isImTabEnable();
            }
            if ((dirtyFlags & 0x80000000000L) != 0) {
                dirtyFlags |= modelImTabEnable ? 0x400000L : 0x200000L;
            }
            tabImUnselectedColor = getColorFromResource(tabIm,
                    modelImTabEnable ? R.color.gsl_saas_98A2B2 : R.color.gsl_saas_black_3);
        }

        java.lang.String roomEndOrBeforeTip = null;
        boolean roomStateWaiting = false;
        // Runs when the room is not suspended (end tip needed) or the class type is non-zero
        // (waiting check needed); each part is guarded by its own bit.
        if ((dirtyFlags & 0x20004000000L) != 0) {
            // Reads the state again from the model when there is one; otherwise falls back to the
            // earlier local, which is null when the model is null.
            GslRoomState state = model != null ? model.getRoomState() : roomState;
            if ((dirtyFlags & 0x20000000000L) != 0) {
                // For any state other than END this gives the before-class tip; for example LIVING
                // yields that tip, though the placeholder is hidden then.
                boolean roomStateEnd = state == GslRoomState.ROOM_STATE_END;
                if ((dirtyFlags & 0x20000000000L) != 0) {
                    dirtyFlags |= roomStateEnd ? 0x10000000L : 0x8000000L;
                }
                roomEndOrBeforeTip = roomStateEnd
                        ? tvPlaceHolderTip.getResources().getString(R.string.gsl_saas_room_over)
                        : tvPlaceHolderTip.getResources().getString(R.string.gsl_saas_tip_before);
            }
            // Stays false unless the class type is non-zero, since the bit 0x4000000 is only
            // recorded for that case.
            roomStateWaiting = ((dirtyFlags & 0x4000000L) != 0) && state == GslRoomState.ROOM_STATE_WAITING;
        }

        // the animation shows only while waiting in a class whose type is not 0
        int lottieViewVisibility = 0;
        // Uses the same mask as the classType block, so the animation visibility is rewritten
        // whenever the class type, room state or model changes.
        if ((dirtyFlags & 0x100dL) != 0) {
            if (!modelClassTypeNotZero) {
                roomStateWaiting = false;
            }
            if ((dirtyFlags & 0x100dL) != 0) {
                dirtyFlags |= roomStateWaiting ? 0x1000000L : 0x800000L;
            }
            lottieViewVisibility = roomStateWaiting ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Suspend wins over the end and before-class tips; for example SUSPEND gives the suspend
        // string, END the room-over string, WAITING the before-class tip.
        java.lang.String placeHolderTip = ((dirtyFlags & 0x1005L) != 0)
                ? (roomStateSuspend ? tvPlaceHolderTip.getResources().getString(R.string.gsl_saas_room_suspend) : roomEndOrBeforeTip)
                : null;
        // Selected IM tab text is white; otherwise the colour worked out from imTabEnable is used.
        // The value is only used when the mask matches and tabIm is written.
        int tabImTextColor = ((dirtyFlags & 0x1181L) != 0)
                ? (modelSelectTabIm ? getColorFromResource(tabIm, R.color.gsl_saas_white) : tabImUnselectedColor)
                : 0;

        int rightLayoutVisibility = 0;
        // Full screen forces the IM area hidden: fullScreen true gives GONE for the right panel
        // whatever hideIMArea says; fullScreen false, hideIMArea true also gives GONE; both false
        // gives VISIBLE.
        if ((dirtyFlags & 0x1031L) != 0) {
            if (modelIsFullScreen) {
                modelHideIMArea = true;
            }
            if ((dirtyFlags & 0x1031L) != 0) {
                dirtyFlags |= modelHideIMArea ? 0x4000000000L : 0x2000000000L;
            }
            rightLayoutVisibility = modelHideIMArea ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // batch finished
        if ((dirtyFlags & 0x1005L) != 0) {
            this.flPlaceHolder.setVisibility(flPlaceHolderVisibility);
            this.mboundView1.setVisibility(mboundView1Visibility);
            TextViewBindingAdapter.setText(this.tvPlaceHolderTip, placeHolderTip);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            this.imContainer.setVisibility(imContainerVisibility);
            this.noticeContainer.setVisibility(noticeContainerVisibility);
            ViewBindingAdapter.setBackground(this.tabIm, tabImBackground);
            ViewBindingAdapter.setBackground(this.tabNotice, tabNoticeBackground);
            this.tabNotice.setTextColor(tabNoticeTextColor);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            this.imInputTv.setHint(imInputTvHint);
            // View.setAlpha exists from API level 11, so on older builds the dim effect is not
            // applied.
            if (getBuildSdkInt() >= 11) {
                this.ivHotWord.setAlpha(roomMuteAlpha);
                this.privateIv.setAlpha(roomMuteAlpha);
            }
        }
        // The numbered callbacks do not depend on any value, so they are attached only on a full
        // rebind.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.imInputTv.setOnClickListener(mCallback3);
            this.ivHotWord.setOnClickListener(mCallback1);
            this.privateIv.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            TextViewBindingAdapter.setText(this.imInputTv, modelInputText);
        }
        if ((dirtyFlags & 0x100dL) != 0) {
            this.lottieView.setVisibility(lottieViewVisibility);
        }
        // Rewritten on listener changes, so the full-screen and tab views always hold holders
        // filled with the current listener, or null.
        if ((dirtyFlags & 0x1002L) != 0) {
            this.mboundView5.setOnClickListener(listenerFullScreenOnClick);
            this.mboundView6.setOnClickListener(listenerFullScreenOnClick);
            this.tabIm.setOnClickListener(listenerImTabOnClick);
            this.tabNotice.setOnClickListener(listenerImTabOnClick);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, fullScreenText);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, modelRoomInfo);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            ViewBindingAdapter.setBackground(this.privateIv, privateIvBackground);
        }
        if ((dirtyFlags & 0x1031L) != 0) {
            this.rightLayout.setVisibility(rightLayoutVisibility);
        }
        // Kept apart from the 0x1081 block because the IM tab text colour also depends on
        // imTabEnable.
        if ((dirtyFlags & 0x1181L) != 0) {
            this.tabIm.setTextColor(tabImTextColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener = mListener;

        // Source ids match those given to the numbered callbacks: 1 is the hot-word button, 2 the
        // private-send button, 3 the IM input field. A null listener makes the click do nothing.
        switch(sourceId) {
            case 1: {
                if (listener != null) {
                    listener.hotWorldOnClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                if (listener != null) {
                    listener.sendPrivateOnClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                if (listener != null) {
                    listener.imInputOnClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Filled by setValue during executeBindings; the holder is only attached to views when
         * this is non-null.
         */
        private com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener value;
        public OnClickListenerImpl setValue(com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener value) {
            this.value = value;
            // Returning null for a null listener lets the caller remove the click listener instead
            // of attaching a holder that would fail on click.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is not re-checked here; a holder is only attached after setValue returned it
            // for a non-null listener.
            this.value.imTabOnClick(view); 
        }
    }
    /**
     * Same scheme as OnClickListenerImpl but forwards to the full-screen handler; one instance
     * serves both the frame and the text view that toggle full screen.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener value;
        public OnClickListenerImpl1 setValue(com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.fullScreenOnClick(view); 
        }
    }
}
