/*
 * A touch-through helper activity that takes one screenshot and delivers a cropped part of it to
 * the HRTC engine's snapshot callback. One second after creation, it starts a ScreenCapture whose
 * success listener crops the screen image using the location, width and height passed as intent
 * extras. It saves the crop as a JPEG and hands it to snapshotCallBack. Once the capture activity
 * result arrives, a five-second timer reports null if no crop was delivered, then finishes the
 * activity. Callers must therefore accept either a Bitmap or null.
 */
package com.callerex.gsl.service.live.hrtc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.shark.screencapture.ScreenCapture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCapterActivity extends AppCompatActivity{
    private String TAG="ScreenCapterActivity";
	private ScreenCapture mScreenCapture;
	/**
	 * Set only after a crop has been passed to the callback. The five-second check reads it to
	 * decide whether to report null.
	 */
	private boolean isSuccess;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 窗口不接收触摸事件，且可超出屏幕边界
		this.getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		// The window flags are written before super.onCreate so they are in place when the window
		// is set up.
		super.onCreate(savedInstanceState);
		// Capture starts one second after creation rather than immediately. The delay is posted on
		// the main-thread Handler created here.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				mScreenCapture = ScreenCapture.newInstance(ScreenCapterActivity.this);
				mScreenCapture.setCaptureListener(new ScreenCapture.OnCaptureListener() {
					
					@Override
					public void onScreenCaptureSuccess(Bitmap bitmap, String savePath) {
						GslLiveEngineHrtcImpl engineHrtcImpl=GslLiveEngineHrtcImpl.getInstance();
						if(engineHrtcImpl!=null&&engineHrtcImpl.snapshotCallBack!=null) {
							
							// The extras describe the region to cut out. width and height default
							// to 0 when absent, and location must hold at least two ints.
							int[] location=getIntent().getIntArrayExtra("location");
							int w=getIntent().getIntExtra("width", 0);
							int h=getIntent().getIntExtra("height", 0);
							// 按传入的位置和尺寸裁剪整屏截图
					         Bitmap bitmap2=Bitmap.createBitmap(bitmap, location[0], location[1]+40,  w-130,  h-100); 
					         // For location {100, 200}, width 500 and height 400, the crop starts
					         // at (100, 240) and is 370 by 300. w must exceed 130 and h exceed
					         // 100, with the region inside the screenshot, or createBitmap throws.
					         saveMyBitmap(bitmap2);
							engineHrtcImpl.snapshotCallBack.onSnapshotComplete(bitmap2);
							// Marked only after the callback ran, so the timeout path will not
							// also report null.
							isSuccess=true;
						}
						Log.d(TAG, "onScreenCaptureSuccess"+" "+"savePath:"+savePath);
					}
					
					@Override
					public void onScreenCaptureFailed(String errorMsg) {
						Log.d(TAG, "onScreenCaptureFailed"+" "+"errorMsg:"+errorMsg);
					}
					
					@Override
					public void onScreenRecordStart() {
						Log.d(TAG, "onScreenRecordStart");
					}
					
					@Override
					public void onScreenRecordStop() {
						Log.d(TAG, "onScreenRecordStop");
					}
					
					@Override
					public void onScreenRecordSuccess(String savePath) {
						Log.d(TAG, "onScreenRecordSuccess"+" "+"savePath:"+savePath);
					}
					
					@Override
					public void onScreenRecordFailed(String errorMsg) {
						Log.d(TAG, "onScreenRecordFailed"+" "+"errorMsg:"+errorMsg);
					}
				});
				if(mScreenCapture!=null) {
					mScreenCapture.screenCapture();
				}
			}
		}, 1000);
		
	}

	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Forwarded so the capture object can handle the result of its own request. It is
	        // skipped once onDestroy has cleared it.
	        if (mScreenCapture != null) {
	            mScreenCapture.onActivityResult(requestCode, resultCode, data);
	        }
	        // 5 秒后若仍未截图成功则回调 null，并关闭页面
	        new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// If no crop was delivered within five seconds, the callback gets null. The
					// activity finishes either way.
					if(!isSuccess) {
						GslLiveEngineHrtcImpl engineHrtcImpl=GslLiveEngineHrtcImpl.getInstance();
						if(engineHrtcImpl!=null&&engineHrtcImpl.snapshotCallBack!=null) {
							engineHrtcImpl.snapshotCallBack.onSnapshotComplete(null);
						}
					}
					// Each onActivityResult call schedules its own finish after five seconds.
					ScreenCapterActivity.this.finish();
				}
			}, 5000);
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        return super.onTouchEvent(event);
	    }

	    @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        if (mScreenCapture != null) {
	            mScreenCapture.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Released and nulled so later result or permission callbacks are no longer forwarded.
	        if (mScreenCapture != null) {
	            mScreenCapture.clearup();
	            mScreenCapture = null;
	        }
	    }
	    
	    public void saveMyBitmap(Bitmap bitmap){
	        // Each call overwrites the same file, so only the latest crop is kept there.
	        File f = new File("/storage/emulated/0/Android/data/gaosi.com.learn/cache/ScreenCapture/screenshot/2.jpg");
	           FileOutputStream fos = null;
	           try {
	                 fos = new FileOutputStream(f);
	            } catch (FileNotFoundException e) {
	               e.printStackTrace();
	               Log.e("FFF", e.getMessage());
	            }
	           // If the file could not be opened, nothing is written and the exception has already
	           // been logged.
	           if (fos == null) {
	               return;
	           }
	           // Quality 100 is the JPEG maximum. Flush and close failures below are logged but
	           // not rethrown, so callers never see them.
	           bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	           try {
	                fos.flush();
	           } catch (IOException e) {
	                e.printStackTrace();
	                Log.e("FFF", e.getMessage());
	           }
	           try {
	                fos.close();
	           } catch (IOException e) {
	                 e.printStackTrace();
	                 Log.e("FFF", e.getMessage());
	            } 

	           }
}
