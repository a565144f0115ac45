/*
 * Deletes a file or folder tree depth-first, children before their folder, because a non-empty
 * folder cannot be deleted.
 */
package com.example.utils;

import java.io.File;

/**
 * 删除文件或整个文件夹
 */
public class FileDelUtils {

    public static void delete(String path) {
        if (Tools.isNull(path)) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        if (!file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so files go straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
