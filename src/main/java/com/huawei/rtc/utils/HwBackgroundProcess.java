/*
 * Segments video frames with the HMS ML Kit analyzer and composites the person over a blurred or
 * replacement background, working in place on one shared int pixel buffer. segmentVideoFrame must
 * succeed first: it turns the buffer into captureBitmap, records curWidth and curHeight, and
 * stores the foreground. blurVideoFrame or either replaceVideoFrame then builds a background at
 * that size. mergeResultFrame draws the foreground over that background and writes the result back
 * into the same buffer. setBackgroundImage loads an image and raises the shared imageChanged flag,
 * so the next parameterless replaceVideoFrame rescales it.
 */
package com.huawei.rtc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.SparseArray;

import com.huawei.allplatform.utils.logger.Logger;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Segments video frames and blurs or replaces their background.
 */
public class HwBackgroundProcess {
    /**
     * Supports a maximum size of 5000 x 5000, but a minimum size of 50 x 50.
     */
    private static final int SIDE_MAXIMUM = 5000;

    private static final int SIDE_MINIMUM = 50;

    /**
     * Downscale factor applied to the frame before blurring.
     */
    private static final float SCALE = 4;

    /**
     * Caps a frame at 3,000,000 pixels, because width*height ints are read from and written to
     * backgroundArray; 1920x1080 needs 2,073,600 and fits.
     */
    private static final int BACKGROUND_ARRAY_LENGTH = 3000000;

    private static final String TAG = HwBackgroundProcess.class.getSimpleName();

    /**
     * Static, so it is shared by every instance: setBackgroundImage on one object sets it, and the
     * first parameterless replaceVideoFrame on any object clears it.
     */
    private static AtomicBoolean imageChanged = new AtomicBoolean(false);

    // Pixel buffer holding the input frame and receiving the merged result.
    private int[] backgroundArray;

    private Bitmap foregroundBitmap;

    private Bitmap blurBgBitmap;

    private Bitmap captureBitmap;

    /**
     * Cached across frames and rebuilt only when the image or the frame size changes; null forces
     * a rebuild on first use.
     */
    private Bitmap replaceBgBitmap = null;

    private Bitmap inputBitmap;

    /**
     * Pixel source read by replaceVideoFrame(int, int) as width*height ARGB values.
     */
    private int[] repFrameArray;

    private Context context;

    private MLImageSegmentationAnalyzer segAnalyzer;

    private MLImageSegmentationSetting segSetting;

    private MLImageSegmentation segResult;

    private RenderScript renderScript;

    /**
     * Set by segmentVideoFrame; every background and the merged result are sized to these.
     */
    private int curWidth;

    private int curHeight;

    /**
     * Creates the processor and its image segmentation analyzer.
     *
     * @param context Context
     */
    public HwBackgroundProcess(Context context) {
        this.context = context;
        backgroundArray = new int[BACKGROUND_ARRAY_LENGTH];
        // Built once here, so one analyzer is reused for every frame.
        segSetting = new MLImageSegmentationSetting.Factory()
                .setExact(false)
                .setAnalyzerType(0)
                .setScene(0)
                .create();
        segAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(segSetting);
    }

    /**
     * Checks whether the ML SDK image segmentation classes are available.
     *
     * @return true or false.
     */
    public static boolean isMlSdkInclude() {
        boolean flag = false;
        try {
            // Class.forName either returns a class or throws, so the flag is true exactly when the
            // class loads; only ClassNotFoundException is caught.
            Class<?> cls = Class.forName("com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting");
            if (cls != null) {
                flag = true;
            }
        } catch (ClassNotFoundException noClassDefFound) {
            return flag;
        }
        return flag;
    }

    /**
     * Segments the current frame into foreground and background.
     *
     * @param width width
     * @param height height
     * @return 0 on success, -1 on failure
     */
    public int segmentVideoFrame(int width, int height) {
        curWidth = width;
        curHeight = height;
        // Copies the first width*height values of backgroundArray into a new bitmap, so
        // width*height must not exceed BACKGROUND_ARRAY_LENGTH.
        captureBitmap = Bitmap.createBitmap(backgroundArray, width, height, Bitmap.Config.ARGB_8888);
        if (captureBitmap == null) {
            Logger.e(TAG, "captureBitmap is null.");
            return -1;
        }

        final MLFrame frame = MLFrame.fromBitmap(captureBitmap);
        if (frame == null) {
            Logger.e(TAG, "segmentation frame is null.");
            return -1;
        }

        SparseArray<MLImageSegmentation> segmentation = segAnalyzer.analyseFrame(frame);
        if (segmentation == null || segmentation.size() == 0) {
            Logger.e(TAG, "segmentation result is empty.");
            return -1;
        }
        // Only the first entry of the result is used.
        segResult = segmentation.valueAt(0);
        // mergeResultFrame draws this over the new background, so only its non-transparent pixels
        // cover it.
        foregroundBitmap = segResult.getForeground();
        if (foregroundBitmap == null) {
            Logger.e(TAG, "foregroundBitmap is null.");
            return -1;
        }

        return 0;
    }

    /**
     * Blurs the background of the current frame.
     *
     * @param mRadius mRadius
     * @return 0 on success, -1 on failure
     */
    public int blurVideoFrame(int mRadius) {
        // Blurs the whole captured frame from the last segmentVideoFrame; the sharp foreground is
        // drawn over it afterwards.
        blurBgBitmap = blur(captureBitmap, mRadius);

        if (mergeResultFrame(blurBgBitmap) != 0) {
            Logger.e(TAG, "mergeResultFrame failed.");
            return -1;
        }

        return 0;
    }

    /**
     * Replaces the background of the current frame with the replacement frame.
     *
     * @param width  width
     * @param height height
     * @return 0 on success, -1 on failure
     */
    public int replaceVideoFrame(int width, int height) {
        replaceBgBitmap = Bitmap.createBitmap(repFrameArray, width, height, Bitmap.Config.ARGB_8888);
        if (replaceBgBitmap == null) {
            Logger.e(TAG, "create backgroundBitmap failed...");
            return -1;
        }
        // Frames whose size differs from the segmented one are cropped and scaled to curWidth x
        // curHeight.
        if (width != curWidth || height != curHeight) {
            replaceBgBitmap = resizeImage(replaceBgBitmap, width, height, curWidth, curHeight);
        }

        if (mergeResultFrame(replaceBgBitmap) != 0) {
            Logger.e(TAG, "mergeResultFrame failed.");
            return -1;
        }
        return 0;
    }

    /**
     * Replaces the background of the current frame with the background image.
     *
     * @return 0 on success, -1 on failure
     */
    public int replaceVideoFrame() {
        // Rebuilds when a new image was set or the frame size changed; it reads inputBitmap, so
        // setBackgroundImage must have succeeded before.
        if (imageChanged.compareAndSet(true, false) || replaceBgBitmap == null
                || replaceBgBitmap.getWidth() != curWidth || replaceBgBitmap.getHeight() != curHeight) {
            replaceBgBitmap = resizeImage(inputBitmap, inputBitmap.getWidth(),
                    inputBitmap.getHeight(), curWidth, curHeight);
        }

        if (mergeResultFrame(replaceBgBitmap) != 0) {
            Logger.e(TAG, "mergeResultFrame failed.");
            return -1;
        }
        return 0;
    }

    /**
     * set Background Image.
     *
     * @param imagePath The path of Background Image.
     * @return 0 on success, -1 on failure
     */
    public int setBackgroundImage(String imagePath) {
        // Suffixes are matched exactly, so only all-lowercase or all-uppercase forms pass; ".Jpg"
        // is rejected.
        if (!imagePath.endsWith(".jpg") && !imagePath.endsWith(".JPG")
                && !imagePath.endsWith(".jpeg") && !imagePath.endsWith(".JPEG")
                && !imagePath.endsWith(".png") && !imagePath.endsWith(".PNG")) {
            Logger.e(TAG, "setBackgroundImage just supported jpg jpeg png bmp format.");
            return -1;
        }

        Bitmap tmpBitmap;

        // A leading slash means a file-system path; anything else is opened as an asset of the
        // context.
        if (imagePath.startsWith("/")) {
            tmpBitmap = BitmapFactory.decodeFile(imagePath);
        } else {
            try {
                tmpBitmap = BitmapFactory.decodeStream(context.getAssets().open(imagePath));
            } catch (Exception ee) {
                Logger.e(TAG, "decode assets file Stream failed...", ee);
                return -1;
            }
        }
        if (tmpBitmap == null) {
            Logger.e(TAG, "decode imagePath failed...");
            return -1;
        }

        int width = tmpBitmap.getWidth();
        int height = tmpBitmap.getHeight();
        // Both sides must lie in 50..5000 inclusive; 50x5000 passes, 49x100 fails.
        if (width < SIDE_MINIMUM || height < SIDE_MINIMUM
                || width > SIDE_MAXIMUM || height > SIDE_MAXIMUM) {
            Logger.e(TAG, "The image size is out of range, width:" + width + " height:" + height);
            return -1;
        }

        // Assigned only after every check, so a failed call keeps the previous image.
        inputBitmap = tmpBitmap;
        imageChanged.set(true);

        return 0;
    }

    private int mergeResultFrame(Bitmap bitmap) {
        if (foregroundBitmap == null || bitmap == null) {
            Logger.e(TAG, "bitmap is null.");
            return -1;
        }

        // The result is always curWidth x curHeight; any part of a larger background past that is
        // clipped.
        Bitmap resBitmap = Bitmap.createBitmap(curWidth, curHeight, Bitmap.Config.ARGB_8888);
        if (resBitmap == null) {
            Logger.e(TAG, "resBitmap is null.");
            return -1;
        }
        Canvas canvas = new Canvas(resBitmap);
        // Order matters: background first, foreground on top; swapping them would hide the person.
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        canvas.drawBitmap(foregroundBitmap, 0f, 0f, null);
        canvas.save();
        canvas.restore();

        // Writes the merged frame back into backgroundArray, row stride curWidth, replacing the
        // input pixels.
        resBitmap.getPixels(backgroundArray, 0, curWidth, 0, 0, curWidth, curHeight);
        return 0;
    }

    /**
     * Shrinks by SCALE, blurs, then enlarges by SCALE; for 1280x720 the blur runs on 320x180,
     * which is cheaper and widens the visible blur about fourfold for the same radius.
     */
    private Bitmap blur(Bitmap bitmap, int mRadius) {
        Matrix matrix = new Matrix();
        matrix.setScale(1 / SCALE, 1 / SCALE);
        Bitmap smallBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Created lazily once and reused for every later blur.
        if (renderScript == null) {
            renderScript = RenderScript.create(context);
        }
        Allocation inAlloc = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation outAlloc = Allocation.createTyped(renderScript, inAlloc.getType());
        // U8_4 matches the four 8-bit channels of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur schedlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        schedlur.setRadius(mRadius);
        schedlur.setInput(inAlloc);
        schedlur.forEach(outAlloc);
        // Blurred pixels are copied back into smallBitmap, which is then enlarged.
        outAlloc.copyTo(smallBitmap);
        inAlloc.destroy();
        outAlloc.destroy();
        schedlur.destroy();
        matrix.setScale(SCALE, SCALE);
        Bitmap blurBitmap = Bitmap.createBitmap(smallBitmap, 0, 0, smallBitmap.getWidth(), smallBitmap.getHeight(), matrix, true);
        return blurBitmap;
    }

    /**
     * Center-crops the source to the target aspect ratio, then scales the crop to bWidth x
     * bHeight.
     */
    private Bitmap resizeImage(Bitmap bitmap, int aWidth, int aHeight, int bWidth, int bHeight) {
        float widthFactor = (float) bWidth / (float) aWidth;
        float heightFactor = (float) bHeight / (float) aHeight;

        Matrix matrix = new Matrix();
        // Picture zoom.
        int offsetX = 0;
        int offsetY = 0;
        // Create a zoomed bitmap according to the zoom ratio and crop policy.
        Bitmap bit = null;
        // The larger factor sets the scale and the other side is cropped. Example 1000x1000 to
        // 1280x720: factors 1.28 and 0.72; croppedHeight = 1000*0.72/1.28 = 562; offsetY =
        // (1000*1.28-720)/2/1.28 = 218; rows 218..779 are scaled by 1.28 and 720/562 to about
        // 1280x720.
        if (widthFactor > heightFactor) {
            float finalHeight = aHeight * heightFactor;
            finalHeight = finalHeight / widthFactor;
            int croppedHeight = (int) finalHeight;
            matrix.postScale(widthFactor, bHeight / (float) croppedHeight);
            finalHeight = (aHeight * widthFactor - bHeight) / 2;
            finalHeight = finalHeight / widthFactor;
            offsetY = (int) finalHeight;
            aHeight = croppedHeight;
        } else {
            // Mirror case: height governs and columns are cropped symmetrically around the center.
            float finalWidth = aWidth * widthFactor;
            finalWidth = finalWidth / heightFactor;
            int croppedWidth = (int) finalWidth;
            matrix.postScale(bWidth / (float) croppedWidth, heightFactor);
            finalWidth = (aWidth * heightFactor - bWidth) / 2;
            finalWidth = finalWidth / heightFactor;
            offsetX = (int) finalWidth;
            aWidth = croppedWidth;
        }

        // Conduct pixel conversion for bitmaps.
        bit = Bitmap.createBitmap(bitmap, offsetX, offsetY, aWidth, aHeight, matrix, true);
        return bit;
    }
}
