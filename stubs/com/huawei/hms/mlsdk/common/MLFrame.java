// Stand-in for HMS ML Kit image segmentation: one picture to analyse.
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

public class MLFrame {
    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new MLFrame(bitmap);
    }

    public Bitmap readBitmap() {
        return bitmap;
    }
}
