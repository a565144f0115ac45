/*
 * Shows short messages to the user: toastCenter passes the text to the shared GslToastHelper
 * instance, while showShort builds a Toast from the gsl_saas_layout_toast layout with the message
 * placed in tvContent.
 */
package com.callerex.gsl.gsl_saas.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.view.GslToastHelper

object ToastUtil {

    private fun showShort(context: Context?, msg: String, gravity: Int) {
        val toastView = LayoutInflater.from(context?.applicationContext)
                .inflate(R.layout.gsl_saas_layout_toast, null)
        val tvContent = toastView.findViewById<TextView>(R.id.tvContent)

        tvContent.text = msg
        val toast = Toast(context?.applicationContext)
        toast.view = toastView
        toast.duration = Toast.LENGTH_SHORT
        // Both offsets are zero, so the toast sits exactly where the gravity flags put it.
        toast.setGravity(gravity, 0, 0)
        toast.show()
    }

    fun toastCenter(context: Context, msg: String) {

        GslToastHelper.instance.addToast(context, msg)
    }
}
