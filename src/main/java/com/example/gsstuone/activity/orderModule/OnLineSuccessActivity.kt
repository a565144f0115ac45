/*
 * Shows the signing-success page and lets the user open the contract named in the contract_file
 * extra in TextPdfActivity. The title back button and the system back key both go through
 * backActivity, which finishes this screen.
 */
package com.example.gsstuone.activity.orderModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.TextPdfActivity

/**
 * 签约成功
 * **/
class OnLineSuccessActivity : BaseActivity() {
    private var contract_file: String? = null// 文件名称

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_sign_success)
        val intent = intent
        // Null when the extra is absent; it is passed on unchanged to the viewer.
        contract_file = intent.getStringExtra("contract_file")
        initView()
    }

    private fun initView() {
        val contentTitle = findViewById<View>(R.id.title_content) as TextView?
        contentTitle!!.text = "在线签约"
        findViewById<View>(R.id.title_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                backActivity()
            }
        })
        // 查看合同
        findViewById<View>(R.id.online_sign_success_look).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent()
                intent.setClass(this@OnLineSuccessActivity, TextPdfActivity::class.java)
                intent.putExtra("contract_file", contract_file)
                startActivity(intent)
            }
        })
    }

    // 监听返回
    override fun onBackPressed() {
        backActivity()
    }

    // 返回页面
    private fun backActivity() {
        finish()
    }
}
