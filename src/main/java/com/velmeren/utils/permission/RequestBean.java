/*
 * The fields are package-private so that TKPermissionsUtils can unlink a request from the queue by
 * rewriting nextNode directly.
 */
package com.velmeren.utils.permission;

/**
 * 一次权限申请：要申请的权限与回调；nextNode 串成 RequestQueue
 */
public class RequestBean {
    String[] permissions;
    PermissionCallback callback;
    RequestBean nextNode;

    public RequestBean(String[] permissions, PermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }
}
