/*
 * Binds each refund record row. convert shows the amount, a labelled business date and a labelled
 * refund status, and styles all three by refund_status. settingTextStyle and settingTextDateStyle
 * each pass a fixed label to settingSpannableString. That helper colours the value part, and bolds
 * it when asked, while leaving the label unstyled.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.example.gsstuone.R
import com.example.gsstuone.bean.OrderListItem
import com.example.utils.DateTime
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class ReturnPriceListAdapter(context: Context, layoutId: Int, datas: MutableList<OrderListItem>) : CommonAdapter<OrderListItem>(context,layoutId,datas){
    override fun convert(viewHolder: ViewHolder?, item: OrderListItem?, position: Int) {
        if (viewHolder != null) {
            val mPrice = viewHolder.getView<AppCompatTextView>(R.id.item_return_price_list_price)
            val mDate = viewHolder.getView<AppCompatTextView>(R.id.item_return_price_list_date)
            val mType = viewHolder.getView<AppCompatTextView>(R.id.item_return_price_list_type)
            val mViewFirst = viewHolder.getView<View>(R.id.item_return_price_list_view)

            // Only the first row shows the top divider view. Setting both branches clears whatever
            // state a recycled view carries.
            if (position == 0) {
                mViewFirst.visibility = View.VISIBLE
            }else{
                mViewFirst.visibility = View.GONE
            }

            // Calling toString on a null item or a null pay_str yields the text null.
            mPrice.text = item?.pay_str.toString()
            val showDateStr = DateTime.strTostr(item?.date)
            val status = item?.refund_status
            // Status 1 greys out the status, date and amount. Status 2 shows a bold orange status
            // and status 3 a bold green one, both with dark date and amount text. Any other value
            // sets none of the three, so they keep whatever they last showed.
            when(status){
                1->{
                    settingTextStyle(mType,"已退款")
                    settingTextDateStyle(mDate, showDateStr)
                    mPrice.setTextColor(Color.parseColor("#9595A6"))
                }
                2->{
                    settingTextStyle(mType,"待补充", 1,"#FF9900")
                    settingTextDateStyle(mDate, showDateStr, "#333340")
                    mPrice.setTextColor(Color.parseColor("#333340"))
                }
                3->{
                    settingTextStyle(mType,"退款中",1,"#14CC61")
                    settingTextDateStyle(mDate, showDateStr, "#333340")
                    mPrice.setTextColor(Color.parseColor("#333340"))
                }
            }
        }
    }

    /**
     * A flag other than 0 makes the status value bold. color is a hex string read by
     * Color.parseColor and defaults to grey #9595A6.
     */
    private fun settingTextStyle(tv:AppCompatTextView, textContent: String, flag:Int = 0, color: String = "#9595A6"){
        val showTypeStr = settingSpannableString(
            "退款状态",
            textContent,
            flag,
            Color.parseColor(color)
        )
        tv.text = showTypeStr
    }

    /**
     * The date text is never bold, and only its colour differs between statuses.
     */
    private fun settingTextDateStyle(tv:AppCompatTextView, textContent: String, color: String = "#9595A6"){
        val showTypeStr = settingSpannableString(
            "业务日期",
            textContent,
            0,
            Color.parseColor(color)
        )
        tv.text = showTypeStr
    }

    /**
     * The result is the label, two spaces, then content with a foreground colour span over its
     * full length. For example, 退款中 with flag 1 and green gives 退款状态  退款中, with only 退款中 green and
     * bold.
     */
    private fun settingSpannableString(
        startContent: String,
        content: String,
        flag: Int = 0,
        color: Int
    ): SpannableStringBuilder {
        val showTypeStr = SpannableStringBuilder()
        showTypeStr.append(startContent).append("  ")
        val spannableString = SpannableString(content)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if(flag != 0)spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        showTypeStr.append(spannableString)
        return showTypeStr
    }
}
