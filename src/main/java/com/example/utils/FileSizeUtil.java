package com.example.utils;

import java.io.File;

/**
 * 文件大小。sizeType：1 字节，2 KB，3 MB，4 GB；文件夹为其中所有文件之和
 */
public class FileSizeUtil {

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = sizeOf(new File(filePath));
        switch (sizeType) {
            case 2:
                return size / 1024d;
            case 3:
                return size / (1024d * 1024);
            case 4:
                return size / (1024d * 1024 * 1024);
            default:
                return size;
        }
    }

    private static long sizeOf(File file) {
        if (file.isDirectory()) {
            long total = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    total += sizeOf(child);
                }
            }
            return total;
        }
        return file.length();
    }
}
