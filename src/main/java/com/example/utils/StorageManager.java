/*
 * Saves and loads the logged-in student as JSON in a file named data under a directory, or falls
 * back to the "user_info" preference entry. Version 101 is the only one that writes or parses
 * JSON; other versions write nothing and load null. The two-argument save and the one-argument
 * load wrap the path-taking methods. Both use Consts.PATH_STORAGE and send exceptions to
 * ExceptionUtil.handle.
 */
package com.example.utils;

import com.example.stuInfo.StudentData;
import com.example.stuInfo.StudentDataBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 登录学员信息的本地存储：有读写sd卡权限时存于Consts.PATH_STORAGE/data（JSON），否则取"user_info"；
 * 只有version 101读写，其它version不做任何事
 */
public class StorageManager {
    private static final String FILE_NAME = "data";

    /**
     * Swallows every exception, so the caller cannot tell whether the write happened.
     */
    public static void saveStu(StudentData stu, int version) {
        try {
            saveStu(stu, Consts.PATH_STORAGE, version);
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

    /**
     * A null student writes nothing, and the directory is created on demand even for versions that
     * then write nothing.
     */
    public static void saveStu(StudentData stu, String path, int version) throws Exception {
        if (stu == null) {
            return;
        }
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        switch (version) {
            case 101:
                String json = new Gson().toJson(stu);
                // FileOutputStream truncates, so each save replaces the previous file instead of
                // appending.
                OutputStreamWriter writerS = new OutputStreamWriter(new FileOutputStream(new File(f, FILE_NAME)), "utf-8");
                writerS.write(json);
                writerS.close();
                break;
            default:
                break;
        }
    }

    public static StudentData loadStu(String path, int version) throws Exception {
        File f = new File(path, FILE_NAME);
        // A missing file returns null before the version is checked.
        if (!f.exists()) {
            return null;
        }
        StudentData result = null;
        switch (version) {
            case 101:
                String json = readFile(f);
                if (json != null) {
                    result = new Gson().fromJson(json, StudentData.class);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 未登录时为null；有读sd卡权限时读文件，否则读"user_info"
     */
    public static StudentData loadStu(int version) {
        try {
            // Both branches run only when Tools.setLoginType returns true; otherwise, or on any
            // exception, the result is null.
            if (Tools.setLoginType()) {
                // When AppCheckPermission.setReadSDKA returns false, the file is read. When it
                // returns true, version 101 parses the "user_info" JSON as a StudentDataBean and
                // returns its data, and any other version gets null.
                if (!AppCheckPermission.setReadSDKA()) {
                    return loadStu(Consts.PATH_STORAGE, version);
                } else if (version == 101) {
                    String data = SharedPreferenceTokenManager.getInstance().getString("user_info", "");
                    if (!Tools.isNull(data)) {
                        StudentDataBean bean = new Gson().fromJson(data, StudentDataBean.class);
                        return bean.getData();
                    }
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
        return null;
    }

    private static String readFile(File f) {
        StringBuilder result = new StringBuilder();
        try {
            BufferedReader bufS = new BufferedReader(new InputStreamReader(new FileInputStream(f), "utf-8"));
            String tempS;
            // Lines are joined without separators, which suits the single-line JSON that Gson
            // writes; a read error returns whatever was read before it, possibly empty text.
            while ((tempS = bufS.readLine()) != null) {
                result.append(tempS);
            }
            bufS.close();
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
        return result.toString();
    }
}
