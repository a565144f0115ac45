/*
 * Logs a Umeng event under the given name with a userid: App.token when Tools.setLoginType() is
 * false or no student is stored, otherwise the stored student's code.
 */
package com.example.gsstuone.data;

import android.content.Context;

import com.example.gsstuone.App;
import com.example.stuInfo.StudentData;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.WeakHashMap;

public class TongJiUtils {
    public static void census(String name, Context context) {
        StudentData studentData;
        studentData = StorageManager.loadStu(101);
        // A new map is built on each call, and its single entry is always the userid.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        if (!Tools.setLoginType()) {
            map.put("userid", App.token);
        } else {
            if (studentData != null) {
                map.put("userid", studentData.getStudent_code());
            } else {
                map.put("userid", App.token);
            }
        }
        MobclickAgent.onEvent(context, name, map);
    }
}
