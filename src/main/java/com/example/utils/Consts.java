/*
 * Derives every local folder from a gsstuone folder at the external storage root, computed once
 * when the class loads.
 */
package com.example.utils;

import android.os.Environment;

/**
 * 本地文件目录
 */
public class Consts {
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gsstuone";
    /**
     * 学员信息
     */
    public static final String PATH_STORAGE = ROOT_PATH + "/storage";
    public static final String PATH_IMAGE = ROOT_PATH + "/image";
    public static final String PATH_SOUND = ROOT_PATH + "/sound";
    public static final String PATH_FILE = ROOT_PATH + "/file";
}
