/*
 * Binds each SubmitGotoClassData row to a title, a reminder line, a confirm button styled by
 * sureState, and a nested two-column grid of per-subject hours. The nested grid is fed from
 * listHours through the inner MySubjectListAdapter. A confirm click is not handled here. It is
 * forwarded as the issueId string to a callback that the host passes to submitGotoClassListener.
 * If no callback was registered, the safe call means a click does nothing.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gsstuone.R
import com.example.gsstuone.bean.Hours
import com.example.gsstuone.bean.SubmitGotoClassData
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class SubmitClassTimeAdapter(
    context: Context,
    layoutId: Int,
    datas: MutableList<SubmitGotoClassData>
) : CommonAdapter<SubmitGotoClassData>(context, layoutId, datas) {

    override fun convert(holder: ViewHolder?, t: SubmitGotoClassData?, position: Int) {
        // A null holder or null item skips the whole bind, so the recycled row keeps whatever the
        // previous bind put in it.
        holder?.let {
            // Inside this block `it` still refers to the holder, and `t` is the non-null item
            // shadowing the parameter.
            t?.let { t->
                holder.setText(R.id.item_submit_class_time_title,t.issueName)
                val timeTxt=it.getView<AppCompatTextView>(R.id.item_submit_class_time_out)
                timeTxt.text=t.remindTips
                val submitBtn=it.getView<AppCompatButton>(R.id.item_submit_class_time_btn)
                // sureState 0 is the only state that sets a click listener; 1 and 2 show a greyed,
                // passive label. The listener is cleared on every bind, but views are recycled and
                // no branch resets visibility, so a row that was GONE can carry that over into a
                // later bind.
                submitBtn.setOnClickListener(null)
                when(t.sureState){
                    0->{
                        submitBtn.text="确认上课"
                        submitBtn.setBackgroundResource(R.drawable.shape_submit_class_time_submit)
                        submitBtn.setTextColor(Color.parseColor("#FFFFFF"))
                        //点击确认上课
                        submitBtn.setOnClickListener {
                            // The callback field is read when the click happens rather than at
                            // bind time, so a callback registered after binding is still used.
                            submitGotoClassListener?.invoke(t.issueId.toString())
                        }
                    }
                    1->{
                        submitBtn.text="您已确认"
                        submitBtn.setBackgroundResource(R.drawable.shape_submit_class_time_submit_ed)
                        submitBtn.setTextColor(Color.parseColor("#626273"))
                    }
                    2->{
                        submitBtn.text="系统已确认"
                        submitBtn.setBackgroundResource(R.drawable.shape_submit_class_time_submit_ed)
                        submitBtn.setTextColor(Color.parseColor("#626273"))
                    }else->{
                    submitBtn.visibility=View.GONE
                }
                }
                val subjectListRecy=it.getView<RecyclerView>(R.id.item_recyclerView)
                // The elvis operator binds tighter than `>`, so this reads (size ?: 0) > 0. A null
                // list gives 0 and an empty list gives 0, and both hide the grid.
                if (t.listHours?.size?:0>0){
                    // A fresh layout manager and adapter are built on every bind, replacing the
                    // ones a recycled view held for another row.
                    val gridLayoutManager= GridLayoutManager(mContext, 2)
                    subjectListRecy.visibility=View.VISIBLE
                    val subAdapter=MySubjectListAdapter(mContext,R.layout.item_submit_class_time_subject,t.listHours!!)
                    subjectListRecy.layoutManager=gridLayoutManager
                    subjectListRecy.adapter=subAdapter
                }else{
                    subjectListRecy.visibility=View.GONE
                }
            }
        }
    }

    /**
     * The callback receives the issue id as a String and is invoked only from state-0 buttons.
     */
    private var submitGotoClassListener:((String)->Unit)?=null
    fun submitGotoClassListener(submitGotoClassListener:(String)->Unit){
        this.submitGotoClassListener=submitGotoClassListener
    }
    inner class MySubjectListAdapter(
        context: Context,
        layoutId: Int,
        datas: List<Hours>
    ) : CommonAdapter<Hours>(context, layoutId, datas) {
        override fun convert(holder: ViewHolder?, t: Hours?, position: Int) {
            // The subject name gets a fixed suffix, and sureHours is passed through unchanged.
            holder?.setText(R.id.itemClassTimeSubjectName,"${t?.subjectName}(课时)")
            holder?.setText(R.id.itemClassTimeSubjectTime,t?.sureHours)
        }
    }
}
