/*
 * Holds only the CropMode enum: free cropping or a fixed width:height ratio.
 */
package com.example.gsstuone.activity.photo

/**
 * 裁剪比例
 */
class CropImageView {
    enum class CropMode {
        RATIO_FREE, RATIO_1_1, RATIO_4_3, RATIO_3_4, RATIO_16_9, RATIO_9_16
    }
}
