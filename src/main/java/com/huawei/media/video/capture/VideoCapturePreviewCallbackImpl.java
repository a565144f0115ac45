/*
 * Drives an Android camera through a preview-callback pipeline and hands each NV21 preview frame
 * to native code through JNIBridge, optionally first through a GL beauty filter whose output comes
 * back via onOutputBeautifiedFrame. The constructor stores the camera and device. startCapture
 * configures size, format, frame rate and focus and registers for surface events, but does not
 * start the preview. surfaceCreated queues three reusable frame buffers and attaches the display.
 * surfaceChanged then starts the preview. stopCapture and destroyCapture undo these steps in that
 * order, and every entry point except enableBeauty's support probe runs under captureSysLock.
 */
package com.huawei.media.video.capture;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.huawei.media.video.CaptureCapabilityAndroid;
import com.huawei.media.video.JNIBridge;
import com.huawei.media.video.LogFile;
import com.huawei.media.video.LogUtils;
import com.huawei.media.video.ViERenderer;
import com.huawei.media.video.VideoCapture;
import com.huawei.media.video.VideoCaptureDeviceInfo;
import com.huawei.media.video.gip.GLBeautyProcessNv21ToNv21;

import java.util.List;
import java.util.Locale;

public class VideoCapturePreviewCallbackImpl extends VideoCaptureBase implements VideoCapture, Camera.PreviewCallback,
                                               SurfaceHolder.Callback, GLBeautyProcessNv21ToNv21.OutputCallback  {

	/**
	 * Levels above 2 turn on per-frame verbose logs, and levels above 1 turn on debug.
	 */
	private static int LOGLEVEL = 2;
	private static boolean VERBOSE = LOGLEVEL>2;
	
	private static boolean DEBUG = LOGLEVEL>1;

	private static String TAG = "hme_engine_java[CamP]";
	
	/**
	 * Sets how many byte arrays are queued with the camera for buffered preview callbacks,
	 * matching the three g_buffer fields.
	 */
	private static final int numCaptureBuffers = 3;

	/**
	 * This counter is shared by all instances, and onPreviewFrame uses it to log the frame length
	 * once every 1800 frames.
	 */
	private static int cameraCnt = 0;

	private VideoCaptureDeviceInfo.AndroidVideoCaptureDevice currentDevice = null;		
	protected CaptureCapabilityAndroid currentCapability = null;
	/**
	 * Filled by PixelFormat.getPixelFormatInfo and overwritten by checkFormatBits, so its
	 * bitsPerPixel always describes the format last chosen; buffer sizes are computed from it.
	 */
	PixelFormat pixelFormat = null;										
	
	/**
	 * NV21 is the preferred and fallback preview format when the requested one is not offered.
	 */
	private int  PIXEL_FORMAT = ImageFormat.NV21;
	/**
	 * Set by the constructor and cleared by destroyCapture; the surface callbacks do nothing to
	 * the camera once it is false.
	 */
	private boolean captureSystemRunFlag = false;
	/**
	 * Byte length a preview frame must have to be forwarded; frames of any other length are only
	 * logged.
	 */
	protected int  expectedFrameSize = 0;
	/**
	 * Format code passed to native code with unfiltered frames; filtered frames carry the format
	 * reported by the beauty processor instead.
	 */
	private int  outputPixelForamt = 12;
	/**
	 * True from the moment surfaceCreated attaches the display until surfaceChanged starts the
	 * preview, so a repeated surfaceCreated in between does not set up callbacks twice.
	 */
	private boolean isStartPreviewFlag = false;
	private SurfaceHolder localPreview = null;
	/**
	 * When true, onPreviewFrame gives each delivered array back to the camera with
	 * addCallbackBuffer so the three buffers keep circulating.
	 */
	private boolean ownsBuffers = false;
	/**
	 * Size the g_buffer arrays were last allocated with; addCallbackBuffersForCamera reuses them
	 * only while the size is unchanged, and freeResource resets it to 0.
	 */
	private int  capMemorySize = 0;

	protected GLBeautyProcessNv21ToNv21 beautyProcess = null;
	protected boolean enablePreProcess = false;
	private float buffingLevel = 0.5f;
	private float complexionAlpha = 0.5f;
	/**
	 * Beauty support probe result shared by all instances: -1 not yet checked, 0 unsupported or
	 * check in progress, 1 supported.
	 */
	private static int isSupportBeautyFlag = -1;
	private byte[] g_buffer1= null;
	private byte[] g_buffer2= null;
	private byte[] g_buffer3= null;
	private static final String java_version = "LOG-iMedia Video BUSINESS " + "1.2.3.B010";

	
	public VideoCapturePreviewCallbackImpl(int captureIdIn,
			long nativeContextIn, Camera camera, VideoCaptureDeviceInfo.AndroidVideoCaptureDevice device) {

		LogUtils.i(TAG, "enter VideoCapturePreviewCallbackImpl! java version:" + java_version);
		this.captureSysLock.lock();
		try {
			this.currentCapability = new CaptureCapabilityAndroid();
			this.pixelFormat = new PixelFormat();
	
			this.captureID = captureIdIn;

			this.nativeContext = nativeContextIn;
			this.camera = camera;
			this.currentDevice = device;
			// Fills pixelFormat for NV21 so bitsPerPixel is known before any format is chosen; a
			// result of -1 means the format is unknown and is only logged.
			PixelFormat.getPixelFormatInfo(PIXEL_FORMAT, pixelFormat);

			// Marks the capture system live, which the surface callbacks and destroyCapture test
			// before touching the camera.
			captureSystemRunFlag = true;
			if (pixelFormat.bitsPerPixel == -1) {
				LogUtils.e(TAG,
						"VideoCapturePreviewCallbackImpl fail! not support format:"
								+ PIXEL_FORMAT);
			}
		} finally {
			this.captureSysLock.unlock();
		}

		LogUtils.i(TAG,
				"VideoCapturePreviewCallbackImpl.java! leave VideoCapturePreviewCallbackImpl!");
	}

	/**
	 * 设置采集参数
	 *
	 * PicFormat	1	int	 preview 格式
	 *                  NV16 = 16，
	 *                  NV21 = 17,
	 *                  RGB 565 = 4,
	 *	desiredWidth	2	int	 宽
	 *	desiredHeight	3	int	 高
	 *	desiredMaxFps	4	int	 帧率
	 */
	public int startCapture(int width, int height, int minFPS,
			int previewImageType) {

		LogUtils.i(TAG, "StartCapture " + width + "x" + height + "@" + minFPS
				+ " previewImageType:" + previewImageType);

		this.captureSysLock.lock();
		try {
			// The beauty processor is created and sized even when filtering is off, so a later
			// enableBeauty(true) only has to switch it on and start it.
			if (beautyProcess == null) {
				beautyProcess = new GLBeautyProcessNv21ToNv21();
			}
			beautyProcess.setOutputCallback(this);
			beautyProcess.configureOutputSize(width, height);
			if (enablePreProcess)
			{
				beautyProcess.enableBeauty(true, buffingLevel,
						complexionAlpha);		
				beautyProcess.start();
			}

			if (camera == null) {
				LogUtils.e(TAG, "Camera not initialized camera" + captureID);
				return -1;
			}

			if (currentCapability == null) {
				LogUtils.e(TAG, "null == currentCapability in StartCapture!");
				return -1;
			}

			// Width, height and rate are recorded before the camera is touched because
			// setPreviewCallback later sizes its buffers from currentCapability.
			currentCapability.width = width;
			currentCapability.height = height;
			currentCapability.maxFPS = minFPS;

			List<Integer> formats = camera.getParameters().getSupportedPreviewFormats();
			int formatSize = formats.size();
			if (formatSize <= 0) {
				LogUtils.e(TAG, "StartCapture: suport format num: "
						+ formatSize + "is invalid");
				return -1;
			}

			// Picks the requested format if the camera lists it, otherwise NV21, otherwise the
			// last listed format.
			int paraFormat = checkLocalSupportedFormat(previewImageType,
					formats);
			LogUtils.i(TAG, "StartCapture: current format:" + paraFormat);

			// Validates the chosen format and, as a side effect, loads its bits per pixel into
			// pixelFormat; 0 means even the NV21 fallback is unknown.
			paraFormat = checkFormatBits(paraFormat);
			if (paraFormat == 0) {
				return -1;
			}

			Camera.Parameters parameters = camera
					.getParameters();
			if (parameters == null) {
				LogUtils.e(TAG,
						"start capture! null == parameters!");
				return -1;
			}

			parameters.setPreviewSize(currentCapability.width,
					currentCapability.height);

			parameters.setPreviewFormat(paraFormat);

			// Nearest discrete frame rate from the legacy rate list, used only if no fps range
			// fits.
			Integer configFps = checkSupportedFps(minFPS, parameters);

			// 首先尝试用setPreviewFpsRange来设置
			List<int[]> fpsRange = parameters
					.getSupportedPreviewFpsRange();
			int InputFrameFps;

			// Fps ranges are expressed in thousandths of a frame per second, so 15 fps becomes
			// 15000.
			InputFrameFps = 1000 * minFPS;
			MatchPreviewFpsRange matchRange = (fpsRange != null)
					? new MatchPreviewFpsRange(InputFrameFps, fpsRange).invoke() : null;
			// A max of 0 means no supported range contains the target rate, so the legacy
			// setPreviewFrameRate path is tried next.
			if (matchRange != null && matchRange.getMaxFps() > 0) {
				parameters.setPreviewFpsRange(matchRange.getMinFps(), matchRange.getMaxFps());
			} else if (configFps > 0) { // 其次再试试setPreviewFrameRate
				LogUtils.i(TAG, "configFps:" + configFps
						+ ", InputFrameFps:" + InputFrameFps);
				parameters.setPreviewFrameRate(configFps);
			} else {
				LogUtils.i(TAG, "configFps <= 0");
			}

			// 设置自动对焦
			setFocusMode(parameters);

			LogUtils.i(TAG,
					"StartCapture! PIXEL_FORMAT:" + PIXEL_FORMAT + " Config PicFormat: "
							+ previewImageType + "current PicFormat:"
							+ paraFormat + " pixelFormat.bitsPerPixel:"
							+ pixelFormat.bitsPerPixel);

			camera.setParameters(parameters);
			// Registering for the renderer's surface events is what later starts the preview:
			// surfaceCreated attaches buffers and display, and surfaceChanged calls startPreview.
			localPreview = ViERenderer.getLocalRenderer();
			
			if (null == localPreview )
			{
				LogUtils.e(TAG, "localPreview null!!");
			} else {
				localPreview.addCallback(this);
			}
			
			// Bytes per frame, for example 640 x 480 at 12 bits per pixel gives 640*480*12/8 =
			// 460800.
			int bufSize = currentCapability.width * currentCapability.height
					* pixelFormat.bitsPerPixel / 8;
			
			// Cleared so the next surfaceCreated performs the buffer and display setup again.
			isStartPreviewFlag = false;
			expectedFrameSize = bufSize;
			LogUtils.i(TAG, "StartCapture success!");
		} catch (RuntimeException ex) {
			// Runtime exceptions propagate to the caller, while checked exceptions become the -2
			// return below; either way the finally block releases the lock.
			throw (ex);
		} catch (Exception ex) {
			LogUtils.e(TAG, "Failed to start camera");
			return -2;
		} finally {
			this.captureSysLock.unlock();
		}
		
		return 0;
	}

	public int stopCapture() {

		int retVal = 0;
		LogUtils.i(TAG, "Enter java StopCapture! isRunning:" + isRunning);
		this.captureSysLock.lock();
		try {

			// The beauty processor is stopped and dropped on every stop, so startCapture must run
			// again before filtering can resume.
			if (beautyProcess != null) {
				beautyProcess.stop();
				beautyProcess = null;
			}

			// Preview teardown is done only while the preview is running; a configured camera that
			// never started preview just has its surface callback removed.
			if (camera != null && isRunning) {
				try {
					openFlashLight(false);
					camera.stopPreview();
					isRunning = false;

					// Buffered callbacks exist from SDK level 8 on, so older systems clear the
					// plain preview callback instead.
					if (android.os.Build.VERSION.SDK_INT>7)
					{
						camera.setPreviewCallbackWithBuffer(null);
					} else {
						camera.setPreviewCallback(null);
					}

					if (localPreview != null) {
						localPreview.removeCallback(this);
					}
				} catch (RuntimeException ex) {
					throw (ex);

				} catch (Exception ex) {
					LogUtils.e(TAG, "Failed to stop camera");
					retVal = -1;
				}
			} else if (camera == null) {
				LogUtils.e(TAG,
						"camera==null or camera flag not true in StopCapture! flag: "
								+ isRunning);
				retVal = -1;
			} else {
				try {
					if (localPreview != null) {
						localPreview.removeCallback(this);
					}
				} catch (Exception ex) {
					LogUtils.e(TAG, "Failed to removeCallback!");
					retVal = -1;
				}
			}
		} catch (RuntimeException ex) {
			LogUtils.e(TAG, "stop camera RuntimeException");

			throw (ex);
		} catch (Exception ex) {
			LogUtils.e(TAG, "Failed to stop camera");
			Log.e(TAG, "Message" + ex.getMessage());
		} finally {
			this.captureSysLock.unlock();
		}
		if (retVal == 0) {
			LogUtils.i(TAG, "leave java StopCapture! isRunning:" + isRunning);
		}
		return retVal;
	}

	public int destroyCapture() {

		int retVal = 0;

		LogUtils.i(TAG, "enter destroyCapture!");

		this.captureSysLock.lock();
		try {
			LogUtils.i(TAG, "CaptureSystemRunFlag:" + captureSystemRunFlag
					+ " isRunningFlag:" + isRunning);

			// Teardown runs only once: captureSystemRunFlag is cleared both on success and when
			// release throws, so later calls skip straight to freeResource.
			if (captureSystemRunFlag) 
			{
				if (isRunning) {
					// stopCapture also stops the beauty processor, so the processor is stopped
					// directly only when the preview is not running.
					stopCapture();
				} else if (beautyProcess != null) {
					beautyProcess.stop();
					beautyProcess = null;
				}

				try {
					
					LogUtils.d(TAG, "before camera.release");
					
					if (camera != null)
					{
						camera.release();
						camera = null;
						// nativeContext is zeroed together with the camera so no frame can be
						// handed to native code for a released capture.
						nativeContext = 0;
					} else {
						LogUtils.d(TAG, "camera already free!");
					}
					
					LogUtils.d(TAG, "after camera.release");
				} catch (Exception ex) {
					LogUtils.e(TAG, "Failed to delete camera android! Msg: "
							+ ex.getMessage());
					captureSystemRunFlag = false;
					return -1;
				}
				captureSystemRunFlag = false;
			}
			
			// Drops every reference, including the frame buffers, so this object cannot capture
			// again without being rebuilt.
			freeResource();
		} finally {
			this.captureSysLock.unlock();
		}
		LogUtils.i(TAG, "leave destroyCapture!");
		return retVal;
	}

	public int openFlashLight(boolean onFlag) {
		return controlFlashLight(onFlag);
	}

	public int setPreviewRotation(int rotation) {
		
		int retVal = 0;

		LogUtils.i(TAG, "SetPreviewRotation start, rotation=" + rotation);

		this.captureSysLock.lock();
		try {
			if (camera == null) {
				LogUtils.e(TAG, "Camera not initialized in SetPreviewRotation!");
				return -1;
			}

			boolean joinFlag = false;
			// joinFlag is computed but not read further in this method.
			joinFlag = isRunning != true;

			int degrees = rotation;
			// Front cameras of this type mirror the image, so the rotation is reversed, for
			// example 90 becomes (360-90)%360 = 270. The two listed models also add 180, so 90
			// becomes (360-90+180)%360 = 90.
			if (this.currentDevice.frontCameraType == VideoCaptureDeviceInfo.FrontFacingCameraType.Android23) {
				if (model.equals("GT-I9001") || model.equals("LG-E730")) {
					degrees = (360 - rotation + 180) % 360; // 这几款机型前置摄像头加180度旋转
				} else {
					//前置摄像头方向反过来
					degrees = (360 - rotation) % 360;
				}
			}

			if (LogFile.isOpenLogcat()) {
				Log.i(TAG, "SetPreviewRotation 3");
			}
			
			camera.setDisplayOrientation(degrees);
		} catch (Exception ex) {
			retVal = -1;
			if (LogFile.isOpenLogcat()) {
				Log.e(TAG, "Failed in setPreviewCallback!");
			}
			if (LogFile.isOpenLogcat()) {
				Log.e(TAG, "Message" + ex.getMessage());
			}
		} finally {
			this.captureSysLock.unlock();
		}

		if (retVal == 0) {
			LogUtils.i(TAG, "SetPreviewRotation end, rotation=" + rotation);
		}
		return retVal;
	}
	
	
	/**
	 * Reports support when the SDK level is above 23, or exactly 23 with a required GL ES version
	 * of at least 3.0 (0x30000). An SDK string that cannot be parsed counts as level 0, which
	 * means no support.
	 */
	private boolean isSupportBeauty(Context context)
	{
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			LogUtils.e(TAG, "[Err] Get ACManager failed");
			return false;		
		}
		
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		if (info == null) {
			LogUtils.e(TAG, "[Err] Get Info failed!");
			return false;
		}
		
		boolean supportEs2 = false;
		
		int sdk = 0;
		try {
			sdk = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception e) {
			LogUtils.e(TAG, "" + e);
			sdk = 0;
		}
		
		if (sdk > 23 || (sdk == 23 && info.reqGlEsVersion >= 0x30000))
		{
			supportEs2 = true;
		}
		
		return supportEs2;
	}
	

	public int enableBeauty(boolean enable, float buffingLevel,
			float complexionAlpha, Context context) {
		LogUtils.i(TAG, "enable beauty: " + enable);
		// The support probe runs outside the lock and caches its result in the static flag. Only
		// the first failing call returns -1; later calls see 0 and return 0 without changing
		// state.
		if (isSupportBeautyFlag == 0) {
			LogUtils.i(TAG, "System Not Support Beauty!");
			return 0;
		} else if (isSupportBeautyFlag == -1) {
			// The flag is set to 0 before probing, so a probe that fails or throws is not retried
			// on later calls.
			isSupportBeautyFlag = 0; // avoid re-enter fail.
			if (isSupportBeauty(context) == false) {
				LogUtils.i(TAG, "System Not Support Beauty!");
				return -1;
			} else {
				isSupportBeautyFlag = 1;
			}
		}

		this.captureSysLock.lock();
		try {
			enablePreProcess = enable;
			this.buffingLevel = buffingLevel;
			this.complexionAlpha = complexionAlpha;

			// Disabling stops and discards the processor; enabling recreates it sized to the
			// current capture and restarts it with the new levels.
			if (beautyProcess != null) {
				if (!enable) {
					beautyProcess.stop();
					beautyProcess = null;
				}
			}

			if (enable) {
				if (beautyProcess == null) {
					beautyProcess = new GLBeautyProcessNv21ToNv21();
					beautyProcess.setOutputCallback(this);
					// Reads currentCapability, so enabling after destroyCapture has cleared it
					// would fail here.
					beautyProcess.configureOutputSize(
							currentCapability.width, currentCapability.height);
				}
				
				beautyProcess.enableBeauty(true,
						buffingLevel, complexionAlpha);
				
				beautyProcess.start();
			}
		} finally {
			this.captureSysLock.unlock();
		}

		return 0;
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		this.captureSysLock.lock();
		try {
			// Frames that arrive while the local preview surface is invalid are dropped before any
			// native delivery.
			if (null != localPreview) {
				if (!localPreview.getSurface().isValid()) {
					LogUtils.d(TAG, "Invalid preview surface!");
					return;
				}
			}

			if (cameraCnt % 1800 == 0) {
				cameraCnt = 0;
				LogUtils.i(TAG, "preview frame length" + data.length);
			}
			cameraCnt++;

			if (VERBOSE)
				LogUtils.d(TAG, "preview frame length " + data.length
						+ " nativeContext=" + nativeContext);
			
			// isRunning is set only by surfaceChanged, so frames arriving before preview has
			// started, or after stop, are ignored.
			if (!isRunning || data == null || camera == null) {
				return;
			}

			try {
				// The length check keeps native code from reading past a short array. A frame
				// sized for an older resolution, for example after startCapture changed the size,
				// is logged and not forwarded.
				if (data.length == expectedFrameSize) {
					// With filtering on, the frame goes to the GL processor and reaches native
					// code later through onOutputBeautifiedFrame; otherwise it is passed straight
					// through.
					if (enablePreProcess && (beautyProcess != null)) {
						beautyProcess.processNV21(data, data.length);
					} else {
						JNIBridge.provideCameraFrame(data, expectedFrameSize,
								outputPixelForamt, nativeContext);
					}
					if (VERBOSE){
						LogUtils.d(TAG, "frame delivered");
					}

					// Returning the array to the camera here lets the next frame reuse it; without
					// this the three queued buffers would run out after three frames.
					if (ownsBuffers) {
						camera.addCallbackBuffer(data);
					}
				} else {
					LogUtils.d(TAG,
							"err! frame delivered  length " + data.length
									+ " expectedFrameSize=" + expectedFrameSize);
				}
			} catch (RuntimeException ex) {
				throw (ex);
			} catch (Exception ex) {
				LogUtils.e(TAG, "Failed in onPreviewFrame!");
			}

		} finally {
			this.captureSysLock.unlock();
		}
	}

	// SurfaceHolder.Callback------------------------
	public void surfaceCreated(SurfaceHolder holder) {

		// only start once
		this.captureSysLock.lock();
		try {
			LogUtils.i(TAG, "enter surfaceCreated! isRunning:" + isRunning
					+ " isStartPreviewFlag:" + isStartPreviewFlag + " holder:"
					+ holder);

			// Setup runs only while the capture system is live and no setup is already pending;
			// the pending flag is cleared by surfaceChanged or startCapture.
			if (captureSystemRunFlag && !isStartPreviewFlag) {
				if (camera != null) {

					// A running preview is stopped first so buffers and display can be rebound,
					// and surfaceChanged restarts it.
					if (isRunning) {
						camera.stopPreview();
						isRunning = false;
						LogUtils.i(TAG, "stop preview!");
					}

					isStartPreviewFlag = true;
					// Buffers are queued before the display is attached, and the preview itself
					// starts later in surfaceChanged.
					setPreviewCallback();
					camera.setPreviewDisplay(holder);
					LogUtils.i(TAG, "setPreviewDisplay ok!");
				}
			} else if (isStartPreviewFlag) {
				LogUtils.i(TAG,
						"now is starting preview, can't repeat start preview!");
			} else {
				LogUtils.e(TAG, "camera has destroyed in surfaceCreated");
			}
		} catch (Throwable ex) {
			LogUtils.e(TAG, "Exception in surfaceCreated()");
			return;
		} finally {
			this.captureSysLock.unlock();
		}
		
		try {
			// The short pause runs after the lock is released, so frame callbacks are not blocked
			// while the surface settles.
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}		
		
		LogUtils.i(TAG, "leave surfaceCreated! ");
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		this.captureSysLock.lock();
		try {
			LogUtils.i(TAG, "enter surfaceChanged, format=" + format
					+ ", widht=" + width + ", height=" + height);

			LogUtils.i(TAG, "isStartPreviewFlag:" + isStartPreviewFlag
					+ " CaptureSystemRunFlag:" + captureSystemRunFlag);

			// Starts the preview once per stop: isRunning guards against repeated surfaceChanged
			// calls, and isStartPreviewFlag is cleared so a later surfaceCreated may set up again.
			if (captureSystemRunFlag) {
					if (camera != null ) 	
					{					
						if (!isRunning) {
							LogUtils.i(TAG, "before start preview in surfaceChanged!");
							camera.startPreview();
							LogUtils.i(TAG, "after  start preview in surfaceChanged!");
							isRunning = true;
							isStartPreviewFlag = false;
						}
					} else {
						LogUtils.i(TAG, "capture has destory in surfaceChanged!");
					}
			} else {
				LogUtils.i(TAG, "capture system had destroy in surfaceChanged!");
			}

		} catch (Exception ex) {

			LogUtils.e(TAG, "startPreview Failed in surfaceChanged!");
			if (LogFile.isOpenLogcat()) {
				Log.e(TAG, "Message" + ex.getMessage());
			}
			return;
		} finally {
			this.captureSysLock.unlock();
		}

		LogUtils.i(TAG, "leave surfaceChanged");
	}

	/**
	 * Only logs; the preview is stopped by stopCapture, not when the surface goes away.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.i(TAG, "surfaceDestroyed! surface:" + this + " holder:" + holder);
	}

	// 内部方法：-----------------------------
	private void setPreviewCallback() {
		int bufSize;

		LogUtils.i(TAG, "setPreviewCallback, sdk version:" + Build.VERSION.SDK_INT);
		
		try {
			if (camera == null) {
				LogUtils.e(
						TAG,
						String.format(Locale.US,
								"Camera not initialized in setPreviewCallback!"));
				return;
			}

			// Same size formula as expectedFrameSize in startCapture, so queued buffers match the
			// length onPreviewFrame accepts.
			bufSize = currentCapability.width
					* currentCapability.height
					* pixelFormat.bitsPerPixel / 8;

			addCallbackBuffersForCamera(bufSize);
			// Recorded after queuing so the next call can compare against the size actually
			// allocated.
			capMemorySize = bufSize;

			ownsBuffers = true;
			camera.setPreviewCallbackWithBuffer(this);
		} catch (Exception ex) {
			LogUtils.e(TAG, "Failed in setPreviewCallback!");
			if (LogFile.isOpenLogcat()) {
				Log.e(TAG, "Message" + ex.getMessage());
			}
		}
	}

	/**
	 * Index 0 uses g_buffer1, 1 uses g_buffer2 and 2 uses g_buffer3. Each array is reallocated
	 * only when bufSize differs from capMemorySize, so restarting at the same size requeues the
	 * existing arrays.
	 */
	private void addCallbackBuffersForCamera(int bufSize) {

		for (int i = 0; i < numCaptureBuffers; i++) {
			byte[] buffer = null;
			switch (i) {
			case 1:
				if (capMemorySize != bufSize) {
					g_buffer2 = new byte[bufSize];
				}
				buffer = g_buffer2;
				break;

			case 2:
				if (capMemorySize != bufSize) {
					g_buffer3 = new byte[bufSize];
				}
				buffer = g_buffer3;
				break;

			default:
				if (capMemorySize != bufSize) {
					g_buffer1 = new byte[bufSize];
				}
				buffer = g_buffer1;
				break;
			}

			if (buffer == null) {
				LogUtils.e(
						TAG,
						"null == buffer in local setPreviewCallback!" );
			} else {
				LogUtils.d(TAG, "start malloc buf! bufSize: "
						+ bufSize + " i: " + i);
				
				camera.addCallbackBuffer(buffer);
			}
		}
	}

	/**
	 * Clears the configuration and buffers; pixelFormat and currentCapability become null, so
	 * startCapture cannot run on this object afterwards.
	 */
	private void freeResource() {

		currentCapability = null;
		localPreview = null;
		captureID = 0;
		nativeContext = 0;

		currentDevice = null;
		pixelFormat = null;
		camera = null;
		g_buffer1 = null;
		g_buffer2 = null;
		g_buffer3 = null;
		capMemorySize = 0;

	}

	private void setFocusMode(Camera.Parameters parameters) {
		List<String> focesModes;
		// Continuous-picture focus is only attempted on SDK level 14 and above.
		if (Build.VERSION.SDK_INT >= 14)
		{
			final String CAMERA_FOCES_MODE_CONTINUES_FINE = "continuous-picture";

			// Focus is left untouched on this listed model.
			if (model.equals("Full Android on exynos4412")) {
				return;
			}

			// 赋值默认是否连续对焦
			String defaultFocesMode = parameters.getFocusMode();
			// When the default mode is already continuous-picture, the parameters are left as they
			// are.
			if (defaultFocesMode
					.equalsIgnoreCase(CAMERA_FOCES_MODE_CONTINUES_FINE)) {
				LogUtils.d(TAG, "Default mode is continuous-picture!");
				return;
			}

			// 判断是否支持连续对焦
			focesModes = parameters.getSupportedFocusModes();
			// The first supported entry equal to continuous-picture is applied; if none matches,
			// the focus mode is unchanged.
			for (String focesModeTemp : focesModes) {
				LogUtils.e(TAG, "focesMode:" + focesModeTemp);
				if (focesModeTemp.equals(CAMERA_FOCES_MODE_CONTINUES_FINE)) {
					LogUtils.i(TAG, "Support continuous-picture mode!");
					parameters
							.setFocusMode(CAMERA_FOCES_MODE_CONTINUES_FINE);
					return;
				}
			}
		}
	}

	/**
	 * 辅助方法1
	 */
	private Integer checkSupportedFps(int minFPS, Camera.Parameters parameters) {
		Integer configFps = minFPS;
		Integer approFps = 0;
		List<Integer> frameFpsList = parameters.getSupportedPreviewFrameRates();
		if (frameFpsList == null) {
            return -1;
        }
        for (Integer fps : frameFpsList) {
            if (minFPS == fps) {
                configFps = minFPS;
                break;
            }

            // 当等于minFPS时，可以提前跳出，不可优化
            Integer curCompute = Math.abs(minFPS - fps);
            // approFps can be 0 only before the first entry, because a zero difference breaks out
            // at the exact-match check; so this seeds the best candidate with the first rate.
            if (approFps == 0) {
                configFps = fps;
                approFps = curCompute;
            }

            // 挑选应差值最小的
            if (approFps > curCompute) {
                configFps = fps;
                approFps = curCompute;
            }
        }
        return configFps;
	}	
	
	/**
	 * 辅助方法2
	 */
	private int checkFormatBits(int paraFormat) {
		PixelFormat.getPixelFormatInfo(paraFormat, pixelFormat);
		if (pixelFormat.bitsPerPixel == -1) {
			LogUtils.i(TAG, "start capture! not support format:" + paraFormat);
			paraFormat = ImageFormat.NV21;
			PixelFormat.getPixelFormatInfo(ImageFormat.NV21, pixelFormat);
			if (pixelFormat.bitsPerPixel == -1) {
				LogUtils.e(TAG, "start capture! not support format:" + "NV21");
				return 0;
			}
		}

		return paraFormat;
	}

	/**
	 * 辅助方法3
	 */
	 private int checkLocalSupportedFormat(int PicFormat,  List<Integer> formats) 
	 {
		 int formatSize;
		 int paraFormat;

		 formatSize = formats.size();
		 LogUtils.d(TAG, "checkLocalSupportedFormat: support format num:" + formatSize);
		 boolean supportFlagExist = false;
		 for (Integer format : formats) {
			 LogUtils.d(TAG, "checkLocalSupportedFormat: suport format:"
					 	+ format);
			 // The Integer from the list is unboxed here, so the comparison is by value.
			 if ( format == PicFormat )
			 {
				 supportFlagExist = true;
			 }
		 }
		 
		 paraFormat = PicFormat;
		 
		 if ( !supportFlagExist )
		 {
			 LogUtils.e(TAG, "checkLocalSupportedFormat: not support config format: " +  PicFormat );
			 paraFormat = PIXEL_FORMAT;
			 int lastFormat = paraFormat;
			 
			 for (Integer format : formats) {
				 LogUtils.d(TAG, "checkLocalSupportedFormat: suport format:"
						 	+ format);
				 
				 if ( format == PIXEL_FORMAT )
				 {
					 supportFlagExist = true;
				 }
				 lastFormat = format;
			 }
			 
			 if ( !supportFlagExist )
			 {
				 LogUtils.e(TAG, "checkLocalSupportedFormat: not support default format: " +  paraFormat );
				 paraFormat = lastFormat;
			 }
		 }

		 return paraFormat;
	 }

	@Override
	public void onOutputBeautifiedFrame(byte[] nv21, int length, int format) {
		this.captureSysLock.lock();
		try {

			// Filtered frames are dropped if filtering was turned off or the preview stopped while
			// the GL processor still held them.
			if (enablePreProcess) {

				if (isRunning) {

					JNIBridge.provideCameraFrame(nv21, length,
							format, nativeContext);
				}
			}
		} finally {
			this.captureSysLock.unlock();
		}
	}
	
	/**
	 * Chooses the supported fps range that contains the target and has the lower bound closest to
	 * it, all in thousandths of a frame per second.
	 */
	private static class MatchPreviewFpsRange {
		private int configFps;
		private List<int[]> fpsRange;
		private int minFps;
		private int maxFps;

		public MatchPreviewFpsRange(int inputFrameFps, List<int[]> fpsRange) {
			this.configFps = inputFrameFps;
			this.fpsRange = fpsRange;
		}

		public int getMinFps() {
			return minFps;
		}

		public int getMaxFps() {
			return maxFps;
		}

		public MatchPreviewFpsRange invoke() {
			minFps = 0;
			maxFps = 0;
			// Starts at 30000, so only a range whose lower bound lies less than 30 fps below the
			// target can be chosen. If no range qualifies, min and max stay 0.
			int approximate = 30 * 1000; // 最大帧率30帧

			for (int i = 0; i < fpsRange.size(); i++) {

				int[] listRange = fpsRange.get(i);
				int rangMax = listRange[1];
				int rangMin = listRange[0];

				// Ranges not containing the target are skipped. For a target of 15000, ranges
				// [7500,30000], [15000,15000] and [10000,20000] give differences 7500, 0 and 5000,
				// so [15000,15000] wins.
				if (configFps < rangMin || configFps > rangMax) {
					continue;
				}
				int curCompute = configFps - rangMin;
				// 挑选包含目标帧率且下限差值最小的范围
				if (approximate > curCompute) {
					approximate = curCompute;
					minFps = rangMin;
					maxFps = rangMax;
				}
			}
			return this;
		}
	}

	/**
	 * This method and the two below it just return 0; capture is configured by the constructor and
	 * startCapture.
	 */
	@Override
	public int initCapture(int index, Context inContext) {
		return 0;
	}

	@Override
	public int resetCaptureFormat(int width, int height, int maxFPS) {
		return 0;
	}

	@Override
	public int restartCapture() {
		return 0;
	}
}
