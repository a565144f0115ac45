/*
 * Collects location helpers: a permission check, a dialog leading to the system location settings,
 * a coordinate conversion, an installed-app check and two navigation intents aimed at specific map
 * apps by package. The navigation intents carry FLAG_ACTIVITY_NEW_TASK so any Context can start
 * them; startActivity throws ActivityNotFoundException when the package is not installed, so
 * isAvilible is the check to run first.
 */
package com.example.utilMap;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * 定位权限与地图导航
 */
public class MapUtils {

    /**
     * @return true 表示定位权限未开启
     */
    public static boolean initPermission(Activity activity) {
        // True when either coarse or fine location is denied; false needs both granted.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 定位服务未开启时提示去设置
     */
    public static void showLocServiceDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("手机未开启位置服务")
                .setMessage("请在 设置-位置信息 中开启位置服务")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // If no activity handles the settings action, the exception is printed and
                    // nothing opens.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .show();
    }

    /**
     * 火星坐标(GCJ-02)转百度坐标(BD-09)
     *
     * @return {纬度, 经度}
     */
    public static double[] gaoDeToBaidu(double gdLat, double gdLon) {
        // Converts in polar form: the point's radius and angle get small sine and cosine
        // corrections, then the point is rebuilt and shifted by fixed offsets.
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(gdLon * gdLon + gdLat * gdLat) + 0.00002 * Math.sin(gdLat * xPi);
        double theta = Math.atan2(gdLat, gdLon) + 0.000003 * Math.cos(gdLon * xPi);
        // Latitude, from the sine, comes first; longitude, from the cosine, second.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Flag 0 requests no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图导航到地址
     */
    public static void goNaviByBaiDuMap(Context context, String address) {
        // The address is URL-encoded so spaces and non-ASCII text survive in the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=" + Uri.encode(address) + "&mode=driving"));
        intent.setPackage("com.baidu.BaiduMap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 高德地图导航到坐标
     */
    public static void goNaviByGaoDeMap(Context context, String lat, String lng, String address) {
        // lat and lng go in unencoded, so they must already be plain numbers; only the name is
        // encoded.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng
                + "&dname=" + Uri.encode(address) + "&dev=0&t=0"));
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
