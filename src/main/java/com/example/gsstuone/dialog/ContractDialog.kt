/*
 * Shows a full-width dialog anchored to the bottom of the screen whose only way out is its sign
 * button. Tapping the button dismisses the dialog and then runs onClickSign. The layout is
 * inflated in init, before onCreate, so the lazy button lookup in onCreate finds rootView already
 * set.
 */
package com.example.gsstuone.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.example.gsstuone.R

/**
 * 升学签定合同协议对话框
 */
class ContractDialog(context: Context, val onClickSign:()->Unit) : Dialog(context) {

    private lateinit var rootView: View

    /**
     * Lazy, so findViewById runs on first use, after init has assigned rootView; an earlier access
     * would throw.
     */
    private val tvSignContract: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tvSignContract)
    }


    init {
        // A window feature must be requested before setContentView, hence this order in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        rootView = layoutInflater.inflate(R.layout.dialog_contract, null)
        setContentView(rootView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.let {
            val layoutParams = it.attributes

            //去除黑色边框
            it.setBackgroundDrawableResource(android.R.color.transparent)

            it.attributes = layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            // The attributes are assigned again after changing width, height and gravity, so the
            // window applies the full-width bottom layout.
            it.attributes = layoutParams
        }
        // Neither outside taps nor back dismiss the dialog, leaving the sign button as the only
        // close path.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        tvSignContract.setOnClickListener{
            // The dialog is dismissed first, so the callback runs with it already closed.
            dismiss()
            onClickSign()
        }
    }
}
