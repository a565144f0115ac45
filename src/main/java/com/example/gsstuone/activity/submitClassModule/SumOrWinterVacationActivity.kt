/*
 * Shows a student's holiday (summer or winter) class-hours check screen. onCreate inflates the
 * layout and calls initView, which attaches an adapter built over listHours. It then requests the
 * holiday data from SubmitGotoClassNets. The callback receives a DataEntity, shows its issue name
 * as the heading, refills listHours in place and switches between the empty-state layout and the
 * list. Because the adapter holds the same list object, updates must mutate that list and then
 * notify the adapter.
 */
package com.example.gsstuone.activity.submitClassModule

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.SumOrWinterAdapter
import com.example.gsstuone.bean.DataEntity
import com.example.gsstuone.bean.HoursEntity
import com.example.gsstuone.data.SubmitGotoClassNets
import com.example.view.ShadowContainer

// 寒暑假 ----- 课时核对
class SumOrWinterVacationActivity : BaseActivity(){
    /**
     * The adapter is given this exact list instance, so the screen refreshes it by clearing and
     * refilling rather than by assigning a new list.
     */
    private val listHours : ArrayList<HoursEntity> by lazy { arrayListOf<HoursEntity>() }
    /**
     * Created on first access, which is the attach to the RecyclerView in initView.
     */
    private val mAdapter : SumOrWinterAdapter by lazy { SumOrWinterAdapter(this,R.layout.item_sum_winter_class_time_subject,listHours) }
    private val studentCode : String? by lazy { intent.getStringExtra("studentCode") }
    private val contentTitle : String? by lazy { intent.getStringExtra("contentTitle") } /** 标题 **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_winter_or_sum_layout)
        // Runs before the request is sent, so the adapter is already attached when the callback
        // notifies it.
        initView()
        // studentCode may be null if the extra was not passed; it is then sent as an empty code.
        SubmitGotoClassNets.getSpecificHolidayIssueHours(this,studentCode ?: ""){ item: DataEntity ->

            findViewById<AppCompatTextView>(R.id.winterOrSumTitle).text = item.issueName

            // Clearing before addAll leaves only the latest response in the list, so a repeated
            // callback does not append duplicates.
            if (listHours.size > 0){
                listHours.clear()
            }
            listHours.addAll(item.listHours)
            // An empty result shows the no-data layout and hides the shadowed list container,
            // skipping the adapter notify since its view is hidden.
            if (listHours.size == 0){
                findViewById<RelativeLayout>(R.id.winterOrSumNotData).visibility = View.VISIBLE
                findViewById<ShadowContainer>(R.id.winterOrSumHaveData).visibility = View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.winterOrSumNotData).visibility = View.GONE
                findViewById<ShadowContainer>(R.id.winterOrSumHaveData).visibility = View.VISIBLE
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_content).text = "课时核对"
        findViewById<ImageView>(R.id.title_back).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.winterOrSumRecyclerView).adapter = mAdapter
    }
}
