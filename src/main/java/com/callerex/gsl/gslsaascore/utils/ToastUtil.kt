/*
 * Shows short toasts with a custom inflated layout. Each call builds a new Toast and keeps only
 * the latest one in a single shared field.
 */
package com.callerex.gsl.gslsaascore.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.callerex.gsl.gslsaascore.R

object ToastUtil {
    private var toast: Toast? = null
    fun showShort(context: Context? ,msg: String,gravity:Int) {

            // Uses the application context, so the toast and its view do not hold the caller's
            // context.
            toast = Toast(context?.applicationContext)
            val inflate: View = LayoutInflater.from(context?.applicationContext)
                .inflate(R.layout.gsl_sass_core_layout_toast, null)
            val viewById:TextView? = inflate.findViewById(R.id.tvContent)
            toast?.setView(inflate)
            toast?.setDuration(Toast.LENGTH_SHORT)
            viewById?.setText(msg)
            // Zero offsets place the toast exactly at the given gravity.
            toast?.setGravity(gravity, 0, 0)

        toast?.show()

    }

}
