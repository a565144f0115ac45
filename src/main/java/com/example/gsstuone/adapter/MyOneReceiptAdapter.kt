/*
 * Shows one receipt per RecyclerView row with its date, title, tax code, number, address, price
 * and waybill number. Tapping the look button opens MyEceiptInfoXqActivity for that receipt.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import com.example.gsstuone.R
import com.example.gsstuone.activity.oneselfModule.MyEceiptInfoXqActivity
import com.example.gsstuone.bean.EceiptInfoList
import com.example.utils.DateTime
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MyOneReceiptAdapter(
    context: Context?,
    layoutId: Int,
    datas: MutableList<EceiptInfoList>?
) : CommonAdapter<EceiptInfoList>(
        context, layoutId, datas
) {

    override fun convert(holder: ViewHolder?, t: EceiptInfoList?, position: Int) {

        // Both holder and item must be non-null; otherwise the !! here throws before any field is
        // set.
        holder!!.setText(R.id.item_receipt_time, DateTime.strTostr(t!!.create))
        holder?.setText(R.id.item_receipt_taitou, t?.invoice_title)
        holder?.setText(R.id.item_receipt_number, t?.paytax_code)
        holder?.setText(R.id.item_receipt_num, t?.invoice_num)
        holder?.setText(R.id.item_receipt_mail, t?.address)
        holder?.setText(R.id.item_receipt_price, t?.invoice_price)
        holder?.setText(R.id.item_receipt_type, t?.waybillnumber)

        // Only sinvoice_type "2" labels the address field as a mailing address. Any other value,
        // including null, labels it as an e-mail address.
        if (t?.sinvoice_type.equals("2")) {
            holder?.setText(R.id.item_receipt_mail_title, "邮寄地址")
        } else {
            holder?.setText(R.id.item_receipt_mail_title, "电子邮箱")
        }

        holder?.setOnClickListener(R.id.item_receipt_look, object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(mContext, MyEceiptInfoXqActivity::class.java)
                // The receipt's invoice_id is passed under the "invoice_id" extra key.
                intent.putExtra("invoice_id", t.invoice_id)
                mContext.startActivity(intent)
            }
        })
    }
}
