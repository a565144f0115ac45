/*
 * Holds observable view state for a live room so that Android data binding can refresh views:
 * mute, full screen, IM area and tab, media flow, input text, room info and state, class type and
 * layout mode. Each setter stores its value and then calls notifyPropertyChanged with the
 * generated BR id of the matching @Bindable getter, so any bound expression reading that getter is
 * re-evaluated. setRoomMute is the one setter with side effects: it also drives UIController and
 * clears the input text.
 */
package com.callerex.gsl.gsl_saas.live.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.callerex.gsl.gsl_saas.BR;
import com.callerex.gsl.gsl_saas.live.control.UIController;
import com.callerex.gsl.manager.room.GslRoomManager;
import com.callerex.gsl.manager.room.constant.GslRoomState;

public class GslHomeDataObs extends BaseObservable {

    /**
     * Read once from the GslRoomManager singleton when this object is constructed; later room
     * changes reach bound views only through setRoomState.
     */
    private GslRoomState roomState = GslRoomManager.getInstance().getRoomState();
    private boolean isRoomMute;
    private boolean isFullScreen;
    private boolean isHideIMArea;
    private boolean isMediaFlow;
    /**
     * Both this flag and imTabEnable start true, so the IM tab reads as selected and enabled
     * before any setter runs.
     */
    private boolean isSelectTabIm = true;

    private boolean imTabEnable = true;

    /**
     * Boxed Boolean starting at false, so the getter returns non-null unless setInputClosed(null)
     * is called explicitly.
     */
    private Boolean inputClosed = false;

    public void setClassType(int classType) {
        this.classType = classType;
        notifyPropertyChanged(BR.classType);
    }

    @Bindable
    public int getClassType() {
        return classType;
    }

    private int classType = 0;

    @Bindable
    public boolean isSendPrivate() {
        return isSendPrivate;
    }

    public void setSendPrivate(boolean sendPrivate) {
        isSendPrivate = sendPrivate;
        notifyPropertyChanged(BR.sendPrivate);
    }

    private boolean isSendPrivate = false;

    @Bindable
    public Boolean getInputClosed() {
        return inputClosed;
    }

    public void setInputClosed(Boolean inputClosed) {
        this.inputClosed = inputClosed;
        notifyPropertyChanged(BR.inputClosed);
    }

    @Bindable
    public boolean isImTabEnable() {
        return imTabEnable;
    }

    public void setImTabEnable(boolean imTabEnable) {
        this.imTabEnable = imTabEnable;
        notifyPropertyChanged(BR.imTabEnable);
    }

    private String roomInfo;
    @Bindable
    public String getRoomInfo() {
        return roomInfo;
    }
    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
        notifyPropertyChanged(BR.roomInfo);
    }

    @Bindable
    public boolean isSelectTabIm() {
        return isSelectTabIm;
    }

    public void setSelectTabIm(boolean selectTabIm) {
        isSelectTabIm = selectTabIm;
        notifyPropertyChanged(BR.selectTabIm);
    }

    @Bindable
    public GslRoomState getRoomState() {
        return roomState;
    }

    public void setRoomState(GslRoomState roomState) {
        this.roomState = roomState;
        notifyPropertyChanged(BR.roomState);
    }

    @Bindable
    public boolean isRoomMute() {
        return isRoomMute;
    }

    /**
     * Muting hides the input window and the hot dialog, then clears the text; setInputText fires
     * its own inputText notification before roomMute is notified, so observers see the cleared
     * text first. Unmuting only flips the flag and notifies: nothing is reopened and no text is
     * restored.
     */
    public void setRoomMute(boolean roomMute) {
        isRoomMute = roomMute;
        if (isRoomMute) {
            UIController.INSTANCE.hideInputWindow();
            UIController.INSTANCE.hideHotDialog();
            setInputText("");
        }
        notifyPropertyChanged(BR.roomMute);
    }

    @Bindable
    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        notifyPropertyChanged(BR.fullScreen);
    }

    @Bindable
    public boolean isHideIMArea() {
        return isHideIMArea;
    }

    public void setHideIMArea(boolean hideIMArea) {
        isHideIMArea = hideIMArea;
        notifyPropertyChanged(BR.hideIMArea);
    }

    @Bindable
    public boolean isMediaFlow() {
        return isMediaFlow;
    }

    public void setMediaFlow(boolean mediaFlow) {
        isMediaFlow = mediaFlow;
        notifyPropertyChanged(BR.mediaFlow);
    }

    private String inputText;


    /**
     * layoutMode starts at 0 and is passed on to bound views unchecked.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        notifyPropertyChanged(BR.layoutMode);

    }

    @Bindable
    public int getLayoutMode() {
        return layoutMode;
    }

    private int layoutMode = 0;



    @Bindable
    public String getInputText() {
        return inputText;
    }

    /**
     * Accepts null; inputText is null until the first call, and setRoomMute(true) resets it to the
     * empty string.
     */
    public void setInputText(String inputText) {
        this.inputText = inputText;
        notifyPropertyChanged(BR.inputText);
    }

}
