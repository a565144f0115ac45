/*
 * Privacy settings screen with two text entries. Each entry opens HomeWebActivity on a different
 * policy address taken from Api, with the same "oneself_title" extra. The back image only finishes
 * the screen. A tap on either entry is acted on only when Tools.isFastClick() returns false, which
 * filters out rapid repeated taps.
 */
package com.example.gsstuone.activity.oneselfModule

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.HomeWebActivity
import com.example.gsstuone.data.Api
import com.example.utils.Tools

/**
 * 隐私设置
 **/
class PrivacySettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_setting)

        //标题
        val title_content = findViewById<TextView>(R.id.title_content)
        title_content.text = "隐私协议"
        val title_back = findViewById<ImageView>(R.id.title_back)
        title_back.setOnClickListener { finish() }
        findViewById<TextView>(R.id.setting_privacy).setOnClickListener {
            if (!Tools.isFastClick()) {
                val intent = Intent(this, HomeWebActivity::class.java)
                intent.putExtra("url", Api.YINSIXIEYI)
                intent.putExtra("oneself_title", 1)
                startActivity(intent)
            }
        }
        // Same flow as the entry above; only the url extra differs.
        findViewById<TextView>(R.id.setting_privacy_child).setOnClickListener {
            if (!Tools.isFastClick()) {
                val intent = Intent(this, HomeWebActivity::class.java)
                intent.putExtra("url", Api.CHILD_POLICY)
                intent.putExtra("oneself_title", 1)
                startActivity(intent)
            }
        }
    }
}
