/*
 * Lists a student's lessons for confirmation and reloads the list after each one is confirmed. The
 * list is fetched in onResume, so it loads on first display and again whenever the screen returns.
 * Confirming a row through the adapter calls sureLessonIssueByStudent and then fetches again.
 */
package com.example.gsstuone.activity.submitClassModule

import android.os.Bundle
import android.view.View
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.SubmitClassTimeAdapter
import com.example.gsstuone.bean.SubmitGotoClassData
import com.example.gsstuone.data.SubmitGotoClassNets
import com.example.gsstuone.utils.SpacesItemDecorationPosition
import com.example.utils.DensityUtil
import kotlinx.android.synthetic.main.activity_submit_class_time.*

class SubmitMonthClassTimeActivity:BaseActivity() {
    // The adapter holds this list by reference; sendNetGetList refills it in place rather than
    // replacing it.
    private var list= mutableListOf<SubmitGotoClassData>()

    private val mSubmitClassAdapter:SubmitClassTimeAdapter by lazy {
        SubmitClassTimeAdapter(this,R.layout.item_submit_class_time,list)
    }

    // Read from the intent on first use; a missing value is passed to the server calls as an empty
    // string.
    private val studentCode:String? by lazy {
        intent.getStringExtra("studentCode")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_class_time)
        initView()
        mSubmitClassAdapter.submitGotoClassListener {
            SubmitGotoClassNets.sureLessonIssueByStudent(this,it,studentCode ?: ""){
                sendNetGetList()
            }
        }
    }

    private fun initView(){
        title_content.text = "课时核对"
        title_back.setOnClickListener {
            finish()
        }
        recyclerView.addItemDecoration(SpacesItemDecorationPosition(DensityUtil.dp2px(this,8f)))
        recyclerView.adapter = mSubmitClassAdapter
    }

    private fun sendNetGetList(){
        SubmitGotoClassNets.studentGotoClassList(this,studentCode ?: ""){
            if (list.size>0){
                list.clear()
            }
            if (it.size>0){
                list.addAll(it)
            }
            // An empty result hides the list and shows submitClassNotData; the adapter is notified
            // only when there are rows.
            if (list.size==0){
               recyclerView.visibility = View.GONE
                submitClassNotData.visibility = View.VISIBLE
            }else{
                recyclerView.visibility = View.VISIBLE
                submitClassNotData.visibility = View.GONE
                mSubmitClassAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        sendNetGetList()
    }
}
