/*
 * SurfaceViewRenderer subclass whose constructors and setLayoutParams only delegate to the parent,
 * so it renders and lays out exactly as the base renderer.
 */
package com.velmeren.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import org.tkwebrtc.SurfaceViewRenderer;

public class TkSurfaceViewRenderer extends SurfaceViewRenderer {


    public TkSurfaceViewRenderer(Context context) {
        super(context);
    }

    public TkSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }
}
