/*
 * Saves and loads student and exam data as UTF-8 JSON files through Gson, and saves bitmaps as
 * JPEG files. The throwing saveStu overloads either serialize a ChuZhongSelectEntity to a given
 * file or write a ready-made JSON string to a per-username file inside a directory. The loadStu
 * overloads read those files back with readFile and deserialize them with Gson. Save and load act
 * only for version 101, and any other value writes nothing or returns null. The wrapper overloads,
 * with version before path, catch exceptions and pass them to ExceptionUtil.handle; the others
 * throw.
 */
package com.example.soundStorage;

import android.graphics.Bitmap;

import com.example.soundStorage.zhuzhongbean.ChuZhongSelectEntity;
import com.example.stuInfo.StudentData;
import com.example.stuInfo.StudentDataBean;
import com.example.utils.AppCheckPermission;
import com.example.utils.Consts;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.Tools;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class ChuZhongSelectManager {


    private static final String CONFIG_NAME = "storage_manager_pref";

    /**
     * Only the argument order (version before path) separates this wrapper from the throwing
     * overload it calls; failures go to ExceptionUtil.handle instead of reaching the caller.
     */
    public static void saveStu(ChuZhongSelectEntity stu, int version, String path) {
        try {
            saveStu(stu, path, version);
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

    /**
     * Same wrapper pattern for the string form: version before path selects this non-throwing
     * overload.
     */
    public static void saveStu(String stu, int version, String path, String username) {
        try {
            saveStu(stu, path, version, username);
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

    /**
     * A null entity returns without touching the disk, and FileOutputStream truncates any existing
     * file at path, so each save replaces the previous content.
     */
    public static void saveStu(ChuZhongSelectEntity stu, String path, int version) throws Exception {
        if (stu == null) {
            return;
        }
        // path is the target file itself, so only its parent directory is created
        File f = new File(path).getParentFile();
        // getParentFile returns null for a bare file name with no directory part, so the null
        // check keeps mkdirs from being called on nothing.
        if (f != null && !f.exists()) {
            f.mkdirs();
        }
        switch (version) {
            case 101:
                String json = new Gson().toJson(stu);
                // json数据文件操作
                // 内容写入文件
                FileOutputStream fileOS = new FileOutputStream(path);
                OutputStreamWriter writerS = new OutputStreamWriter(fileOS, "utf-8");
                writerS.write(json);
                // Closing the writer flushes its buffered characters into the file; without it the
                // file can stay empty.
                writerS.close();
                break;

            default:
                break;
        }
    }

    /**
     * Unlike the entity overload, path here is a directory and is created in full; the file is
     * path plus "/" plus username, so path "/a/b" and username "u1" write "/a/b/u1". The string is
     * logged and then written unchanged.
     */
    public static void saveStu(String stu, String path, int version, String username) throws Exception {
        if (stu == null) {
            return;
        }
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        switch (version) {
            case 101:
                // json数据文件操作
                // 内容写入文件
                FileOutputStream fileOS = new FileOutputStream(path + "/" + username);
                OutputStreamWriter writerS = new OutputStreamWriter(fileOS, "utf-8");
                LogUtil.i(stu);
                writerS.write(stu);
                writerS.close();
                break;

            default:
                break;
        }
    }

    public static boolean deleteUser(String path, int version) throws Exception {
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        // File.delete removes a directory only when it is empty, so a non-empty folder at path
        // gives false.
        return f.delete();
    }

    /**
     * Version 101 deletes Consts.PATH_STORAGE itself, 102 deletes its "test" child, and any other
     * value returns false without touching the disk.
     */
    public static boolean delete(int version) throws Exception {
        File f = null;
        switch (version) {
            case 101:
                // json数据文件操作
                f = new File(Consts.PATH_STORAGE);
                if (!f.exists()) {
                    return false;
                }
                return f.delete();

            case 102:
                f = new File(Consts.PATH_STORAGE + "/test");
                if (!f.exists()) {
                    return false;
                }
                return f.delete();

            default:
                break;
        }
        return false;
    }

    /**
     * Existence is checked on path + "/data" and the text is read from that same file, so it must
     * exist for a result.
     */
    public static StudentData loadStu(String path, int version) throws Exception {
        // json数据文件操作
        File f = new File(path + "/data");
        if (!f.exists()) {
            return null;
        }
        StudentData result = null;
        String json;
        switch (version) {
            case 101:
                json = readFile(path + "/data");
                if (json != null) {
                    // readFile returns an empty string if reading fails, and Gson maps empty input
                    // to null, so result can be null even though the file exists.
                    result = new Gson().fromJson(json, StudentData.class);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Existence is checked on the directory, but the file read is path/username; if the directory
     * exists and that file does not, readFile returns null and so does this method.
     */
    public static <T> T loadStu(String path, int version, Class<T> classOfT, String username) throws Exception {
        // json数据文件操作
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        T result = null;
        String json;
        switch (version) {
            case 101:
                json = readFile(path + "/" + username);
                if (json != null) {
                    result = new Gson().fromJson(json, classOfT);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Here path names the JSON file itself, with no "/data" or username suffix added.
     */
    public static <T> T loadStu(String path, int version, Class<T> classOfT) throws Exception {
        // json数据文件操作
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        T result = null;
        String json;
        switch (version) {
            case 101:
                json = readFile(path);
                if (json != null) {
                    result = new Gson().fromJson(json, classOfT);
                }
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * Reads from the Consts.PATH_STORAGE directory when Tools.setLoginType() is true and
     * AppCheckPermission.setReadSDKA() is false. It reads the "user_info" shared preference when
     * both are true. It returns null when setLoginType is false, when the preference is empty, or
     * when anything throws.
     */
    public static StudentData loadStu(int version) {
        try {
            if (Tools.setLoginType()) {
                if (!AppCheckPermission.setReadSDKA()) {
                    return loadStu(Consts.PATH_STORAGE, version);
                } else {
                    // 用户信息表
                    String data = SharedPreferenceTokenManager.getInstance().getString("user_info", "");
                    if (!Tools.isNull(data)) {
                        StudentDataBean dataSelectEntity = new Gson().fromJson(data, StudentDataBean.class);
                        // The stored preference is a StudentDataBean wrapper, and only its inner
                        // StudentData is returned.
                        return dataSelectEntity.getData();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Returns null only when the file does not exist. Lines are joined with no separator, so
     * multi-line JSON still parses but line breaks inside values are lost. On a read error the
     * exception goes to ExceptionUtil.handle and the text read so far is returned.
     */
    public static String readFile(String path) {
        StringBuilder result = new StringBuilder();
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        try {
            FileInputStream fileIS = null;
            InputStreamReader readerS = null;
            BufferedReader bufS = null;
            fileIS = new FileInputStream(path);
            readerS = new InputStreamReader(fileIS, "utf-8");
            bufS = new BufferedReader(readerS);
            String tempS = "";
            while ((tempS = bufS.readLine()) != null) {
                result.append(tempS);
            }
            // Closing the InputStreamReader also closes the FileInputStream it wraps.
            readerS.close();
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
        return result.toString();
    }


    /**
     * Returns the path used even when compression or writing fails, so a returned path does not
     * prove the file exists.
     */
    public static String saveBitmap(Bitmap bm, String path) {
        if (path == null) {
            File f = new File(Consts.PATH_IMAGE);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The name is a random long, which can be negative, e.g. "-42.jpg". The loop draws
            // again until no file with that name is present.
            path = Consts.PATH_IMAGE + "/" + String.valueOf(new Random().nextLong()) + ".jpg";
            while (new File(path).exists()) {
                path = Consts.PATH_IMAGE + "/" + String.valueOf(new Random().nextLong()) + ".jpg";
            }
        }
        try {
            FileOutputStream fOut = new FileOutputStream(path);
            // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
        return path;
    }


}
