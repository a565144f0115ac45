/*
 * Decodes AVC or HEVC with an asynchronous MediaCodec that renders into an OES texture, and hands
 * each decoded texture to native code. init creates the codec, registers this object as its
 * callback and starts a RunnableQueue thread. That thread's start hook builds an offscreen EGL
 * context, the texture, its SurfaceTexture and output Surface, then configures and starts the
 * codec. A caller fills the buffer from getInputBuffer, describes it with setFrameInfo and calls
 * onFrame, which copies the frame into bufferQueue. onInputBufferAvailable drains that queue into
 * codec input slots, and decoded output reaches native code through onFrameAvailable.
 */
package com.huawei.media.video.codec;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLSurface;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.huawei.media.video.JNIBridge;
import com.huawei.media.video.LogUtils;
import com.huawei.media.video.MediaCodecDecoder;
import com.huawei.media.video.gip.GLUtils;
import com.huawei.media.video.gles.EglCore;
import com.huawei.media.video.utils.RunnableQueue;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays three roles: MediaCodec async callback, RunnableQueue thread owner hosting the GL context,
 * and listener for frames decoded into the SurfaceTexture.
 */
public class MediaCodecDecoderTextureImpl extends MediaCodec.Callback implements MediaCodecDecoder, RunnableQueue.Callback, SurfaceTexture.OnFrameAvailableListener {
    static private String TAG = "hme_engine_java[MCDtex]";
    private static final String Model = Build.MODEL;

    /**
     * -1 means no texture exists. It holds the GL texture id only while the queue thread's EGL
     * context is alive.
     */
    private int oesTextureId = -1;
    private SurfaceTexture surfaceTexture = null;
    private Surface decodeSurface = null;
    private EglCore eglCore = null;
    private EGLSurface eglSurface = null;
    private RunnableQueue runnableQueue = null;

    private MediaCodec decoder = null;
    private MediaFormat mediaFormat = null;
    private int codecType = 0;
    private boolean started = false;
    private ByteBuffer inputBuffer = null;
    private ByteBuffer outputBuffer = null;
    private long nativeObject = 0;
    private int inputDataLen = 0;
    /**
     * 1 marks the current frame as a key frame; any other value is treated as a non-key frame.
     */
    private int isKeyFrame = 0;
    private int inputWidth = 0;
    private int inputHeight = 0;
    private long renderTime = 0;
    /**
     * Set when a key frame must be requested. onFrame then returns -100 once and clears the flag.
     */
    private boolean needKeyFrame = false;
    /**
     * 1080*16/9 = 17280/9 = 1920, so the decode surface defaults to 1920x1080.
     */
    private static final int DEFAULT_WIDTH = 1080*16/9;
    private static final int DEFAULT_HEIGHT = 1080;

    /**
     * Maps each render timestamp to the wall-clock millisecond time it was announced. Decoded
     * output removes its entry by matching pts.
     */
    private Map<Long, Long> timeStampMap = new HashMap<Long, Long>();

    private final LinkedList<Integer> inputList =  new LinkedList<Integer>();
    /**
     * Frames copied out of inputBuffer wait here until the codec offers an input slot.
     */
    private final LinkedBlockingQueue<FrameInfo> bufferQueue =  new LinkedBlockingQueue<FrameInfo>();
    /**
     * Counts bad or failed input frames. Past 30, the queue is flushed and a key frame is
     * requested.
     */
    private int stateErrorCnt = 0;

    /**
     * True from init until the codec is started on the queue thread, so onFrame can queue frames
     * before decoding begins.
     */
    private boolean starting = false;
    private boolean firstIndex = true;

    public class FrameInfo{
        public int dateLen = 0;
        public long timestamp = 0;
        public boolean isKeyframe = false;
        public int width = 0;
        public int height = 0;

        public byte [] buffer = null;
    }

    public MediaCodecDecoderTextureImpl() {
        LogUtils.i(TAG, "new MediaCodec Decoder TextureImpl");
    }


    @Override
    public int init(int i, SurfaceView surfaceView, int width, int height, int resMode) {
        LogUtils.i("MediaCodecDecoderImpl", "Enter init. width " + width + "  height " + height);
        try {
            // 1024*1024*2 = 2,097,152 bytes, the largest compressed frame a caller can write.
            // outputBuffer is a 1-byte placeholder because output goes to the surface.
            inputBuffer = ByteBuffer.allocateDirect(1024 * 1024 * 2);
            outputBuffer = ByteBuffer.allocateDirect(1);
        }catch (Exception e){
            LogUtils.e(TAG, "Allocate failed!");
            inputBuffer = null;
            outputBuffer = null;
            return -1;
        }
        inputList.clear();


        // 0 selects AVC; any other value selects HEVC.
        codecType = i;
        if (codecType == 0) {
            mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
        } else {
            mediaFormat = MediaFormat.createVideoFormat("video/hevc", width, height);
        }

        // A queue thread left from an earlier init is stopped and waited on before it is replaced.
        if(null != runnableQueue){
            runnableQueue.stopThread();
            runnableQueue.waiting(1000);
            runnableQueue = null;
        }

        try {
            if (codecType == 0) {
                decoder = MediaCodec.createDecoderByType("video/avc");
            } else {
                decoder = MediaCodec.createDecoderByType("video/hevc");
            }
        }catch(Exception e){
            LogUtils.e(TAG, "create decoder exception!");
            e.printStackTrace();
            return -1;
        }

        // The callback is registered before the codec is configured, which MediaCodec requires for
        // asynchronous mode. configure itself runs later on the queue thread.
        decoder.setCallback(this);

        runnableQueue = new RunnableQueue(this);
        runnableQueue.startThread();

        starting = true;

        return 0;
    }

    @Override
    public void registerNativeObject(long nativeObj) {
        nativeObject = nativeObj;
    }

    @Override
    public void uninit() {
        LogUtils.i(TAG, "Decoder uninit");

        if(null != runnableQueue){
            runnableQueue.stopThread();
            runnableQueue.waiting(1000);
        }

        inputBuffer = null;
        outputBuffer = null;
        mediaFormat = null;
        nativeObject = 0;
        inputList.clear();
    }

    /**
     * The first argument is the byte length of the frame in inputBuffer. The timestamp later
     * becomes the codec pts, so the map entry made here can be matched on output.
     */
    @Override
    public void setFrameInfo(int isFrame, long timeStamp, int isKeyFrame, int width, int height) {
        inputDataLen = isFrame;
        renderTime = timeStamp;
        this.isKeyFrame = isKeyFrame;
        inputWidth = width;
        inputHeight = height;
        long currTime = System.currentTimeMillis();
        timeStampMap.put(this.renderTime, currTime);
    }

    @Override
    public int setDisplayMirror(int type, int enable) {
        return 0;
    }

    @Override
    public int setDisplayMode(int mode) {
        return 0;
    }

    @Override
    public int setDisplayOrientation(int angle) {
        return 0;
    }

    @Override
    public int setRenderScaleRate(float x, float y, float scale) {
        return 0;
    }

    @Override
    public ByteBuffer getInputBuffer() {
        return inputBuffer;
    }

    @Override
    public ByteBuffer getOutputBuffer() {
        return outputBuffer;
    }

    /**
     * Return codes: 0 when the frame is queued, when decoding has not started, or when the copy
     * fails. -1 when the input is bad or the queue overflows. -100 when a key frame must be
     * requested.
     */
    @Override
    public int onFrame() {
        if (!started && !starting) {
            LogUtils.i(TAG, "not start!");
            return 0;
        }

        boolean skipData = false;

        //check the data
        if(inputDataLen <= 0 || inputWidth ==0 || inputHeight ==0){
            LogUtils.e(TAG, "input error: data length=" + inputDataLen + "frame size " + inputWidth + "x" + inputHeight);
            skipData = true;
            stateErrorCnt ++;
        }

        // Errors add up across calls until reset. For example, the 31st bad frame pushes the count
        // to 31, which flushes the queue and sets needKeyFrame.
        if(stateErrorCnt > 30){
            LogUtils.i(TAG, "too much error, request key!");
            stateErrorCnt = 0;
            needKeyFrame = true;
            bufferQueue.clear();
        }

        // A key frame makes every queued frame obsolete, so decoding restarts from it.
        if(1 == isKeyFrame){
            LogUtils.i(TAG, "recv keyframe clear buffer!");
            bufferQueue.clear();
        }

        // With more than 30 frames waiting, a non-key frame is dropped and needKeyFrame is set. A
        // key frame is kept, though the queue was already cleared above.
        if(bufferQueue.size() > 30){
            LogUtils.i(TAG, "too much catch data, skip data!");
            if(1 != isKeyFrame) {
                skipData = true;
                needKeyFrame = true;
            }
        }

        // This check precedes skipData, so an overflowing queue returns -100 rather than -1.
        if(needKeyFrame){
            stateErrorCnt = 0;
            needKeyFrame = false;

            LogUtils.i(TAG, "request keyframe!");
            return -100;
        }

        if(skipData){
            return -1;
        }

        try{
            FrameInfo info = new FrameInfo();
            info.width = inputWidth;
            info.height = inputHeight;
            info.isKeyframe = (1 == isKeyFrame ? true : false);
            info.timestamp = renderTime;
            info.dateLen = inputDataLen;
            // get reads dateLen bytes from position 0, and rewind resets the position for the next
            // frame. A length beyond the buffer throws BufferUnderflowException, which is counted
            // as an error and returns 0.
            info.buffer = new byte[inputDataLen];
            inputBuffer.get(info.buffer);
            inputBuffer.rewind();

            bufferQueue.add(info);
            return 0;
        }catch (Exception e){
            stateErrorCnt ++;
            e.printStackTrace();
            LogUtils.e(TAG, "Fail to add data to queue!");
            return 0;
        }
    }

    /**
     * Runs on the queue thread, so the EGL context made current here is the one later used by
     * updateTexImage and handed to native code.
     */
    @Override
    public void onRunnableQueueStart() {
        //to host gl
        LogUtils.i(TAG, "EGL start!");
        eglCore = new EglCore(null, 1);
        // The 1x1 offscreen surface only lets the context be made current; the decode size comes
        // from the SurfaceTexture buffer size.
        eglSurface = eglCore.createOffscreenSurface(1, 1);
        eglCore.makeCurrent(eglSurface);

        oesTextureId = GLUtils.createOESTexture();
        // On failure the codec is never configured, so started stays false and starting stays
        // true.
        if (oesTextureId < 0) {
            LogUtils.e(TAG, "fail to create OES texture!");
            return;
        }
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setDefaultBufferSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        decodeSurface = new Surface(surfaceTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        int flag = 0;
        Log.i(TAG, "Model:" + Model);
        // Certain device models get configure flag 2, and one other model gets an extra format
        // key, before configure.
        if (Model.equalsIgnoreCase("HEGE-550") || Model.equalsIgnoreCase("HEGE-560")) {
            LogUtils.i(TAG, "enable fast-output-mode for hegel");
            flag = 2;
        }
        if (Model.equalsIgnoreCase("PLAT-760")) {
            mediaFormat.setString("vendor.hisi.fast-output-mode", "true");
            LogUtils.i(TAG, "enable fast-output-mode for plato");
        }
        decoder.configure(mediaFormat, decodeSurface, null, flag);
        decoder.start();
        // From here onFrame checks started instead of starting.
        started = true;
        starting = false;

        needKeyFrame = false;
        inputBuffer.rewind();
        LogUtils.i(TAG, "EGL start success!");
    }

    @Override
    public void onRunnableQueueStop() {
        started = false;

        // The listener is detached first so teardown does not queue more frame work.
        if (null != surfaceTexture) {
            surfaceTexture.setOnFrameAvailableListener(null);
        }

        //拦截异常
        try {
            // release sits in finally so it runs even if stop throws. Exceptions from either call
            // are printed and teardown continues.
            try {
                decoder.stop();
            } finally {
                decoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        decoder = null;

        if (null != surfaceTexture) {
            surfaceTexture.release();
        }
        surfaceTexture = null;
        oesTextureId = -1;
        if (null != decodeSurface) {
            decodeSurface.release();
        }
        decodeSurface = null;
        // EGL objects go last, after the texture and surface that depend on the context.
        eglCore.releaseSurface(eglSurface);
        eglCore.release();
        eglSurface = null;
        eglCore = null;

        LogUtils.i(TAG, "EGL stop!");
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // The listener may fire on another thread, so latching and forwarding are moved to the
        // queue thread where the texture's context is current.
        runnableQueue.runOnThread(new Runnable() {
            @Override
            public void run() {
                surfaceTexture.updateTexImage();
                //send to core
                JNIBridge.provideDecodeTexture(eglCore.getEglContext(), nativeObject, oesTextureId);
            }
        });

    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        try{
            // poll returns null on an empty queue. The slot is then handed back empty (size 0), so
            // the codec gets the index back.
            FrameInfo info = bufferQueue.poll();

            ByteBuffer inputBuffer = codec.getInputBuffer(index);

            if(firstIndex){
                LogUtils.i(TAG, "first index, frame:" + info);
                firstIndex = false;
            }
            if(null == info || null == inputBuffer || null == info.buffer) {
                codec.queueInputBuffer(index, 0, 0, 0, 0);
                return;
            }

            // A frame larger than the codec buffer is dropped and the index is returned empty.
            if (info.buffer.length > inputBuffer.remaining()) {
                LogUtils.e(TAG, "frame larger than codec input buffer, dropped!");
                codec.queueInputBuffer(index, 0, 0, 0, 0);
                return;
            }
            inputBuffer.put(info.buffer);
            // The render timestamp is passed as the pts, and flags stay 0 even for key frames.
            codec.queueInputBuffer(index, 0, info.dateLen, info.timestamp, 0);
        }catch(IllegalStateException e){
            LogUtils.e(TAG,"decoder is not ready or stopped!");
        }
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        long pts = info.presentationTimeUs;

        try {
            // The entry is removed so the map does not keep decoded timestamps; a missing pts is
            // only logged.
            Long res = timeStampMap.get(pts);
            if(null != res){
                timeStampMap.remove(pts);
            }else {
                LogUtils.i(TAG, "no find timestamp " + pts);
            }


            // Rendering to the surface (true) is what triggers onFrameAvailable for this frame.
            decoder.releaseOutputBuffer(index, true);
        }catch (Exception e){
            LogUtils.e("MediaCodecDecoderImpl", "decode onOutputBufferAvailable failed exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        // Native code learns the real decoded size here, which may differ from the 1920x1080
        // default buffer.
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);

        LogUtils.i(TAG, "Decode size changed: " + width + "x" + height);
        JNIBridge.setDecodedSize(nativeObject, width, height);
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        e.printStackTrace();
    }

}
