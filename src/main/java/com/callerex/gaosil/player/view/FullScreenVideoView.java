/*
 * Extends GslVideoView into a player that enters full screen before playback. startPlay first
 * forces the host activity into sensor-driven landscape and full screen, then starts playback
 * through the parent. The constructor also adapts the layout to display cutouts, and onBackPressed
 * returns false.
 */
package com.callerex.gaosil.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import com.callerex.gaosil.util.CutoutUtil;
import com.callerex.gaosil.util.PlayerUtils;

public class FullScreenVideoView extends GslVideoView {
    public FullScreenVideoView(Context context) {
        this(context, null);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CutoutUtil.adaptCutoutAboveAndroidP(context, true);
    }

    @Override
    public void startFullScreenDirectly() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Without a hosting activity, neither the orientation change nor full screen happens, but
        // startPlay still goes on to start playback.
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        startFullScreen();
    }

    @Override
    protected void startPlay() {
        startFullScreenDirectly();
        super.startPlay();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
