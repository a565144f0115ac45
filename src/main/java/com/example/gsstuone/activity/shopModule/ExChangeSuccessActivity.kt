/*
 * Shown after a successful exchange. The back arrow and the continue button both just close this
 * screen, and the other button opens ExchangeListActivity.
 */
package com.example.gsstuone.activity.shopModule

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity

import kotlinx.android.synthetic.main.activity_exchange_success.*

class ExChangeSuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_success)

        initView()
    }

    private fun initView() {
        title_content.text = "商品兑换"
        title_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        exchange_success_goto.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        exchange_success_my.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(this@ExChangeSuccessActivity, ExchangeListActivity::class.java)
                startActivity(intent)

                // Finishing after startActivity removes this screen from the back stack, so
                // pressing back from the list does not return here.
                finish()
            }
        })
    }

}
