/*
 * Null input yields an empty list. Paths keep the selection order, and a null path is copied as
 * is.
 */
package com.example.gsstuone.utils;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中的图片转为压缩用的路径列表
 */
public class ImageLuBan {

    public static List<String> setListString(List<ImageItem> imgs) {
        List<String> paths = new ArrayList<>();
        if (imgs != null) {
            for (ImageItem item : imgs) {
                paths.add(item.path);
            }
        }
        return paths;
    }
}
