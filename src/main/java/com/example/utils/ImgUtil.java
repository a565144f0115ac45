/*
 * Starts the camera or the gallery picker through startActivityForResult and turns a picked image
 * Uri back into a file path. openCamera and openAlbum tag their requests with TAKE_PHOTO and
 * CHOOSE_PHOTO, so the calling Activity's onActivityResult tells the two apart by these codes.
 * getRealPathFromUri is then applied to the Uri the picker hands back.
 */
package com.example.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照(请求码1，照片存为Consts.PATH_IMAGE/文件名)与相册选图(请求码2)
 */
public class ImgUtil {
    public static final int TAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;

    public static void openCamera(Activity activity, String imgPath) {
        // The photo directory is created first so the camera app has somewhere to write the output
        // file.
        File dir = new File(Consts.PATH_IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // imgPath is resolved as a child of Consts.PATH_IMAGE, so it must be a bare file name or a
        // relative path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, imgPath)));
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * 相册返回的Uri对应的文件路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path; any other scheme is looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor; an empty result or any exception leaves path null,
        // which is what the caller then receives.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
        return path;
    }
}
