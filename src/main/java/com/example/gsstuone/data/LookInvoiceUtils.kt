/*
 * Opens a PDF viewer screen for an invoice, or shows a notice asking for permission to read the SD
 * card.
 */
package com.example.gsstuone.data

import android.content.Context
import android.content.Intent
import com.example.getApplication.Latte
import com.example.gsstuone.activity.commonModule.TextPdfActivity
import com.example.utils.AppCheckPermission
import com.example.utils.Tools

object LookInvoiceUtils {
    fun lookInvoice(context: Context,student_code: String, invoice_id: String){
        // The viewer starts only when AppCheckPermission.setReadSDKA() returns false; a true
        // result leads to the notice.
        return if (!AppCheckPermission.setReadSDKA()) {
            val contentIntent2 = Intent(context, TextPdfActivity::class.java)
            contentIntent2.putExtra("contract_file", "https://files.example/video/attach/%E5%87%A0%E7%BB%BC%E5%90%8C%E7%B1%BB%E5%B7%A9%E5%9B%BA-%E4%BD%9C%E4%B8%9A15995337658741.pdf")
            context.startActivity(contentIntent2)
        } else {
            Tools.showInfo(Latte.getApplication(), "请您允许读取sd卡")
        }

    }
}
