/*
 * Runs a two-step permission check. request answers at once when nothing is denied; otherwise it
 * parks the RequestBean in a shared queue and passes the denied list to shouldShowRational. The
 * caller later hands that same bean to requestAgain, which removes it from the queue, checks again
 * and ends in onPermissionGranted or onPermissonReject. Neither method asks the system for
 * permissions; both only check.
 */
package com.velmeren.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查：已授予则直接回调；未授予的先交给调用方说明，再次申请仍未授予则回调拒绝
 */
public class TKPermissionsUtils {
    private static final RequestQueue QUEUE = new RequestQueue();

    public static void request(Context context, String[] permissions, PermissionCallback callback) {
        RequestBean bean = new RequestBean(permissions, callback);
        String[] denied = denied(context, permissions);
        if (denied.length == 0) {
            callback.onPermissionGranted();
            return;
        }
        // Only the queue change is locked; the callbacks run outside the lock, on the caller's
        // thread.
        synchronized (QUEUE) {
            QUEUE.add(bean);
        }
        callback.shouldShowRational(bean, denied, true);
    }

    public static void requestAgain(Context context, RequestBean bean) {
        synchronized (QUEUE) {
            RequestBean prev = null;
            for (RequestBean b = QUEUE.firstNode; b != null; prev = b, b = b.nextNode) {
                // Matching is by identity. An unknown bean leaves the queue unchanged but is still
                // checked again.
                if (b == bean) {
                    if (prev == null) {
                        QUEUE.firstNode = b.nextNode;
                    } else {
                        prev.nextNode = b.nextNode;
                    }
                    break;
                }
            }
            bean.nextNode = null;
        }
        String[] denied = denied(context, bean.permissions);
        if (denied.length == 0) {
            bean.callback.onPermissionGranted();
        } else {
            bean.callback.onPermissonReject(denied);
        }
    }

    private static String[] denied(Context context, String[] permissions) {
        List<String> out = new ArrayList<>();
        for (String p : permissions) {
            // Context.checkSelfPermission exists from API level 23. Denied permissions are
            // collected in input order.
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                out.add(p);
            }
        }
        return out.toArray(new String[0]);
    }
}
