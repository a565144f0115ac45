// Stand-in for lzy ImagePicker (not served): the crop frame shapes the picker is set to.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
