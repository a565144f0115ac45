/*
 * Holds the observable state of one participant entry: identity, name, role, mute, audio and video
 * availability, paint authority, volume and a voice icon resource id. Only properties with a
 * @Bindable getter notify data binding when set. isPush, showType, hasSetupVideo, handStatus and
 * vp are plain fields whose setters send no notification, so bound views do not refresh when they
 * change. Defaults are a voice icon resource, role STUDENT, hand state DONE, push and IM tab
 * selection true, and an empty vp.
 */
package com.callerex.gsl.gsl_saas.live.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.callerex.gsl.common.GslRole;
import com.callerex.gsl.gsl_saas.BR;
import com.callerex.gsl.gsl_saas.R;

public class GslLinkAreaDataObs extends BaseObservable {
    /**
     * Stores an Android drawable resource id, not an image; setVoiceImg must be given another
     * resource id.
     */
    private int voiceImg = R.mipmap.gsl_saas_stage_voice_none;

    private boolean isSelf;

    private String userId;

    private String name;

    private int volume;

    /**
     * Plain accessor pair: setPush sends no property notification, so a view bound to isPush does
     * not refresh until it is rebound.
     */
    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    private boolean isPush = true;

    /**
     * showType starts at 0 and, like isPush, changes without notifying bound views.
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    private int showType = 0;

    @Bindable
    public boolean isTabImSelected() {
        return tabImSelected;
    }

    public void setTabImSelected(boolean tabImSelected) {
        this.tabImSelected = tabImSelected;
        notifyPropertyChanged(BR.tabImSelected);
    }

    private boolean tabImSelected = true;

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    private boolean isPaintAuth;

    @Bindable
    public boolean isPaintAuth() {
        return isPaintAuth;
    }

    public void setPaintAuth(boolean paintAuth) {
        isPaintAuth = paintAuth;
        notifyPropertyChanged(BR.paintAuth);
    }

    private boolean isAudioMute;

    @Bindable
    public boolean isAudioMute() {
        return isAudioMute;
    }

    public void setAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
        notifyPropertyChanged(BR.audioMute);
    }


    @Bindable
    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
        notifyPropertyChanged(BR.self);
    }

    @Bindable
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        notifyPropertyChanged(BR.userId);
    }



    @Bindable
    public int getVoiceImg() {
        return voiceImg;
    }

    public void setVoiceImg(int voiceImg) {
        this.voiceImg = voiceImg;
        notifyPropertyChanged(BR.voiceImg);
    }


    @Bindable
    public int getVolume() {
        return volume;
    }

    /**
     * Stores the raw value with no clamping; voiceImg is not derived from it here, so the icon
     * changes only when setVoiceImg is also called.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        notifyPropertyChanged(BR.volume);
    }


    @Bindable
    public GslRole getRole() {
        return role;
    }

    public void setRole(GslRole role) {
        this.role = role;
        notifyPropertyChanged(BR.role);
    }

    /**
     * New entries default to STUDENT until setRole is called.
     */
    private GslRole role = GslRole.STUDENT;

    public boolean isHasSetupVideo() {
        return hasSetupVideo;
    }

    public void setHasSetupVideo(boolean hasSetupVideo) {
        this.hasSetupVideo = hasSetupVideo;
    }

    private boolean hasSetupVideo;

    public HandUpState getHandStatus() {
        return handStatus;
    }

    public void setHandStatus(HandUpState handStatus) {
        this.handStatus = handStatus;
    }

    /**
     * Starts as DONE, whose code is 0.
     */
    private HandUpState handStatus = HandUpState.DONE;

    public String getVp() {
        return vp;
    }

    public void setVp(String vp) {
        this.vp = vp;
    }

    /**
     * Initialised to the empty string rather than null, so getVp returns non-null unless null is
     * set explicitly.
     */
    private String vp         = "";

    @Bindable
    public boolean isAudioAvaiable() {
        return audioAvaiable;
    }

    public void setAudioAvaiable(boolean audioAvaiable) {
        this.audioAvaiable = audioAvaiable;
        notifyPropertyChanged(BR.audioAvaiable);
    }

    @Bindable
    public boolean isVideoAvaiable() {
        return videoAvaiable;
    }

    public void setVideoAvaiable(boolean videoAvaiable) {
        this.videoAvaiable = videoAvaiable;
        notifyPropertyChanged(BR.videoAvaiable);
    }

    /**
     * One declaration covers both flags; each starts false.
     */
    private boolean audioAvaiable, videoAvaiable;

    /**
     * Each constant carries a numeric code separate from its ordinal. DONE is declared last with
     * code 0, so for example RAISE has ordinal 0 but code 1, and DONE has ordinal 3 but code 0.
     * Conversions to and from numbers must use code, not ordinal().
     */
    public enum HandUpState {
        RAISE(1), WAVE(2), DOWN(3), DONE(0);
        public int code;

        HandUpState(int code) {
            this.code = code;
        }
    }

}
