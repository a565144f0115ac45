/*
 * Requests Android runtime permissions through PermissionX from a FragmentActivity. Before asking,
 * it shows a reason dialog for the permissions about to be requested. For permissions that can no
 * longer be asked in-app, it shows a dialog that sends the user to the app settings. The outcome
 * is then passed to an optional callback.
 */
package com.callerex.gsl.gsl_saas_common.utils

import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

object GslPermissUtil {

    /**
     * The callback receives allGranted plus the granted and denied lists; when no callback is
     * given, the result is discarded.
     */
    fun check(
        context: FragmentActivity, permissions: List<String>,
        callBack: ((allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit)? = null
    ) {
        PermissionX.init(context)
            .permissions(permissions)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "请授予设备以下权限，否则无法正常使用",
                    "确定",
                    "取消"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "您需要去应用程序设置当中手动开启权限",
                    "去开启",
                    "取消"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                callBack?.invoke(allGranted, grantedList, deniedList)
            }
    }

}
