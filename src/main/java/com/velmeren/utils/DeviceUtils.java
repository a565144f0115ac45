/*
 * Static helpers that report device and app facts on Android. A device id is a random UUID kept in
 * the private SharedPreferences file "talk_cloud"; it is created on the first request and reused
 * afterwards. Vendor ROM detection turns a manufacturer string into an OS name and a version read
 * from system properties through reflection on android.os.SystemProperties. The result is cached
 * in the static fields customOS and customOSVersion, which are filled by whichever getter first
 * finds customOS empty. The class also logs thread states, reads the package name, label and
 * version, and computes a capped size for screen sharing.
 */
package com.velmeren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Loaded lazily from the first Context passed to putString or getString, then reused for every
     * later call.
     */
    private static SharedPreferences mSharedPreferences;

    private static final String SharedPreferencesName = "talk_cloud";

    private static final String DEVICE_ID = "device_id";

    private static void putString(Context mContext, String key, String value) {
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
        }
        // commit writes synchronously, so the caller blocks until the value is stored.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    private static String getString(Context mContext, String key, String defaultValue) {
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getString(key, defaultValue);
    }

    private static String setDeviceId(Context mContext) {
        String deviceId = UUID.randomUUID().toString();
        putString(mContext, DEVICE_ID, deviceId);
        return deviceId;
    }

    /**
     * A missing or empty stored id causes a new UUID to be generated and saved. After that, every
     * call returns the same value.
     */
    public static String getDeviceId(Context mContext) {
        String deviceId = getString(mContext, DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = setDeviceId(mContext);
        }
        return deviceId;
    }

    /**
     * Ids of threads already logged, so each new thread id is logged once. Entries are never
     * removed.
     */
    private static  Map<Long,Long > map =new HashMap<Long,Long>();

    public static void getThreadCount() {
        // This local map hides the static field of the same name, which is why the static one is
        // written as DeviceUtils.map.
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        Log.e("tktest_log", "线程数量 activeCount ： " + Thread.activeCount());
        for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
            Thread thread = entry.getKey();

            if (!DeviceUtils.map.containsKey(thread.getId())){
                DeviceUtils.map.put(thread.getId(),thread.getId());
                Log.i("tktest_log", "新的线程："+" name:" + thread.getName() + " id:" + thread.getId() + " thread:"+ thread.getPriority());


            }

            // Each of these four thread names is logged with its state and liveness on every call,
            // not only the first time it is seen.
            if (thread.getName().equals("RTMPDownLoad")){
                Log.e("tktest_log", "RTMPDownLoad 的状态 ： " +thread.getState()+"--"+thread.isAlive()+"--"+thread.getId());
            }
            if (thread.getName().equals("RTMP_PULL")){
                Log.e("tktest_log", "RTMP_PULL 的状态 ： " + thread.getState()+"--"+thread.isAlive()+"--"+thread.getId());
            }
            if (thread.getName().equals("video_jitter_buffer")){
                Log.e("tktest_log", "video_jitter_buffer 的状态 ： " + thread.getState()+"--"+thread.isAlive()+"--"+thread.getId());
            }
            if (thread.getName().equals("AudioTrack")){
                Log.e("tktest_log", "AudioTrack 的状态 ： " + thread.getState()+"--"+thread.isAlive()+"--"+thread.getId());
            }

        }
    }
    /**
     * 返回当前程序包名
     */
    public static synchronized String getPackageName(Context mContext) {
        String packageName = "unKnow";
        try {
            // If the lookup throws, the method returns the placeholder "unKnow".
            packageName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return packageName;
    }

    private static final String HARMONY_OS = "harmony";

    /**
     * Calls getOsBrand as a static method through reflection. Any exception, including the class
     * being absent, leaves the result false.
     */
    public static boolean isHarmonyOS() {
        boolean isHarmonyOS = false;
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            isHarmonyOS = HARMONY_OS.equals(osBrand);
        } catch (Exception e) {

        }
        return isHarmonyOS;
    }

	// 鸿蒙系统版本名称
	private static final String KEY_HARMONYOS_VERSION_NAME = "hw_sc.build.platform.version";

	// 获取鸿蒙系统版本名称
	public static String getHarmonyVersion() {
		return getProp(KEY_HARMONYOS_VERSION_NAME, "");
	}


	/**
	 * Calls SystemProperties.get(String) through reflection. An empty result or any exception
	 * returns defaultValue.
	 */
	public static String getProp(String key, String defaultValue) {
		try {
			@SuppressLint("PrivateApi") Class<?> klass = Class.forName("android.os.SystemProperties");
			Method method = klass.getDeclaredMethod("get", String.class);
			String value = (String) method.invoke(klass, key);
			if (TextUtils.isEmpty(value))
				value = defaultValue;
			return value;
		} catch (Exception e) {

		}
		return defaultValue;
	}

    public static String getAppName(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        String appName = "";
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(mContext.getApplicationInfo().packageName, 0);
            appName = applicationInfo != null ? (String) pm.getApplicationLabel(applicationInfo) : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getAppVersionName(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        String versionName = "";
        try {
            versionName = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 小米 MIUI 系统版本名称
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";

    // 魔法 UI
    private static final String KEY_MAGICUI_VERSION = "ro.build.version.magic";

    private static boolean isMagicUI() {
        return false;
    }

    // Nubia 的获取系统版本名称
    private final static String KEY_NUBIA_VERSION_CODE = "ro.build.nubia.rom.code";
    private final static String KEY_NUBIA_VERSION_NAME = "ro.build.nubia.rom.name";

    // ColorOS 系统版本名称
    private static final String KEY_COLOROS_VERSION_NAME = "ro.build.version.opporom";

    // Vivo 系统版本名称
    private static final String KEY_VIVO_VERSION_NAME = "ro.vivo.os.name";

    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";

    // OnePlus 系统版本名称
    private static final String KEY_ONEPLUS_VERSION_NAME = "ro.rom.version";

    // FlymeOS 系统版本名称
    private static final String KEY_FLYME_VERSION_NAME = "ro.build.display.id";

    /**
     * Unlike getProp, this returns the raw property value, which may be empty, and returns null
     * when reflection fails.
     */
    private static String getSystemPropertyValue(String property) {
        try {
            @SuppressLint("PrivateApi") Class<?> klass = Class.forName("android.os.SystemProperties");
            Method method = klass.getDeclaredMethod("get", String.class);
            return (String) method.invoke(klass, property);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getHarmonySystemPropertyValue() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            return (String) buildExClass.getMethod("getOsBrand").invoke(buildExClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Detection cache. An empty customOS means not yet detected. If a branch leaves it empty or
     * null, for example NUBIA with an unset property, detection runs again on the next call.
     */
    private static String customOS = "";
    private static String customOSVersion = "";

    public static String getPhoneSystem(String ro_product_manufacturer) {
        if (TextUtils.isEmpty(customOS)) {
            setCustomOSInfo(ro_product_manufacturer);
        }
        // Joins name and version with no separator. A null version is appended as the text "null".
        return customOS + customOSVersion;
    }

    public static String getCustomOS(String ro_product_manufacturer) {

        if (TextUtils.isEmpty(customOS)) {
            setCustomOSInfo(ro_product_manufacturer);
        }
        return customOS;
    }

    public static String getCustomOSVersion(String ro_product_manufacturer) {
        if (TextUtils.isEmpty(customOS)) {
            setCustomOSInfo(ro_product_manufacturer);
        }
        return customOSVersion;
    }

    /**
     * osVersion is taken again from detection when it runs. It holds only the part before the first
     * dot, for example "12.5.1" becomes "12". If customOSVersion is null, contains throws a
     * NullPointerException.
     */
    public static String getCustomOSVersionSimple(String ro_product_manufacturer) {
        String osVersion = customOSVersion;

        if (TextUtils.isEmpty(customOS)) {
            osVersion = getCustomOSVersion(ro_product_manufacturer);
        }
        if (customOSVersion.contains(".")) {
            int i = customOSVersion.indexOf(".");
            osVersion = customOSVersion.substring(0, i);


        }
        return osVersion;
    }


    /**
     * Removes only the space character before upper-casing. For example, "One Plus" becomes
     * "ONEPLUS", and null or "" gives "".
     */
    public static String deleteSpaceAndToUpperCase(String value) {
        if (TextUtils.isEmpty(value)) return "";
        return value.replaceAll(" ", "").toUpperCase();
    }

    private static void setCustomOSInfo(String ro_product_manufacturer) {
        try {
            // Switches on the normalized manufacturer. An empty or null input falls to the default
            // branch.
            switch (deleteSpaceAndToUpperCase(ro_product_manufacturer)) {
                case "HONOR":
                    // Checks in order: HarmonyOS first, then MagicUI if its property is non-empty,
                    // otherwise EMUI.
                    if (isHarmonyOS()) {
                        customOS = "HarmonyOS";
                        // An empty or null HarmonyOS version is stored as "".
                        if (TextUtils.isEmpty(getSystemPropertyValue(KEY_HARMONYOS_VERSION_NAME))) {
                            customOSVersion = "";
                        } else {
                            customOSVersion = getSystemPropertyValue(KEY_HARMONYOS_VERSION_NAME);
                        }

                    } else if (!TextUtils.isEmpty(getSystemPropertyValue(KEY_MAGICUI_VERSION))) {
                        customOS = "MagicUI";
                        customOSVersion = getSystemPropertyValue(KEY_MAGICUI_VERSION);
                    } else {
                        customOS = "EMUI";
                        customOSVersion = getSystemPropertyValue(KEY_EMUI_VERSION_NAME);
                    }
                    break;
                case "HUAWEI":

                    // Unlike HONOR, there is no MagicUI check here, and the version is stored as
                    // read, possibly null or empty.
                    if (isHarmonyOS()) {
                        customOS = "HarmonyOS";
                        customOSVersion = getSystemPropertyValue(KEY_HARMONYOS_VERSION_NAME);
                    } else {
                        customOS = "EMUI";
                        customOSVersion = getSystemPropertyValue(KEY_EMUI_VERSION_NAME);
                    }

                    break;
                case "OPPO":
                case "REALME":
                    customOS = "ColorOS";
                    customOSVersion = getSystemPropertyValue(KEY_COLOROS_VERSION_NAME);
                    break;
                case "VIVO":
                    customOS = "Funtouch";
                    customOSVersion = getSystemPropertyValue(KEY_VIVO_VERSION);
                    break;
                case "XIAOMI":
                case "REDMI":
                    customOS = "MIUI";
                    customOSVersion = getSystemPropertyValue(KEY_MIUI_VERSION_NAME);
                    break;
                case "ONEPLUS":
                    customOS = "HydrogenOS";
                    customOSVersion = getSystemPropertyValue(KEY_ONEPLUS_VERSION_NAME);
                    break;
                case "MEIZU":
                    customOS = "Flyme";
                    customOSVersion = getSystemPropertyValue(KEY_FLYME_VERSION_NAME);
                    break;
                case "NUBIA":
                    // Both the OS name and the version come from system properties, so customOS
                    // can end up empty or null.
                    customOS = getSystemPropertyValue(KEY_NUBIA_VERSION_NAME);
                    customOSVersion = getSystemPropertyValue(KEY_NUBIA_VERSION_CODE);
                    break;
                default:
                    // Uses the raw, un-normalized manufacturer as the OS name and the platform
                    // release as the version.
                    if (TextUtils.isEmpty(ro_product_manufacturer)) {
                        customOS = "Android";
                    } else {
                        customOS = ro_product_manufacturer;
                    }

                    customOSVersion = Build.VERSION.RELEASE;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns {width, height}, with the shorter side capped and the aspect ratio kept. For
     * example, 2560x1600 gives a cap of 1080, a scale of 1080/1600 = 0.675, and a result of {1728,
     * 1080}. A square screen takes the portrait branch.
     */
    public static int[] getShareScreenSize(Context context) {
        int[] sScreenSize = new int[2];
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int rawWidth = displayMetrics.widthPixels;
        int rawHeight = displayMetrics.heightPixels;
        // Screens with either side of 2560 or more get a cap of 1080; all others get 720.
        int maxPixel = (rawWidth >= 2560 || rawHeight >= 2560) ? 1080 : 720;
        int width, height;
        if (rawWidth > rawHeight) {
            height = rawHeight;
            width = rawWidth;
            if (rawHeight > maxPixel) {
                double scale = (double) maxPixel / displayMetrics.heightPixels;
                width = (int) (displayMetrics.widthPixels * scale);
                height = maxPixel;
            }
        } else {
            width = rawWidth;
            height = rawHeight;
            // For example, 1440x2560 gives a cap of 1080 and a scale of 0.75, producing {1080,
            // 1920}.
            if (rawWidth > maxPixel) {
                double scale = (double) maxPixel / displayMetrics.widthPixels;
                width = maxPixel;
                height = (int) (displayMetrics.heightPixels * scale);
            }
        }
        sScreenSize[0] = width;
        sScreenSize[1] = height;
        return sScreenSize;
    }
}
