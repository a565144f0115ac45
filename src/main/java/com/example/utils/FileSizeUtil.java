/*
 * Walks a path recursively to report how many regular files it holds and how many bytes they take.
 * getFileSizes and getFileOrFilesSize first screen the path with Tools.isNull. They then hand a
 * File to a private recursive helper, count or bytes. Each helper treats a missing path as 0 and a
 * non-directory as a leaf, and sums a directory over its children. Neither helper keeps state, so
 * calls may come in any order.
 */
package com.example.utils;

import java.io.File;

/**
 * 文件与文件夹的大小、数量
 */
public class FileSizeUtil {
    /**
     * Unit selectors for getFileOrFilesSize; only KB and MB change the result, and any other value
     * returns raw bytes.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;

    /** 文件或文件夹是否存在 */
    public static boolean fileIsExists(String path) {
        if (Tools.isNull(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /** 文件夹下的文件个数（含子文件夹中的文件）；不存在为 0，单个文件为 1 */
    public static int getFileSizes(String path) {
        if (Tools.isNull(path)) {
            return 0;
        }
        return count(new File(path));
    }

    /**
     * Directories add nothing themselves, so an empty folder counts 0; when listFiles returns
     * null, as for an unreadable folder, its contents count 0 as well.
     */
    private static int count(File f) {
        if (!f.exists()) {
            return 0;
        }
        if (!f.isDirectory()) {
            return 1;
        }
        int n = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                n += count(c);
            }
        }
        return n;
    }

    /** 文件或文件夹的大小，按 sizeType（1 B、2 KB、3 MB）换算 */
    public static double getFileOrFilesSize(String path, int sizeType) {
        long bytes = Tools.isNull(path) ? 0 : bytes(new File(path));
        switch (sizeType) {
            case SIZETYPE_KB:
                // Divides by 1024 per step, so 1536 bytes gives 1.5 KB, and 3145728 bytes gives
                // 3.0 MB in the next case.
                return bytes / 1024.0;
            case SIZETYPE_MB:
                return bytes / 1048576.0;
            default:
                return bytes;
        }
    }

    private static long bytes(File f) {
        if (!f.exists()) {
            return 0;
        }
        if (!f.isDirectory()) {
            return f.length();
        }
        long n = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                n += bytes(c);
            }
        }
        return n;
    }
}
