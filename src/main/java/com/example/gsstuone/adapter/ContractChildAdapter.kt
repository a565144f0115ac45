/*
 * Binds each ContractRecord of one group into a child row, picking the row background from
 * class_code and isDarkBg and one action button from contract_status. Statuses 1 and 2 open
 * ContractWebViewActivity with a URL that Api builds from the record's nbiz_id and student_code.
 * Statuses 3 and 4 pass the whole record to ContractInfoActivity, and any other status hides the
 * button. Every navigation helper casts mContext to Activity, so the adapter must be built with an
 * Activity context.
 */
package com.example.gsstuone.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.gsstuone.R
import com.example.gsstuone.activity.contractModule.ContractInfoActivity
import com.example.gsstuone.bean.contract.ContractRecord
import com.example.gsstuone.data.Api
import com.example.gsstuone.webview.ContractWebViewActivity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Declared open so it can be subclassed; ContractGroupAdapter creates one per group row, fed with
 * that group's reg list.
 */
open class ContractChildAdapter(
    context: Context,
    datas: List<ContractRecord>,
    private val getGroupOrderId: () -> Long
) : CommonAdapter<ContractRecord>(context, R.layout.item_contract_child, datas) {

    /**
     * Runs on every bind of a recycled holder, so each branch sets every view property it relies
     * on; statuses 1–4 set VISIBLE again because a holder last used for a status-5+ row would
     * still be GONE.
     */
    override fun convert(holder: ViewHolder, item: ContractRecord, position: Int) {
        val clContractChild = holder.getView<ConstraintLayout>(R.id.clContractChild)
        val tvClassCode = holder.getView<TextView>(R.id.tvClassCode)
        val tvContractOperation = holder.getView<TextView>(R.id.tvContractOperation)

        // A missing or empty class_code always gives bg1, whatever isDarkBg says; bg2 appears only
        // when class_code is present and isDarkBg is true, e.g. class_code "" with isDarkBg true
        // still gives bg1.
        if (item.class_code.isNullOrEmpty()) {
            clContractChild.setBackgroundResource(R.drawable.contract_child_bg1)
        } else if (item.isDarkBg) {
            clContractChild.setBackgroundResource(R.drawable.contract_child_bg2)
        } else {
            clContractChild.setBackgroundResource(R.drawable.contract_child_bg1)
        }
        // Joins student name and line_id with a hyphen, e.g. name "A" and line_id 12 gives "A-12".
        tvClassCode.text = "${item.student_name}-${item.line_id}"

        // Each status sets background, text color, label and click target together; a branch that
        // forgot one of them would keep the value from the holder's previous item.
        when (item.contract_status) {
            1 -> {
                tvContractOperation.visibility = View.VISIBLE
                tvContractOperation.setBackgroundResource(R.drawable.shape_contract_unsign)
                tvContractOperation.setTextColor(Color.parseColor("#ffffff"))
                tvContractOperation.text = "合同预览"
                // The listener is replaced on every bind so a tap always acts on the record bound
                // now, not on an earlier record of a recycled holder.
                tvContractOperation.setOnClickListener {
                    gotoSignEditH5Activity(item.nbiz_id, item.student_code)
                }
            }
            2 -> {
                tvContractOperation.visibility = View.VISIBLE
                tvContractOperation.setBackgroundResource(R.drawable.shape_contract_unsign)
                tvContractOperation.setTextColor(Color.parseColor("#ffffff"))
                tvContractOperation.text = "签订合同"
                tvContractOperation.setOnClickListener {
                    gotoContractListH5Activity(item.nbiz_id, item.student_code)
                }
            }
            // Statuses 3 and 4 are handled identically: signed style and the read-only detail
            // screen.
            3 -> {
                tvContractOperation.visibility = View.VISIBLE
                tvContractOperation.setBackgroundResource(R.drawable.shape_contract_signed)
                tvContractOperation.setTextColor(Color.parseColor("#333340"))
                tvContractOperation.text = "查看合同"
                tvContractOperation.setOnClickListener {
                    gotoContractInfoActivity(item)
                }
            }
            4 -> {
                tvContractOperation.visibility = View.VISIBLE
                tvContractOperation.setBackgroundResource(R.drawable.shape_contract_signed)
                tvContractOperation.setTextColor(Color.parseColor("#333340"))
                tvContractOperation.text = "查看合同"
                tvContractOperation.setOnClickListener {
                    gotoContractInfoActivity(item)
                }
            }
            // Statuses 5, 6, 7 and any unknown value only hide the button; any listener left from
            // an earlier bind stays attached but cannot fire while the view is GONE.
            5 -> {
                tvContractOperation.visibility = View.GONE
            }
            6 -> {
                tvContractOperation.visibility = View.GONE
            }
            7 -> {
                tvContractOperation.visibility = View.GONE
            }
            else -> {
                tvContractOperation.visibility = View.GONE
            }

        }

    }

    /**
     * 编辑合同并生效
     */
    private fun gotoSignEditH5Activity(order_id: Long, student_code: String) {
        // Opens the web view screen with a URL from Api.signInfoEdit, passed as a string extra
        // under intent_key_url.
        val intent = Intent(mContext as Activity, ContractWebViewActivity::class.java)
        intent.putExtra(
            "intent_key_url",
            Api.signInfoEdit(order_id, student_code, 1)
        )
        (mContext as Activity).startActivity(intent)
    }

    /**
     * 签订合同 立即签署
     */
    private fun gotoQiYueSuoSignH5Activity(url: String) {
        // Unlike the other web view helpers, this one takes a ready URL instead of building it
        // from an order id and student code.
        val intent = Intent(mContext as Activity, ContractWebViewActivity::class.java)
        intent.putExtra(
            "intent_key_url",
            url
        )
        (mContext as Activity).startActivity(intent)
    }

    /**
     * 跳转到合同详情页
     */
    private fun gotoContractInfoActivity(contractRecord: ContractRecord) {
        // The record travels as an intent extra, so ContractRecord has to be Parcelable or
        // Serializable for this putExtra call to compile.
        val intent = Intent(mContext as Activity, ContractInfoActivity::class.java)
        intent.putExtra(
            "conteactRecord",
            contractRecord
        )
        (mContext as Activity).startActivity(intent)
    }

    /**
     * 跳转到合同列表页
     */
    private fun gotoContractListH5Activity(order_id: Long, student_code: String) {
        // Same flow as gotoSignEditH5Activity, but the URL comes from Api.contractList.
        val intent = Intent(mContext as Activity, ContractWebViewActivity::class.java)
        intent.putExtra(
            "intent_key_url",
            Api.contractList(order_id, student_code, 1)
        )
        (mContext as Activity).startActivity(intent)
    }
}
