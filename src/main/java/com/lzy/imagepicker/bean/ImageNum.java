/*
 * Pairs a list position with the check box shown for that item.
 */
package com.lzy.imagepicker.bean;

import com.lzy.imagepicker.view.SuperCheckBox;

public class ImageNum {
    public int position;
    public SuperCheckBox box;

    public ImageNum(int position, SuperCheckBox box) {
        this.position = position;
        this.box = box;
    }
}
