/*
 * Binds each row of the payment record list from a StuFlowListEntity. It fills in contract number,
 * amount, date, student, payment channel and campus. It also attaches two click handlers per row:
 * one opens the contract attachment in TextPdfActivity, the other downloads the original contract
 * as a PDF. The handlers are set again on every bind, so each one captures the item the row
 * currently shows.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.content.Intent
import android.view.View

import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.TextPdfActivity
import com.example.gsstuone.bean.StuFlowListEntity
import com.example.gsstuone.utils.DownLoadUtil
import com.example.md5.MD5Util
import com.example.utils.Tools
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/*
* 缴费列表
* */

class PayListAdapter(context: Context?, layoutId: Int, datas: MutableList<StuFlowListEntity>?) : CommonAdapter<StuFlowListEntity>(context, layoutId, datas) {
    override fun convert(holder: ViewHolder?, item: StuFlowListEntity?, position: Int) {
        val topView = holder!!.getView<View>(R.id.item_open_class_top_view)
        // Only position 0 shows the top spacer, which leaves a gap above the first record.
        if (position==0){
            topView?.visibility = View.VISIBLE
        }else{
            topView?.visibility = View.GONE
        }
        // A contract_code that Tools.isNull rejects is shown as an empty value after the 合同编号
        // label.
        holder?.setText(R.id.item_pay_list_number, "合同编号："+if (!Tools.isNull(item!!.contract_code)) item.contract_code else "")
        holder?.setText(R.id.item_pay_list_price, item?.pay)
        holder?.setText(R.id.item_pay_list_time, "缴费日期 " + item?.pay_date)
        holder?.setText(R.id.item_pay_list_stuname, item?.student_name)
        // parseBoolean is true only for the text true, in any letter case. Anything else, null
        // included, shows 线下.
        holder?.setText(R.id.item_pay_list_type, if (java.lang.Boolean.parseBoolean(item?.is_wechat_web_pay)) "线上" else "线下")
        holder?.setText(R.id.item_pay_list_school, item?.dept_name)//校区名称
        holder?.setOnClickListener(R.id.item_pay_list_look,object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Without a fujian value nothing opens, and a toast says the attachment is still
                // being generated.
                if (!Tools.isNull(item?.fujian)){
                    val intent = Intent(mContext, TextPdfActivity::class.java)
                    intent.putExtra("contract_file", item?.fujian)
                    intent.putExtra("title", "合同附件")
                    mContext.startActivity(intent)
                }else{
                    Tools.showInfo(Latte.getApplication(),"合同附件正在生成中")
                }
            }
        })
        holder?.setOnClickListener(R.id.item_pay_list_mx,object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!Tools.isNull(item?.qiyuesuo)){
                    // The cast requires this adapter to be built with a BaseActivity context. The
                    // file name is the lowercase MD5 of the qiyuesuo value plus .pdf, so the same
                    // source always maps to the same file name.
                    DownLoadUtil.downPDFFile(mContext as BaseActivity, item?.qiyuesuo,MD5Util.md5Lower(item?.qiyuesuo) + ".pdf")
                }else{
                    Tools.showInfo(Latte.getApplication(),"合同原件正在生成中")
                }
            }
        })
    }

}
