/*
 * Base activity for live rooms. On creation it asks for a fullscreen window without a title that
 * keeps the screen on. Subclasses call checkPermiss to get camera and microphone access before
 * joining.
 */
package com.callerex.gsl.gsl_saas.live

import android.Manifest
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.callerex.gsl.gsl_saas_common.utils.GslPermissUtil

open class GSLLiveBaseActivity: FragmentActivity() {
    /**
     * Holds the last result of checkPermiss, and stays false until the permission callback has
     * run.
     */
    protected var isHavePermission = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // requestWindowFeature must come before any content view is set. Any exception here is
            // swallowed, so the activity still opens with the default window.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {

        }
    }

    protected fun checkPermiss(callback:(()->Unit)? = null) {
        GslPermissUtil.check(this, arrayListOf(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)){ granted, _, _ ->
            granted.apply {
                isHavePermission = this
                // On denial the activity finishes and shows a toast, and the callback never runs.
                // The callback runs only when access is granted.
                if (!this) {
                    finish()
                    ToastUtils.showShort("您拒绝了必要权限，无法加入直播间")
                } else {
                    callback?.invoke()
                }
            }
        }
    }
}
