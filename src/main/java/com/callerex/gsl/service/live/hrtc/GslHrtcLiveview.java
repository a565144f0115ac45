/*
 * A FrameLayout that keeps a SurfaceView placed as its first child in step with its own on-screen
 * state. When this view's visibility or an ancestor's changes, it shows the SurfaceView only while
 * isShown() holds. That is, it must be visible and attached with every ancestor visible; otherwise
 * it sets the child to GONE. The layout and visibility hooks also log their inputs for debugging.
 */
package com.callerex.gsl.service.live.hrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.callerex.gsl.common.util.GslSDKLog;

public class GslHrtcLiveview extends FrameLayout {

	public GslHrtcLiveview(Context context) {
		super(context);
	}

	public GslHrtcLiveview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GslHrtcLiveview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		GslSDKLog.d("onVisibilityChanged:"+changedView+"--"+visibility);
		// Only index 0 is checked; any later children keep whatever visibility they already have.
		View child=this.getChildAt(0);
		GslSDKLog.d("onVisibilityChanged child:"+child);
		
		GslSDKLog.d("onVisibilityChanged getVisibility():"+this.getVisibility());
		GslSDKLog.d("onVisibilityChanged isShown():"+this.isShown());
		// The instanceof test also rejects null. A first child that is not a SurfaceView is left
		// untouched.
		if(child!=null&&child instanceof SurfaceView) {
			
			if(this.isShown()) {
				child.setVisibility(View.VISIBLE);
			}else {
				child.setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	public void onWindowSystemUiVisibilityChanged(int visible) {
		super.onWindowSystemUiVisibilityChanged(visible);
	
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Layout itself is done by FrameLayout; these lines only log the new bounds and resulting
		// width.
		GslSDKLog.d("onLayout:"+"changed:"+changed+"--left:"+left+"--top:"+top+"--right:"+right+"--bottom:"+bottom);
		GslSDKLog.d("onLayout:"+"changed:"+"getWidth():"+this.getWidth());
	}

}
