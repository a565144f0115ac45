/*
 * Mutable holder saying whether video and audio are played and whether video, audio, screen, media
 * or file are published. It also keeps a play type, renderer, scaling mode and camera id. Unlike
 * the neighbouring entities, it has no @SerializedName keys and does not extend BaseEntity. Every
 * boolean starts false and every reference starts null until a setter runs.
 */
package com.velmeren.room.entity;

import org.tkwebrtc.RendererCommon;

public class PlayState {
    private boolean isPlayVideo;
    private String cameraId;

    public boolean isPlayVideo() {
        return isPlayVideo;
    }

    public void setPlayVideo(boolean isPlayVideo) {
        this.isPlayVideo = isPlayVideo;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean isPlayAudio) {
        this.isPlayAudio = isPlayAudio;
    }

    public PlayType getType() {
        return type;
    }

    public void setType(PlayType type) {
        this.type = type;
    }

    /**
     * The renderer is typed Object, so any view or sink can be stored, and callers must cast it
     * back.
     */
    public Object getRenderer() {
        return renderer;
    }

    public void setRenderer(Object renderer) {
        this.renderer = renderer;
    }

    /**
     * These fields are declared after the first accessors; field order has no effect on behavior.
     */
    private boolean isPlayAudio;
    private PlayType type;
    private Object renderer;
    private boolean isPublishVideo;
    private boolean isPublishAudio;
    private boolean isPublishScreen;
    private boolean isPublishMedia;
    private boolean isPublishFile;

    /**
     * Scaling type from the WebRTC renderer helper, null until setMode is called.
     */
    private RendererCommon.ScalingType mode;

    public boolean isPublishVideo() {
        return isPublishVideo;
    }

    public void setPublishVideo(boolean isPublishVideo) {
        this.isPublishVideo = isPublishVideo;
    }

    public boolean isPublishAudio() {
        return isPublishAudio;
    }

    public void setPublishAudio(boolean isPublishAudio) {
        this.isPublishAudio = isPublishAudio;
    }

    public boolean isPublishScreen() {
        return isPublishScreen;
    }

    public void setPublishScreen(boolean isPublishScreen) {
        this.isPublishScreen = isPublishScreen;
    }

    public boolean isPublishMedia() {
        return isPublishMedia;
    }

    public void setPublishMedia(boolean isPublishMedia) {
        this.isPublishMedia = isPublishMedia;
    }

    public boolean isPublishFile() {
        return isPublishFile;
    }

    public void setPublishFile(boolean isPublishFile) {
        this.isPublishFile = isPublishFile;
    }

    public RendererCommon.ScalingType getMode() {
        return mode;
    }

    public void setMode(RendererCommon.ScalingType mode) {
        this.mode = mode;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
}
