package com.velmeren.utils.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {
    /** 全部权限已授予 */
    void onPermissionGranted();

    /** 有权限未授予，需要向用户说明后再次申请（TKPermissionsUtils.requestAgain） */
    void shouldShowRational(RequestBean bean, String[] permissions, boolean isFirst);

    /** 再次申请后仍被拒绝 */
    void onPermissonReject(String[] permissions);
}
