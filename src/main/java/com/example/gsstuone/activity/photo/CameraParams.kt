/*
 * Holds the image picker options and is Serializable so it can travel as an Intent extra. The
 * defaults give a single pick, no crop and a 1:1 ratio.
 */
package com.example.gsstuone.activity.photo

import java.io.Serializable

/**
 * 选图参数：单选、是否裁剪、裁剪比例
 */
class CameraParams : Serializable {
    var single_mode = true
    var croper_image = false
    var cropMode: CropImageView.CropMode = CropImageView.CropMode.RATIO_1_1
}
