/*
 * Immutable player settings built through a Builder: each setter returns the builder for chaining,
 * and build copies the current values into final fields. Any value left unset keeps the builder
 * default. By default the SurfaceView is off, media codec is off, audio focus is on, parallel play
 * is off and the screen scale is the default one, and a missing player factory becomes a
 * MediaPlayerFactory. VideoViewManager hands out the result as the shared config.
 */
package com.callerex.gaosil.player.view;

import com.callerex.gaosil.player.MediaPlayerFactory;
import com.callerex.gaosil.player.PlayerFactory;


/**
 * 播放器全局配置（VideoViewManager.setConfig），GslVideoView 创建时读取
 */
public class VideoViewConfig {

    public final boolean mUsingSurfaceView;
    public final boolean mEnableMediaCodec;
    public final boolean mEnableAudioFocus;
    public final boolean mEnableParallelPlay;
    /**
     * The raw type means createPlayer is seen as returning AbstractPlayer.
     */
    public final PlayerFactory mPlayerFactory;
    public final int mScreenScaleType;

    private VideoViewConfig(Builder builder) {
        mUsingSurfaceView = builder.usingSurfaceView;
        mEnableMediaCodec = builder.enableMediaCodec;
        mEnableAudioFocus = builder.enableAudioFocus;
        mEnableParallelPlay = builder.enableParallelPlay;
        // A null factory, whether set explicitly or left unset, falls back here, so mPlayerFactory
        // is never null.
        mPlayerFactory = builder.playerFactory == null ? new MediaPlayerFactory() : builder.playerFactory;
        mScreenScaleType = builder.screenScaleType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean usingSurfaceView;
        private boolean enableMediaCodec;
        /**
         * Audio focus is the only boolean setting that is on by default.
         */
        private boolean enableAudioFocus = true;
        private boolean enableParallelPlay;
        private PlayerFactory playerFactory;
        private int screenScaleType = GslVideoView.SCREEN_SCALE_DEFAULT;

        public Builder setUsingSurfaceView(boolean usingSurfaceView) {
            this.usingSurfaceView = usingSurfaceView;
            return this;
        }

        public Builder setEnableMediaCodec(boolean enableMediaCodec) {
            this.enableMediaCodec = enableMediaCodec;
            return this;
        }

        public Builder setEnableAudioFocus(boolean enableAudioFocus) {
            this.enableAudioFocus = enableAudioFocus;
            return this;
        }

        public Builder setEnableParallelPlay(boolean enableParallelPlay) {
            this.enableParallelPlay = enableParallelPlay;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public Builder setScreenScaleType(int screenScaleType) {
            this.screenScaleType = screenScaleType;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
