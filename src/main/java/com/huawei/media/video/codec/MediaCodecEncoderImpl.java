/*
 * Drives an Android MediaCodec H.264 or H.265 encoder in asynchronous mode and hands each encoded
 * unit to native code through JNIBridge.provideEncodedStream. Input comes in one of two ways. Raw
 * frames are copied out of yuvBuffer by onFrame into codec input buffers whose indices the
 * callback queued in indexList. GL textures are drawn by a DrawThread onto the codec's input
 * Surface. init must run before any frame call. listLock guards indexList, encoderLock covers the
 * encoder and streamBuffer during output, and textureLock covers the draw thread.
 */
package com.huawei.media.video.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.huawei.media.video.JNIBridge;
import com.huawei.media.video.LogUtils;
import com.huawei.media.video.MediaCodecEncoder;
import com.huawei.media.video.gip.GLUtils;
import com.huawei.media.video.gles.EglCore;
import com.huawei.media.video.gles.GLDrawerImpl;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class MediaCodecEncoderImpl implements MediaCodecEncoder {
    private static final String TAG = "hme_engine_java[MCE]";

    /**
     * Microseconds per second; onFrame divides it by mFPS to space the timestamps it generates on
     * the VENDOR_QC path.
     */
    private static final int TIMESTAMP_CREATE_BASE = 1000000;
    /**
     * Offset added to every generated timestamp in onFrame, so the first one queued is 132 rather
     * than 0.
     */
    private static final int TIMESTAMP_CREATE_INIT = 132;

    /**
     * Codec-name prefixes that vendorCodecCheck matches against MediaCodecList entries; the first
     * codec whose name starts with either one decides mCodecVendor.
     */
    private static final String PREFIX_HISI = "OMX.hisi.video";
    private static final String PREFIX_QCOM = "OMX.qcom.video";

    private enum VENDOR {
        VENDOR_NONE,
        VENDOR_HISI,
        VENDOR_QC
    };

    private enum EncType {
        TYPE_H264,
        TYPE_H265,
    }

    /**
     * DATA_STREAM feeds raw frame bytes through yuvBuffer and codec input buffers; DATA_TEXTURE
     * renders GL textures onto a codec input Surface.
     */
    private enum DataType {
        DATA_STREAM,
        DATA_TEXTURE,
    }

    private MediaCodec encoder = null;
    private MediaFormat mediaFormat = null;
    /**
     * Direct buffer the caller fills through getInputBuffer; onFrame copies dataLength bytes out
     * of it and rewinds it. Allocated only in DATA_STREAM mode.
     */
    private ByteBuffer yuvBuffer = null;
    /**
     * Collects codec-config output and then frame output until a frame is handed to native code;
     * its position is the byte count reported, and it is rewound after every hand-off.
     */
    private ByteBuffer streamBuffer = null;
    private Surface mInputSurface = null;
    /**
     * Set only once encoder.start has returned; onFrame and onTextureMsg do nothing while it is
     * false, and init returns early while it is true.
     */
    private boolean started = false;
    private long lnativeObject = 0;

    private byte[] tempBufPlay = null;
    /**
     * Input buffer indices reported free by onInputBufferAvailable, consumed oldest first by
     * onFrame; every access holds listLock because the callback runs on the encode thread.
     */
    private LinkedList<Integer> indexList = null;
    private ReentrantLock listLock = new ReentrantLock();
    /**
     * Held by destroyResource while stopping and releasing the codec and by the output callback,
     * so the callback either sees a live encoder or sees null and returns.
     */
    private ReentrantLock encoderLock = new ReentrantLock();

    /**
     * Frame size passed to native code; refreshed from the output format on each key frame and
     * reused for the frames that follow it.
     */
    private int encodeWidth = 0;
    private int encodeHeight = 0;

    private EncType mType = EncType.TYPE_H265;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mBitRate = 0;
    private int mFPS = 0;
    private int mProfile = 0;
    private int mCodePNum = 0;
    private DataType mDataType = DataType.DATA_STREAM;
    /**
     * -1 means no accepted YUV color format was found, and encoderCreateVideoFormat then refuses
     * DATA_STREAM mode.
     */
    private int mSupportColorFormat = -1;

    /**
     * Thread and handler on which MediaCodec delivers its callbacks, created by startEncodeThread
     * and torn down by stopEncodeThread.
     */
    private HandlerThread mEncodeThread;
    private Handler mEncodeHandler;

    /**
     * Y, U and V texture ids for processNV21; each slot starts at -1 and is replaced by the id
     * GLUtils.loadTexture returns, which is passed back on the next upload of that plane.
     */
    private int[] inputTex = new int[]{-1, -1, -1};

    private ByteBuffer uBuffer = null;
    private ByteBuffer vBuffer = null;

    private EglCore eglCore = null;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private GLDrawerImpl mDrawer = null;
    /**
     * Set after processNV21 first makes mEGLSurface current; EGL currency is per thread, so later
     * calls that skip makeCurrent must come from that same thread.
     */
    private boolean isMakeCurrent = false;
    private DrawThread mDrawerThread = null;
    /**
     * Serializes access to mDrawerThread between onTextureMsg, destroyResource and reinit_texture.
     */
    private ReentrantLock textureLock = new ReentrantLock();

    /**
     * True only when vendorCodecCheck returned VENDOR_QC. It forces the baseline profile and the
     * YUV420Flexible color format. It also switches onFrame to generated timestamps and makes key
     * frames carry the saved config data.
     */
    private boolean mIsQComCodec = false;

    /**
     * Per-frame values set by setFrameInfo: byte length of the raw frame, its timestamp, and a
     * flag that requests a sync frame when nonzero.
     */
    private int dataLength;
    private long timeStampForDelayCount;
    private int encKeyFrame;
    /**
     * Counts frames queued on the VENDOR_QC path; it is not reset by reinit, so generated
     * timestamps keep rising across reinitialisation.
     */
    private long generateIndex = 0;

    /**
     * Copy of the last codec-config output on the VENDOR_QC path, prepended to a key frame when
     * streamBuffer is empty.
     */
    private ByteBuffer mSpsBuffer = null;

    private VENDOR mCodecVendor = VENDOR.VENDOR_NONE;

    public MediaCodecEncoderImpl() {
        LogUtils.i(TAG, "construct MediaCodec Encoder.");
    }

    /**
     * Starts the HandlerThread whose Looper runs the MediaCodec callbacks; addAsyncCallback passes
     * mEncodeHandler to setCallback, so this must run first. Returns 0, or -1 if no Looper was
     * obtained.
     */
    private int startEncodeThread() {
        LogUtils.i(TAG, "start encDataCallbackProcThread");

        mEncodeThread = new HandlerThread("encDataCallbackProcThread");
        mEncodeThread.start();

        Looper looper = mEncodeThread.getLooper();
        if (looper == null) {
            stopEncodeThread();
            LogUtils.e(TAG, "encDataCallbackProcThread getLooper err!");
            return -1;
        }

        mEncodeHandler = new Handler(looper);
        return 0;
    }

    private void stopEncodeThread() {
        LogUtils.i(TAG, "stop encDataCallbackProcThread");

        // quitSafely lets messages already due run before the loop ends, and join waits for the
        // thread, so no callback runs after this returns; on interrupt both fields keep their
        // values.
        mEncodeThread.quitSafely();
        try {
            mEncodeThread.join();
            mEncodeThread = null;
            mEncodeHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void getVendorCodec() {
        mCodecVendor = vendorCodecCheck();
        if (mCodecVendor == VENDOR.VENDOR_QC) {
            mIsQComCodec = true;
            LogUtils.i(TAG, "it is Qcom codec.");
        }
    }

    /**
     * Walks MediaCodecList in index order and stops at the first name with a known prefix, so a
     * device listing both reports whichever comes first. No encoder filter is applied, so a
     * decoder name can also decide the result. Returns VENDOR_NONE when neither prefix matches.
     */
    private VENDOR vendorCodecCheck() {
        VENDOR checkVendor = VENDOR.VENDOR_NONE;
        int codecCount = MediaCodecList.getCodecCount();
        for(int i = 0; i < codecCount; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            String codecInfoName = mediaCodecInfo.getName();
            if (codecInfoName.startsWith(PREFIX_HISI)) {
                checkVendor = VENDOR.VENDOR_HISI;
                break;
            }
            if (codecInfoName.startsWith(PREFIX_QCOM)) {
                checkVendor = VENDOR.VENDOR_QC;
                break;
            }
        }

        if (checkVendor == VENDOR.VENDOR_NONE) {
            LogUtils.i(TAG, "can not match vendor.");
        }
        return checkVendor;
    }

    /**
     * Buffer the caller writes raw frame bytes into before setFrameInfo and onFrame; null unless
     * encoderAllocateBuffer ran in DATA_STREAM mode.
     */
    @Override
    public ByteBuffer getInputBuffer() {
        return this.yuvBuffer;
    }

    /**
     * The output callback writes each frame here and rewinds it right after the JNI hand-off, so
     * its position is not meaningful between frames.
     */
    @Override
    public ByteBuffer getOutputBuffer() {
        return this.streamBuffer;
    }

    /**
     * type 0/1 selects H264/H265 and dataType 0/1 selects stream/texture input. rcType 1 selects
     * VBR for H264, and dataChannel 1 selects scene mode 7 on API 28+. Returns 0 on success or
     * when already started; otherwise it returns -1 or a helper's negative code. The callback
     * thread must exist before addAsyncCallback, and configure must precede createInputSurface.
     * The draw thread must be ready before start.
     */
    @Override
    public int init(long object, int type, int width, int height, int bitrate, int fps, int profile, int pNum,
                    int dataType, int rcType, int dataChannel) {
        LogUtils.i(TAG, "Enter init. width " + width + "  height " + height + " bitrate "
                + bitrate + " fps " + fps + " profile " + profile + " pNum " + pNum + " type "
                + type + " dataType " + dataType + " rcType " + rcType + " dataChannel "
                + dataChannel);

        int ret;
        // A second init while running is a no-op that reports success, keeping the existing
        // encoder and parameters.
        if (started) {
            //leave this function directly since the function has been run already.
            return 0;
        }

        if (startEncodeThread() != 0) {
            LogUtils.e(TAG, "start thread failed");
            return -1;
        }

        getVendorCodec();

        lnativeObject = object;

        ret = setParams(type, width, height, bitrate, fps, profile, pNum, dataType);
        if (ret < 0) {
            return ret;
        }

        ret = encoderAllocateBuffer();
        if (ret < 0) {
            return ret;
        }

        // Created before the callback is registered, because onInputBufferAvailable adds to it as
        // soon as the codec starts.
        indexList = new LinkedList<Integer>();

        streamBuffer.rewind();

        ret = encoderCreateVideoFormat(pNum, rcType, dataChannel);
        if (ret < 0) {
            return ret;
        }

        LogUtils.i(TAG, "encoderCreateVideoFormat success...");

        // MediaCodec runs asynchronously only if setCallback is called before configure, so this
        // step cannot move below it.
        addAsyncCallback();
        LogUtils.i(TAG, "addAsyncCallback success...");

        encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        LogUtils.i(TAG, "configure flag encode success");

        if (mDataType == DataType.DATA_TEXTURE) {
            // createInputSurface is valid only between configure and start, which is why it sits
            // here and the draw thread is built around it.
            mInputSurface = encoder.createInputSurface();

            mDrawerThread = new DrawThread(mInputSurface);
            mDrawerThread.start();
            // Blocks until the draw thread's Looper and handler exist, so onTextureMsg can post
            // frames to it as soon as started is true.
            mDrawerThread.waitUntilReady();
            LogUtils.i(TAG, "DrawThread start success");
        }

        encoder.start();

        LogUtils.i(TAG, "encoder start success");

        started = true;
        return 0;
    }

    /**
     * Tears down in a fixed order. First, under encoderLock, it stops and releases the codec and
     * its Surface, and the output callback then finds encoder null. Next it stops the callback
     * thread. Last, under textureLock, it posts shutdown to the draw thread and joins it, so its
     * EGL state is freed on that thread. An IllegalStateException inside the lock is logged, and
     * the thread teardown after it still runs.
     */
    public void destroyResource() {
        encoderLock.lock();
        try {
            // Cleared first so onFrame and onTextureMsg stop submitting work while the codec is
            // being released.
            started = false;
            if (encoder != null) {
                encoder.stop();
                encoder.release();
                encoder = null;
            }

            if (mInputSurface != null) {
                mInputSurface.release();
                mInputSurface = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "mediacodec resource be destroyed illegally!");
        } finally {
            encoderLock.unlock();
        }
        stopEncodeThread();

        // Stream mode never creates a draw thread, so there is nothing more to stop.
        if (mDrawerThread == null) {
            return;
        }

        LogUtils.e(TAG, " destroyThread start");
        textureLock.lock();
        try {
            TextureToSurfaceHandler mDrawHandler = mDrawerThread.getHandler();
            if (mDrawHandler != null) {
                // Shutdown travels as a message so the draw thread quits its own Looper; join then
                // waits for run to call releaseGl.
                mDrawHandler.sendShutdown();
                try {
                    mDrawerThread.join();
                } catch (InterruptedException ie) {
                    throw new RuntimeException("join was interrupted", ie);
                } finally {
                    LogUtils.e(TAG, " destroyThread end");
                }
            }
        } finally {
            textureLock.unlock();
        }
        mDrawerThread = null;
    }

    /**
     * Rebuilds the codec with new settings but keeps the buffers from init. setParams is checked
     * before destroyResource, so a bad type or dataType returns -1 with the old encoder still
     * running. After teardown it restarts the callback thread, creates a new encoder and format,
     * configures, and runs the mode-specific start. If configure or start throws, it returns -1
     * with started false.
     */
    @Override
    public int reinit(int type, int width, int height, int bitrate, int fps, int profile,
                      int pNum, int dataType, int rcType, int dataChannel) {
        LogUtils.i(TAG, "Enter reinit. width " + width + "  height " + height + " bitrate "
                + bitrate + " fps " + fps + " profile " + profile + " pNum " + pNum + " dataType "
                + dataType + " rcType " + rcType
                + " dataChannel " + dataChannel);

        int ret;
        ret = setParams(type, width, height, bitrate, fps, profile, pNum, dataType);
        if (ret < 0) {
            return ret;
        }

        destroyResource();

        if (startEncodeThread() != 0) {
            LogUtils.e(TAG, "start thread failed");
            return -1;
        }

        // Also assigns a newly created encoder, replacing the one destroyResource released.
        ret = encoderCreateVideoFormat(pNum, rcType, dataChannel);
        if (ret < 0) {
            return ret;
        }

        try {
            // Configure must come before reinit_texture, because createInputSurface there needs a
            // configured codec.
            encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            if (mDataType == DataType.DATA_TEXTURE) {
                reinit_texture();
            } else {
                reinit_stream();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "configure or start failed");
            started = false;
            e.printStackTrace();
            return -1;
        }

        started = true;

        return 0;
    }

    /**
     * Indices belonged to the released codec and are meaningless for the new one; the new
     * encoder's callback refills the list after start.
     */
    private void reinit_stream() {
        // configure has already consumed the format, so the reference is dropped; the next reinit
        // builds a fresh one.
        mediaFormat = null;
        listLock.lock();
        try {
            indexList.clear();
        } finally {
            listLock.unlock();
        }

        streamBuffer.rewind();

        addAsyncCallback();

        encoder.start();

        yuvBuffer.rewind();
    }

    /**
     * Unlike init, the encoder starts before the draw thread; started stays false until reinit
     * returns, so onTextureMsg ignores frames during this window.
     */
    private void reinit_texture() {
        streamBuffer.rewind();

        mInputSurface = encoder.createInputSurface();

        addAsyncCallback();

        encoder.start();

        LogUtils.e(TAG, "reinit DrawThread start");
        // Held while the thread is created and becomes ready, so onTextureMsg never sees a thread
        // whose handler is not yet set.
        textureLock.lock();
        try {
            mDrawerThread = new DrawThread(mInputSurface);
            mDrawerThread.start();
            mDrawerThread.waitUntilReady();
        } finally {
            textureLock.unlock();
        }
        LogUtils.i(TAG, "reinit DrawThread start success");
    }

    @Override
    public void uninit() {
        LogUtils.i(TAG, "Enter uninit");

        destroyResource();
    }

    /**
     * Registers the callbacks on mEncodeHandler's thread. In stream mode, free input indices are
     * queued for onFrame. Each output buffer is appended to streamBuffer and passed to native
     * code, with config data held back and sent along with the following frame.
     */
    public void addAsyncCallback() {
        LogUtils.i(TAG, "Enter addAsyncCallback.");

        encoder.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec mc, int inputBufferId) {
                // Texture input reaches the codec through the Surface, so indices are only
                // collected in stream mode.
                if(mDataType == DataType.DATA_STREAM) {
                    listLock.lock();
                    try {
                        // After destroyResource nulls the encoder, late indices are dropped
                        // instead of being queued for a released codec.
                        if (encoder != null) {
                            indexList.add(inputBufferId);
                        }
                    } finally {
                        listLock.unlock();
                    }
                }

            }

            // Runs on the encode thread under encoderLock. A null encoder means teardown has
            // happened, so the buffer is skipped.
            @Override
            public void onOutputBufferAvailable(MediaCodec mc, int outputBufferId, MediaCodec.BufferInfo info) {
                boolean isKeyFrame = false;
                encoderLock.lock();
                try {
                    if (encoder == null) {
                        return;
                    }
                    ByteBuffer outputBuffer = encoder.getOutputBuffer(outputBufferId);
                    // Flags exactly equal to CODEC_CONFIG mark parameter-set data. It stays at the
                    // front of streamBuffer with no JNI call and is delivered together with the
                    // next frame.
                    if (info.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                        LogUtils.d(TAG, "outputBuffer is BUFFER_FLAG_CODEC_CONFIG...");
                        streamBuffer.put(outputBuffer);
                        // put has moved outputBuffer's position to its limit; flip sets the limit
                        // to that position and the position back to 0, so mSpsBuffer receives the
                        // whole config block.
                        if(mIsQComCodec) {
                            mSpsBuffer.clear();
                            outputBuffer.flip();
                            mSpsBuffer.put(outputBuffer);
                        }

                        encoder.releaseOutputBuffer(outputBufferId, false);
                        return;
                    }

                    // Flags exactly equal to KEY_FRAME take this path; the output format read here
                    // supplies the size reported for this and later frames.
                    if(info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                        LogUtils.d(TAG, "outputBuffer isKeyFrame...");
                        isKeyFrame = true;
                        MediaFormat format = encoder.getOutputFormat(outputBufferId);
                        encodeWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                        encodeHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                        if(mIsQComCodec) {
                            // An empty streamBuffer means no config data precedes this key frame,
                            // so the saved copy is prepended and the key frame still starts with
                            // parameter sets.
                            if(streamBuffer.position() == 0) {
                                // Works on repeated key frames: after the previous copy,
                                // mSpsBuffer's position equals its limit, so flip restores the
                                // same byte range.
                                mSpsBuffer.flip();
                                streamBuffer.put(mSpsBuffer);
                            }
                        }

                    }

                    long timestampUs = info.presentationTimeUs;

                    streamBuffer.put(outputBuffer);
                    encoder.releaseOutputBuffer(outputBufferId, false);

                    // The size passed is streamBuffer.position(), which counts any config bytes
                    // prepended above plus this frame; rewind then puts the position back to 0 and
                    // leaves the limit at capacity.
                    JNIBridge.provideEncodedStream(lnativeObject, encodeWidth, encodeHeight,
                                                   streamBuffer.position(), timestampUs, isKeyFrame);
                    streamBuffer.rewind();
                } catch (Exception e) {
                    LogUtils.e(TAG, "configure or start failed");
                    e.printStackTrace();
                } finally {
                    encoderLock.unlock();
                }
            }

            // Codec errors are only printed; no state changes and encoding is not stopped here.
            @Override
            public void onError(MediaCodec mc, MediaCodec.CodecException e) {
                e.printStackTrace();
            }

            // Size changes are not handled here; the key-frame path reads the size from
            // getOutputFormat instead.
            @Override
            public void onOutputFormatChanged(MediaCodec mc, MediaFormat format) {
            }
        }, mEncodeHandler);
    }

    /**
     * size is in kilobits per second and converted to bits: 500 becomes 500000. Applies to the
     * running codec without reconfiguring.
     */
    @Override
    public void setRate(int size, int num) {
        Bundle para = new Bundle();
        para.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, size * 1000);
        encoder.setParameters(para);
    }

    /**
     * Values persist until the next call, so a nonzero mode makes every later onFrame or
     * onTextureMsg request a sync frame until it is reset to 0.
     */
    @Override
    public void setFrameInfo(int size, long time, int mode) {
        dataLength = size;
        timeStampForDelayCount = time;
        encKeyFrame = mode;
    }

    /**
     * Returns 0 when not started or once the frame is posted, and -1 when no draw thread exists.
     * Drawing happens later on DrawThread at mWidth by mHeight, not on the caller's thread.
     */
    @Override
    public int onTextureMsg(EGLContext sharedEGLContext, int textureId, boolean isOES, int texOrient) {
        if (!started) {
            LogUtils.i(TAG, "onTextureMsg not start yet");
            return 0;
        }

        // PARAMETER_KEY_REQUEST_SYNC_FRAME asks the running codec to emit a key frame soon.
        if (encKeyFrame != 0) {
            LogUtils.i(TAG, "onFrame enc key frame");
            Bundle para = new Bundle();
            para.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            encoder.setParameters(para);
        }

        textureLock.lock();
        try {
            if (mDrawerThread != null) {
                TextureToSurfaceHandler handler = mDrawerThread.getHandler();
                if (handler != null) {
                    handler.sendDoFrame(sharedEGLContext, textureId, isOES, mWidth, mHeight, texOrient, timeStampForDelayCount);
                }
                return 0;
            } else {
                LogUtils.e(TAG, "onTextureMsg mDrawerThread is null...");
            }
        } finally {
            textureLock.unlock();
        }
        return -1;
    }

    /**
     * Copies dataLength bytes from yuvBuffer into tempBufPlay, then queues them into the oldest
     * free input buffer. Returns -1 when no index is free and the frame is dropped; otherwise it
     * returns 0.
     */
    @Override
    public int onFrame() {
        if (!started) {
            LogUtils.d(TAG, "onFrame not start yet");
            return 0;
        }

        if (encKeyFrame != 0) {
            LogUtils.d(TAG, "onFrame enc key frame");
            Bundle para = new Bundle();
            para.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            encoder.setParameters(para);
        }

        long timestamp = timeStampForDelayCount;
        // get advances yuvBuffer's position, so the rewind below is needed for the caller's next
        // fill to start at 0.
        yuvBuffer.get(tempBufPlay, 0, dataLength);

        yuvBuffer.rewind();

        listLock.lock();
        try {
            // No free input buffer means the codec has not caught up; the frame is dropped rather
            // than waited for.
            if (indexList.size() == 0) {
                LogUtils.e("MediaCodecEncoderImpl", "onFrame indexList size = 0");
                return -1;
            }
            int bufIndex;

            // If an index throws IllegalStateException, the next queued one is tried; the lock
            // stays held throughout so the callback cannot add indices mid-loop.
            while (indexList.size() > 0) {
                bufIndex = indexList.remove();
                try {
                    ByteBuffer inputBuffer = encoder.getInputBuffer(bufIndex);
                    inputBuffer.clear();
                    inputBuffer.put(tempBufPlay, 0, dataLength);

                    // At mFPS 30, generateIndex 0, 1, 2 give 132, 132+33333=33465 and
                    // 132+66666=66798 microseconds, so the caller's timestamp is replaced by a
                    // steady spacing.
                    if (mIsQComCodec) {
                        // Qcom encoder gets generated timestamps at a steady frame rate
                        timestamp = TIMESTAMP_CREATE_INIT + generateIndex * TIMESTAMP_CREATE_BASE / mFPS;
                        generateIndex++;
                    }

                    // Flags 0: an ordinary frame with no end-of-stream marker.
                    encoder.queueInputBuffer(bufIndex, 0, dataLength, timestamp, 0);
                    return 0;
                } catch (IllegalStateException e) {
                    LogUtils.e("MediaCodecEncoderImpl", "onFrame catch exception");
                    // A failed index has already been removed; with none left the frame is dropped
                    // and -1 returned.
                    if (indexList.size() <= 0) {
                        LogUtils.e("MediaCodecEncoderImpl", "onFrame indexList is empty");
                        return -1;
                    }
                }
            }
        } finally {
            listLock.unlock();
        }
        return 0;
    }

    /**
     * Stream mode gets a 4147200-byte direct yuvBuffer and an equal tempBufPlay, so dataLength
     * must not exceed that size. Both modes get a 2048*1024 = 2 MiB streamBuffer and a 300-byte
     * mSpsBuffer. Returns -1 if any allocation throws.
     */
    public int encoderAllocateBuffer() {
        try {
            if (mDataType == DataType.DATA_STREAM) {
                yuvBuffer = ByteBuffer.allocateDirect(4147200);
                tempBufPlay = new byte[4147200];

                yuvBuffer.rewind();
            }

            streamBuffer = ByteBuffer.allocateDirect(2048 * 1024);
            mSpsBuffer = ByteBuffer.allocateDirect(300);
            mSpsBuffer.rewind();

            return 0;
        } catch (Exception e) {
            LogUtils.e(TAG, "Allocate buffer failed");
            yuvBuffer = null;
            tempBufPlay = null;
            mSpsBuffer = null;
            return -1;
        }
    }

    /**
     * Maps type 0/1 to H264/H265 and dataType 0/1 to stream/texture, returning -1 for anything
     * else. mType is already updated if only dataType is rejected. Stream mode looks up the color
     * format here, so it matches the chosen codec type.
     */
    public int setParams(int type, int width, int height, int bitrate, int fps, int profile, int pNum, int dataType) {
        if (type == 0) {
            mType = EncType.TYPE_H264;
        } else if (type == 1) {
            mType = EncType.TYPE_H265;
        } else {
            LogUtils.e(TAG, "EncType error !");
            return -1;
        }

        if (dataType == 0) {
            mDataType = DataType.DATA_STREAM;
            mSupportColorFormat = getSupportColorFormat(type);
        } else if (dataType == 1) {
            mDataType = DataType.DATA_TEXTURE;
        } else {
            Log.e(TAG, "DataType error !");
            return -1;
        }

        mWidth = width;
        mHeight = height;
        mBitRate = bitrate;
        mFPS = fps;
        mProfile = profile;
        mCodePNum = pNum;

        LogUtils.i(TAG, "mCodePNum :" + mCodePNum);

        return 0;
    }

    /**
     * Builds mediaFormat and creates the matching encoder in the same call, so encoder is assigned
     * as a side effect. Returns -1 when stream mode has no usable color format or when codec
     * creation throws IOException.
     */
    public int encoderCreateVideoFormat(int pNum, int rcType, int dataChannel) {
        if (mDataType == DataType.DATA_STREAM) {
            if (mSupportColorFormat < 0) {
                return -1;
            }
        }

        if (mType == EncType.TYPE_H264) {
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);

            // check whether is QComEncoder
            if (!mIsQComCodec) {
                // Profile values 66, 77 and 100 map to Baseline, Main and High; any other value
                // leaves KEY_PROFILE unset and the codec default applies.
                if(mProfile == 66) {
                    mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
                } else if (mProfile == 77) {
                    mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileMain);
                } else if (mProfile == 100) {
                    mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
                }
            } else {
                // The VENDOR_QC path always uses Baseline, whatever mProfile holds.
                mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            }

            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel3);

            try {
                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            } catch (IOException e) {
                LogUtils.e(TAG, "reinit. createEncoderByType failed");
                e.printStackTrace();
                return -1;
            }

            // Bitrate arrives in kilobits per second: 800 becomes 800000.
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate * 1000);
            // Only H264 honours rcType, with 1 meaning VBR and anything else CBR; the H265 branch
            // below always sets CBR.
            if(rcType == 1) {
                mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                LogUtils.i(TAG, "encoder VBR");
            } else {
                mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            }
        } else if (mType == EncType.TYPE_H265) {
            LogUtils.i(TAG, "encoder is hevc");
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mWidth, mHeight);

            // H265 is fixed to the Main profile, Main tier, level 1.
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.HEVCProfileMain);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel1);

            try {
                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
            } catch (IOException e) {
                LogUtils.e(TAG, "reinit. createEncoderByType failed. err " + e);
                e.printStackTrace();
                return -1;
            }

            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate * 1000);
        }

        // Vendor-specific keys differ by API level. Below 28 the older keys take a fixed 1 and
        // pNum. From 28, the scene-mode key gets 7 when dataChannel is 1 and 1 otherwise, and pNum
        // goes to the non-reference-frame key.
        if (Build.VERSION.SDK_INT < 28){
            mediaFormat.setInteger("HISIExt-enc-vtMode", 1);
            mediaFormat.setInteger("HISIExt-IpPmode", pNum);
        } else {
            if (dataChannel == 1) {
                mediaFormat.setInteger("vendor.hisi.SceneMode", 7);
                LogUtils.i(TAG, "encoder SceneMode 7");
            } else {
                mediaFormat.setInteger("vendor.hisi.SceneMode", 1);
            }

            mediaFormat.setInteger("vendor.hisi.NoneRefFrameNum", pNum);
            LogUtils.i(TAG, "vendor.hisi.NoneRefFrameN codecPNum " + pNum);
        }

        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFPS);

        // Texture input needs COLOR_FormatSurface for createInputSurface. VENDOR_QC uses the
        // flexible YUV format, and every other codec uses the format found by
        // getSupportColorFormat.
        if (mDataType == DataType.DATA_TEXTURE) {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        } else if (mIsQComCodec){
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        } else {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mSupportColorFormat);
        }

        // The interval is in seconds, so at 30 fps periodic key frames come only every 54000
        // frames; the others come from the sync-frame requests in onFrame and onTextureMsg.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1800);

        return 0;
    }

    /**
     * Takes the first encoder in MediaCodecList that lists the MIME type and returns the first of
     * its color formats found in the accepted set. Returns -1 for an unknown type, no such
     * encoder, or no match.
     */
    private int getSupportColorFormat(int type) {
        String mime;
        switch (type) {
            case 0:
                mime = MediaFormat.MIMETYPE_VIDEO_AVC;
                break;
            case 1:
                mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
                break;
            default:
                return -1;
        }

        int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        // The codecInfo == null condition ends the scan at the first matching encoder.
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }

            boolean isFound = false;
            for (String supportedType : info.getSupportedTypes()) {
                if (supportedType.equals(mime)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                continue;
            }
            codecInfo = info;
        }
        if (codecInfo == null) {
            LogUtils.e(TAG, "[ERR] codecInfo is null");
            return -1;
        }
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int colorFormat = capabilities.colorFormats[i];
            switch (colorFormat) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                case 2141391872:
                case 2130706688:
                    return capabilities.colorFormats[i];
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * Uploads one planar frame as three luminance textures and draws them with drawI420 onto
     * mEGLSurface; it relies on process having set eglCore and mDrawer. Layout is a Y plane of
     * mWidth*mHeight bytes, then a U plane and a V plane of a quarter each. For 640x480, U starts
     * at offset 307200 and V at 384000, each 76800 bytes.
     */
    public void processNV21(byte[] data, int format) {
        if (isMakeCurrent == false) {
            if (eglCore != null) {
                eglCore.makeCurrent(mEGLSurface);
                isMakeCurrent = true;
            }
        }

        ByteBuffer yBuffer = ByteBuffer.wrap(data);
        yBuffer.position(0);

        inputTex[0] = GLUtils.loadTexture(yBuffer, mWidth, mHeight, GLES20.GL_LUMINANCE, inputTex[0]);

        // A chroma buffer of the wrong capacity is dropped and reallocated, so a size change
        // between frames is handled; otherwise the direct buffer is reused.
        if(uBuffer != null && uBuffer.capacity() != mWidth * mHeight / 4) {
            uBuffer = null;
        }

        if (uBuffer == null) {
            uBuffer = ByteBuffer.allocateDirect(mWidth * mHeight / 4);
        }

        uBuffer.put(data, mWidth * mHeight, mWidth * mHeight / 4);
        // put advanced the position to the end, so it is reset to 0 before the upload reads from
        // it.
        uBuffer.position(0);
        inputTex[1] = GLUtils.loadTexture(uBuffer, mWidth / 2, mHeight / 2, GLES20.GL_LUMINANCE, inputTex[1]);

        if (vBuffer != null && vBuffer.capacity() != mWidth * mHeight / 4) {
            vBuffer = null;
        }
        if (vBuffer == null) {
            vBuffer = ByteBuffer.allocateDirect(mWidth * mHeight / 4);
        }

        vBuffer.put(data, mWidth * mHeight * 5 / 4, mWidth * mHeight / 4);
        vBuffer.position(0);
        inputTex[2] = GLUtils.loadTexture(vBuffer, mWidth / 2, mHeight / 2, GLES20.GL_LUMINANCE, inputTex[2]);

        int[] texture = new int[]{inputTex[0], inputTex[1], inputTex[2]};
        mDrawer.drawI420(texture, GLDrawerImpl.DEFAULT_VERTEX_MATRIX, mWidth, mHeight, 0, 0, mWidth, mHeight);

        if (eglCore == null) {
            LogUtils.e(TAG, "[ERR] eglCore is null");
            return;
        }

        // Swapping the window surface submits the drawn frame to the encoder's input Surface.
        eglCore.swapBuffers(mEGLSurface);
    }

    /**
     * Creates an EglCore sharing sharedEGLContext, binds a window surface on mInputSurface and
     * makes it current on the calling thread. It then draws textureId once with a 2D sampler
     * shader at mWidth/4 by mHeight*3/2; for 640x480 that is 160x720.
     */
    public void process(EGLContext sharedEGLContext, int textureId) {
        eglCore = new EglCore(sharedEGLContext, 0);
        mEGLSurface = eglCore.createWindowSurface(mInputSurface);

        eglCore.makeCurrent(mEGLSurface);

        mDrawer = new GLDrawerImpl("precision mediump float;\nuniform sampler2D tex;\nvarying vec2 tc;\nvoid main() {\n    gl_FragColor = texture2D(tex, tc); \n}\n");
        mDrawer.draw(textureId, GLDrawerImpl.DEFAULT_VERTEX_MATRIX, mWidth / 4, mHeight * 3 / 2, 0, 0, mWidth / 4, mHeight * 3 / 2);
    }

    /**
     * Owns the EGL context, window surface and drawer for texture input on its own Looper thread,
     * so all GL work on the codec Surface happens inside handler messages. EGL setup waits for the
     * first frame because it needs the caller's shared context.
     */
    private class DrawThread extends Thread {
        private Object mStartLock = new Object();
        private boolean mReady = false;
        private TextureToSurfaceHandler mHandler;
        private Surface mSurface;
        private EglCore mEglCore = null;
        private EGLSurface mEGLSurface;
        private GLDrawerImpl mDrawer = null;
        private EGLContext mSharedEGLContext = null;
        private int mTextureId;
        private boolean isEGLCreated = false;
        private long index = 0;

        public DrawThread(Surface surface) {
            this.mSurface = surface;
        }

        @Override
        public void run() {
            // A Looper must be prepared on this thread before the Handler is constructed, which
            // binds the handler to this thread.
            Looper.prepare();
            mHandler = new TextureToSurfaceHandler(this);

            // Readiness is published under mStartLock with notifyAll, pairing with waitUntilReady;
            // the handler is assigned before this, so a woken waiter always sees it.
            synchronized (mStartLock) {
                mReady = true;
                mStartLock.notifyAll();
            }

            // Blocks until shutdown quits the Looper; GL resources are then released on the same
            // thread that created them.
            Looper.loop();

            LogUtils.d(TAG, "looper quit");
            releaseGl();

            synchronized (mStartLock) {
                mReady = false;
            }
        }

        /**
         * Waits in a loop so spurious wakeups do not return early; interrupts are swallowed and
         * the wait continues.
         */
        public void waitUntilReady() {
            synchronized (mStartLock) {
                while (!mReady) {
                    try {
                        mStartLock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        public TextureToSurfaceHandler getHandler() {
            return mHandler;
        }

        /**
         * Clearing isEGLCreated means a later frame on this thread would rebuild EGL state from
         * scratch.
         */
        private void releaseGl() {
            if (mEglCore != null) {
                mEglCore.releaseSurface(mEGLSurface);
                mEglCore.release();
                mEglCore = null;
                mEGLSurface = null;
            }
            if (mDrawer != null) {
                mDrawer.release();
            }

            isEGLCreated = false;
        }

        /**
         * The shader is chosen from isOES on the first frame only; later frames reuse this drawer.
         * If the surface or shared context is null, nothing is created and mDrawer stays null,
         * which processTexture then logs.
         */
        private void EGLCreated(boolean isOES) {
            if (mSurface == null || mSharedEGLContext == null) {
                LogUtils.e(TAG, "EGLCreated fail...");
                return;
            }

            LogUtils.i(TAG, "EGLCreated start..., isOes:" + isOES);
            mDrawer = new GLDrawerImpl(isOES
                    ? "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES tex;\nvarying vec2 tc;\nvoid main() {\n    gl_FragColor = texture2D(tex, tc); \n}\n"
                    : "precision mediump float;\nuniform sampler2D tex;\nvarying vec2 tc;\nvoid main() {\n    gl_FragColor = texture2D(tex, tc); \n}\n");

            mEglCore = new EglCore(mSharedEGLContext, 0);
            mEGLSurface = mEglCore.createWindowSurface(mSurface);
            mEglCore.makeCurrent(mEGLSurface);
        }

        /**
         * Sets up EGL on the first frame and then draws the texture. OES textures get a rotation
         * matrix, and 2D textures are mirrored in Y. Each frame is swapped with a presentation
         * time computed from the frame count.
         */
        private void processTexture(EGLContext sharedEGL, int textureId, boolean isOES, int viewWidth,
                                    int viewHeight, int texOrient, long timestamp) {
            if (sharedEGL == null) {
                LogUtils.e(TAG, "processTexture eglContext is null");
                return;
            }

            mSharedEGLContext = sharedEGL;
            mTextureId = textureId;

            if (isEGLCreated == false) {
                EGLCreated(isOES);
                isEGLCreated = true;
                index = 0;
            }

            if (mDrawer != null) {
                if (isOES) {
                    float[] vertexMatrix = GLDrawerImpl.DEFAULT_VERTEX_MATRIX;
                    // Orientation 90 uses the 270-degree matrix and 270 the 90-degree one; 180
                    // maps directly, and any other value draws unrotated.
                    switch (texOrient) {
                        case 90:
                            vertexMatrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_270;
                            break;
                        case 180:
                            vertexMatrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_180;
                            break;
                        case 270:
                            vertexMatrix = GLDrawerImpl.VERTEX_MATRIX_ROTATE_90;
                            break;
                        default:
                            break;
                    }
                    mDrawer.drawOES(mTextureId, vertexMatrix, viewWidth, viewHeight, 0, 0, viewWidth, viewHeight);
                } else {
                    mDrawer.draw(mTextureId, GLDrawerImpl.VERTEX_MATRIX_MIRROR_Y, viewWidth, viewHeight, 0, 0, viewWidth, viewHeight);
                }

                // presentation time assumes a fixed 30 fps
                mEglCore.swapBuffers(mEGLSurface, index * 1000000000L / 30);

                // index restarts at 0 after EGL setup, so the swap times run 0, 33333333, 66666666
                // ns; frame 30 lands at exactly one second.
                index++;
            } else {
                LogUtils.e(TAG, "mDrawer is null...");
            }
        }

        /**
         * Quitting this thread's Looper lets run continue to releaseGl.
         */
        private void shutdown() {
            Log.i(TAG, "shutdown");
            Looper.myLooper().quit();
        }
    }

    /**
     * Created inside DrawThread.run, so it is bound to that thread's Looper and its messages run
     * on the draw thread. It holds the thread through a WeakReference.
     */
    private class TextureToSurfaceHandler extends Handler {
        private static final int MSG_SET_PARAMS = 0;
        private static final int MSG_DO_FRAME = 1;
        private static final int MSG_SHUTDOWN = 2;

        private WeakReference<DrawThread> mWeakDrawThread;

        public TextureToSurfaceHandler(DrawThread drawThread) {
            mWeakDrawThread = new WeakReference<DrawThread>(drawThread);
        }

        public void sendSetParams(long longParam, int intParam) {
            Message msg = obtainMessage();
            msg.what = MSG_SET_PARAMS;
            msg.obj = new Object[]{longParam, intParam};
            sendMessage(msg);
        }

        public void sendDoFrame(EGLContext sharedEGLContext, int textureId, boolean isOES, int texWidth, int texHeight,
                                int texOrient, long timestamp) {
            Message msg = obtainMessage();
            msg.what = MSG_DO_FRAME;
            // The array order here must match the indices handleMessage reads back: context,
            // texture id, isOES, width, height, orientation, timestamp.
            msg.obj = new Object[]{sharedEGLContext, textureId, isOES, texWidth, texHeight, texOrient, timestamp};
            sendMessage(msg);
        }

        public void sendShutdown() {
            sendMessage(obtainMessage(MSG_SHUTDOWN));
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;

            // If the draw thread object is gone, the message is logged and dropped.
            DrawThread drawThread = mWeakDrawThread.get();
            if (drawThread == null) {
                LogUtils.e(TAG, "TextureToSurfaceHandler.handleMessage: weak ref is null");
                return;
            }

            // Only MSG_DO_FRAME and MSG_SHUTDOWN are handled; any other id throws on the draw
            // thread.
            switch (what) {
                case MSG_DO_FRAME:
                    Object[] messages = (Object[]) msg.obj;
                    EGLContext sharedEGLContext = (EGLContext) messages[0];
                    int textureId = (int) messages[1];
                    boolean isOES = (boolean) messages[2];
                    int texWidth = (int) messages[3];
                    int texHeight = (int) messages[4];
                    int texOrient = (int) messages[5];
                    long timestamp = (long)messages[6];
                    drawThread.processTexture(sharedEGLContext, textureId, isOES, texWidth, texHeight, texOrient, timestamp);
                    break;
                case MSG_SHUTDOWN:
                    drawThread.shutdown();
                    break;
                default:
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }
}
