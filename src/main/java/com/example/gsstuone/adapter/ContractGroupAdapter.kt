/*
 * Backs a list-view of contract groups, each row showing a title, a colored status text and a
 * nested, non-scrolling RecyclerView of the group's reg records through ContractChildAdapter.
 * Expansion state lives in each record's isExpand flag. flexContract applies that flag to the
 * arrow and the child list, collapses another expanded group and reports the open group through
 * onExpandGroup with its position and nbiz_id.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gsstuone.R
import com.example.gsstuone.bean.contract.ContractRecord
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class ContractGroupAdapter(
    context: Context,
    datas: List<ContractRecord>,
    val onExpandGroup: (Int, Long) -> Unit
) : CommonAdapter<ContractRecord>(context, R.layout.item_contract_group, datas) {
    override fun convert(viewHolder: ViewHolder, item: ContractRecord, position: Int) {
        val clContractGroup = viewHolder.getView<ConstraintLayout>(R.id.clContractGroup)
        val tvContractName = viewHolder.getView<TextView>(R.id.tvContractName)
        val tvSignType = viewHolder.getView<TextView>(R.id.tvSignType)
        val ivContractArrow = viewHolder.getView<ImageView>(R.id.ivContractArrow)
        val rvContractChild = viewHolder.getView<RecyclerView>(R.id.rvContractChild)

        // Group title joins student name and nbiz_id, e.g. "A-1001".
        tvContractName.text = "${item.student_name}-${item.nbiz_id}"
        tvSignType.text = item.contract_status_text
        // Statuses 1 and 2 each get their own color; every other status shares a third.
        when (item.contract_status) {
            1 -> tvSignType.setTextColor(Color.parseColor("#F24A4A"))
            2 -> tvSignType.setTextColor(Color.parseColor("#FF9900"))
            else -> tvSignType.setTextColor(Color.parseColor("#9595A6"))
        }

        // Toggles the flag first and then reapplies it, so one tap switches between the expanded
        // and collapsed layouts.
        clContractGroup.setOnClickListener {
            item.isExpand = !item.isExpand
            flexContract(item, ivContractArrow, rvContractChild, position)
        }

        //初始化箭头方向以及展开和折叠状态
        flexContract(item, ivContractArrow, rvContractChild, position)

        // Turning off vertical scrolling lets the nested list show all its rows while the outer
        // list does the scrolling.
        rvContractChild.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // A new child adapter is made on each bind; a null reg becomes an empty list, so the child
        // list shows no rows.
        rvContractChild.adapter = ContractChildAdapter(
            mContext,
            item.reg ?: ArrayList(),
            getGroupOrderId = {
                item.nbiz_id
            }
        )

    }

    /**
     * Called both from the click listener and on every bind, so onExpandGroup fires whenever an
     * expanded group is bound, not only when the user taps it.
     */
    private fun flexContract(
        item: ContractRecord,
        ivContractArrow: ImageView,
        rvContractChild: RecyclerView,
        position: Int
    ) {
        if (item.isExpand) {
            ivContractArrow.setImageResource(R.mipmap.contract_arrow_up)
            rvContractChild.visibility = View.VISIBLE

            //保证只展开一个，其他合同折叠起来
            for (i in mDatas.indices) {
                // Stops at the first other expanded group found; notifyDataSetChanged rebinds all
                // rows so that group redraws with its arrow down and its child list hidden.
                if (i != position && mDatas[i].isExpand) {
                    mDatas[i].isExpand = false
                    notifyDataSetChanged()
                    break
                }
            }
            onExpandGroup(position, item.nbiz_id)
        } else {
            ivContractArrow.setImageResource(R.mipmap.contract_arrow_down)
            rvContractChild.visibility = View.GONE
        }
    }


}
