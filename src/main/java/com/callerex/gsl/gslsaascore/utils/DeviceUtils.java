/*
 * Reads the system build fingerprint through reflection and reports whether it contains a fixed
 * marker string.
 */
package com.callerex.gsl.gslsaascore.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * 判断系统 fingerprint 是否包含指定标识
     */
    public static  boolean isMzyDevice(){
        String brand = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method getMethod = cls.getMethod("get", String.class, String.class);
            // This is a reflective call to the hidden static SystemProperties.get(key, default)
            // with a null default; for a static method, invoke ignores the receiver argument.
            brand = (String) getMethod.invoke(cls, "ro.build.fingerprint", (String) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reflection fails, brand stays empty and the answer is false.
        if(TextUtils.isEmpty(brand)){
            return false;
        }
        if(brand.contains("nextclass.ai")){
            return  true;
        }else{
            return false;
        }
    }
}
