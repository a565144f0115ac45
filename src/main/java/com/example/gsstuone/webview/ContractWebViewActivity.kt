/*
 * Adapts the common web view for contract signing. The back arrow is hidden, and both the
 * right-hand title text and the back key open a confirmation dialog whose confirm button closes
 * the page through delWeb. Page script can also report a contract status change, which is posted
 * as a ContractStatusChangeEvent on RxBus.
 */
package com.example.gsstuone.webview

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.TextView

import com.example.gsstuone.R
import com.example.gsstuone.event.ContractStatusChangeEvent
import com.example.gsstuone.utils.RxBus
import com.example.utils.Tools

import kotlinx.android.synthetic.main.activity_common_webview.*

/**
 *@Description:     签订合同Activity
 */
class ContractWebViewActivity : CommonWebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the arrow hidden, leaving goes through the dialog or through page script calling
        // backToApp.
        title_back.visibility = View.GONE
        tvRight.text = "退出签约"
        tvRight.setOnClickListener {
            backSignDialog()
        }
    }

    // Replaces the inherited back handling, so the back key never walks the page's history here.
    override fun onBackPressed() {
        backSignDialog()
    }

    private fun backSignDialog() {
        val dialogGS = Tools.showDialog(this)
        val view = Tools.showYzmDialog(this, R.layout.dialog_list_jy_del, dialogGS)
        val btnCancel = view.findViewById<Button>(R.id.dialog_cancel)
        val btnSubmit = view.findViewById<Button>(R.id.dialog_submit)
        val tvMsg = view.findViewById<TextView>(R.id.dialog_content)
        tvMsg.text = "是否退出签约？"
        btnCancel.setOnClickListener {
            if (null != dialogGS && dialogGS.isShowing) {
                dialogGS.dismiss()
            }
        }
        btnSubmit.setOnClickListener {
            // delWeb runs only while the dialog is still showing, so a repeated tap after
            // dismissal does nothing.
            if (null != dialogGS && dialogGS.isShowing) {
                dialogGS.dismiss()
                delWeb()
            }
        }
    }

    /**
     * H5调用该方法，通知合同状态变化
     */
    @JavascriptInterface
    fun contractStatusChange() {
        // Called with no arguments from page script through the APP bridge that the parent class
        // registers.
        RxBus.post(ContractStatusChangeEvent())
    }
}
