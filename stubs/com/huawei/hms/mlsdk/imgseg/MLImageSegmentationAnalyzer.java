// Stand-in for HMS ML Kit image segmentation (no model here): the whole picture counts as foreground.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;

public class MLImageSegmentationAnalyzer {
    private final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    /**
     * The setting is never read here.
     */
    public SparseArray<MLImageSegmentation> analyseFrame(MLFrame frame) {
        SparseArray<MLImageSegmentation> result = new SparseArray<>();
        Bitmap bitmap = frame.readBitmap();
        result.put(0, new MLImageSegmentation(bitmap.copy(Bitmap.Config.ARGB_8888, false)));
        return result;
    }

    public void stop() {
    }
}
