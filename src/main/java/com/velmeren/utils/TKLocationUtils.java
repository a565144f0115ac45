/*
 * Reads the device's last known location and reverse-geocodes it into addresses and a country
 * code, reporting through one OnLocationResultListener held by a single shared instance.
 * getAddress stores the listener, then either calls getLocation directly or requests location
 * permission, whose callback leads back to getLocation. getLocation takes a cached GPS fix,
 * falling back to a network fix, without waiting for a new one. Every path in getLocation ends by
 * calling the listener, using DEFAULT_COUNTRY_CODE when no code is found. A later getAddress call
 * replaces the stored listener.
 */
package com.velmeren.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velmeren.utils.permission.PermissionCallback;
import com.velmeren.utils.permission.RequestBean;
import com.velmeren.utils.permission.TKPermissionsUtils;

import java.util.List;

public class TKLocationUtils {
    /**
     * Assigned only in getLocation, so removeListener needs getLocation to have run first.
     */
    private LocationManager locationManager;
    private Context mContext;
    private static final String TAG = "TKPermissionUtils";
    private static TKLocationUtils instance;
    /**
     * Reported in place of a country code whenever none could be determined.
     */
    public static final String DEFAULT_COUNTRY_CODE = "-1";

    public interface OnLocationResultListener {
        void onLocationResult(Location location, String countryCode, List<Address> addresses);
    }

    public static final int LOCATION_CODE = 1; //定位


    /**
     * Requested together; getAddress treats a grant of either one as enough.
     */
    final String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Instances come only from getInstance; the check throws if one already exists.
     */
    private TKLocationUtils(Context context) {
        mContext = context;
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Not synchronized. The first caller's context is kept for the life of the instance, and the
     * context passed on later calls is ignored.
     */
    public static TKLocationUtils getInstance(Context context) {
        if (instance == null)
            instance = new TKLocationUtils(context);
        return instance;
    }

    private OnLocationResultListener mOnLocationListener;

    /**
     * 获取经纬度 地址 国家码
     *
     * @param onLocationListener 结果回调
     */
    public void getAddress(OnLocationResultListener onLocationListener) {
        this.mOnLocationListener = onLocationListener;

        // Permission is requested only when both fine and coarse location are denied.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "没有地理位置权限");
            TKPermissionsUtils.request(mContext, permissions, callback);
        } else {
            getLocation();
        }

    }

    private void getLocation() {
        // Clears the flag so that the next permission round again allows one retry before giving
        // up.
        isRequest = false;
        Location location = null;

        String countryCode = "";
        List<Address> list = null;
        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                mOnLocationListener.onLocationResult(null, DEFAULT_COUNTRY_CODE, null);
                return;
            }
            // Only enabled providers are listed, and getLastKnownLocation returns a cached fix
            // that may be null.
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network provider is consulted only when GPS gave nothing.
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                mOnLocationListener.onLocationResult(null, DEFAULT_COUNTRY_CODE, null);
                return;
            }

            // An out-of-range coordinate, such as a latitude of 91, is reported as no location
            // with the default code.
            if (location.getLatitude() < -90 || location.getLatitude() > 90) {
                mOnLocationListener.onLocationResult(null, DEFAULT_COUNTRY_CODE, null);
                return;
            }
            if (location.getLongitude() < -180 || location.getLongitude() > 180) {
                mOnLocationListener.onLocationResult(null, DEFAULT_COUNTRY_CODE, null);
                return;
            }

            // getCountryCode asks for at most one address, and null comes back on failure.
            list = getCountryCode(location.getLatitude(), location.getLongitude());
            if (list != null && list.size() > 0) {
                // A single address with code "DE" gives "DE"; codes from several addresses would
                // be joined with no separator.
                for (int i = 0; i < list.size(); i++) {
                    String countries = list.get(i).getCountryCode();
                    countryCode = countryCode + countries;
                }
            }
            mOnLocationListener.onLocationResult(location, TextUtils.isEmpty(countryCode) ? DEFAULT_COUNTRY_CODE : countryCode, list);
        } catch (Exception e) {
            // Whatever was gathered before the exception is passed on. For example, if
            // getLastKnownLocation throws SecurityException after permission was refused, location
            // is null and the code is "-1".
            mOnLocationListener.onLocationResult(location, TextUtils.isEmpty(countryCode) ? DEFAULT_COUNTRY_CODE : countryCode, list);
        }
    }

    public void removeListener() {
        // Unregisters locationListener from the manager obtained in getLocation.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Only logs provider events.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.i(TAG, "onLocationChanged: " + location.getProvider());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i(TAG, "onStatusChanged: " + provider + "--" + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i(TAG, "onProviderDisabled: " + provider);
        }
    };

    /**
     * @param latitude  纬度
     * @param longitude 经度
     */
    private List<Address> getCountryCode(double latitude, double longitude) {
        // Any failure, such as an IOException when no network is available, is swallowed and
        // yields null, which getLocation turns into DEFAULT_COUNTRY_CODE.
        Geocoder geoCoder = new Geocoder(mContext);

        List<Address> addressList = null;
        try {
            //调用接口
            addressList = geoCoder.getFromLocation(latitude, longitude, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressList;
    }

    /**
     * Becomes true once a rationale has triggered a second request, and is reset at the start of
     * getLocation.
     */
    boolean isRequest = false;
    /**
     * Every outcome ends in getLocation except the first rationale, which requests once more. A
     * second rationale or a rejection still runs getLocation, which then reports whatever it can
     * through the listener.
     */
    PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            getLocation();
        }

        @Override
        public void shouldShowRational(RequestBean bean, String[] permissions, boolean isFirst) {
            if (isRequest)
                getLocation();
            else {
                TKPermissionsUtils.requestAgain(mContext, bean);
                isRequest = true;
            }

        }

        @Override
        public void onPermissonReject(String[] permissions) {
            getLocation();
        }
    };

    /*** 判断是否需要检查权限*/
    private boolean showCheckPermissions() {
        // True from API 23, where runtime permissions apply.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
