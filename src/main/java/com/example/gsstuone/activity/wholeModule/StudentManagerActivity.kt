/*
 * Lists the members linked to a studentCode and opens an edit screen for adding or updating them.
 * The adapter is built over dataList. onResume reloads that list from WholeStudentManagerNetUtils
 * each time the screen becomes visible, so changes made on the edit screen show on return. Each
 * reload refills the list in place and restyles the add button once the 20-member limit is
 * reached. The add button and row clicks both navigate by ARouter path and pass studentCode. Row
 * clicks also pass the chosen member's fields.
 */
package com.example.gsstuone.activity.wholeModule

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.whole.WholeStnManagerAdapter
import com.example.gsstuone.bean.WholeStudentManagerData
import com.example.gsstuone.data.WholeStudentManagerNetUtils
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * 学员管理
 * */
class StudentManagerActivity : BaseActivity(){
    /**
     * Read from the launch intent. It is forwarded to the edit screen and used as the key for the
     * member request, where a missing value becomes an empty string.
     */
    private val studentCode : String? by lazy { intent.getStringExtra("studentCode") }
    /**
     * Shared with the adapter by reference, so reloads must mutate it in place rather than replace
     * it.
     */
    private val dataList = arrayListOf<WholeStudentManagerData>()
    private val mAdapter : WholeStnManagerAdapter by lazy { WholeStnManagerAdapter(this,R.layout.item_student_manager, dataList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_manager)

        initViewAndAdapter()

        // 点击添加学员
        findViewById<AppCompatButton>(R.id.studentManagerAdd).setOnClickListener {
            // Keeps the 20-member cap shown in the info text. With 20 entries the click does
            // nothing, while with 19 it opens the edit screen with only studentCode and no
            // studentUpdateId.
            if (dataList.size < 20){
                ARouter.getInstance().build("/wholeModule/StudentManagerUpdateActivity").withString("studentCode",studentCode).navigation()
            }
        }


        // RecyclerView 点击
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            /** 学员修改 **/
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

                if (position > 0){
                    // Sends the row's data to the edit screen, turning a null id into -1 and a
                    // null name into an empty string.
                    ARouter.getInstance().build("/wholeModule/StudentManagerUpdateActivity")
                        .withString("studentCode",studentCode)
                        .withInt("studentUpdateId",dataList[position].id ?: -1)
                        .withString("studentUpdateName",dataList[position].member_name ?: "")
                        .withString("studentUpdateCode",dataList[position].member_code)
                        .withString("studentUpdatePhone",dataList[position].member_mobile)
                        .withInt("memberGrade",dataList[position].member_grade)
                        .navigation()
                }
            }

            // Returning false leaves long presses unconsumed, so they trigger no action here.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

        })
    }

    private fun initViewAndAdapter() {
        //标题栏
        findViewById<ImageView>(R.id.title_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_content).text = "学员管理"

        // rv
        findViewById<RecyclerView>(R.id.studentManagerRecycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.studentManagerRecycler).adapter = mAdapter

        // msg 不同颜色的text
        findViewById<TextView>(R.id.studentManagerInfo).text = Html.fromHtml("<font color='#9595A6'>最多可增加</font><font color='#FF9900'>20</font><font color='#9595A6'>个学员</font>")

    }

    /**
     * Reloading here instead of in onCreate refreshes the list after returning from the add or
     * update screen.
     */
    override fun onResume() {
        super.onResume()

        WholeStudentManagerNetUtils.studentMember(this,studentCode ?: ""){ listData ->
            if (dataList.size > 0){
                dataList.clear()
            }
            dataList.addAll(listData)
            // More than 19 means 20 or more, the same bound as the click guard (size < 20), so the
            // greyed button matches the point where clicks stop working.
            if (dataList.size > 19){
                findViewById<AppCompatButton>(R.id.studentManagerAdd).setBackgroundResource(R.drawable.shape_student_manager_add_bg)
                findViewById<AppCompatButton>(R.id.studentManagerAdd).setTextColor(Color.parseColor("#9595A6"))

            }else{
                // Restores the active style when a reload returns fewer than 20 members.
                findViewById<AppCompatButton>(R.id.studentManagerAdd).setBackgroundResource(R.drawable.shape_add_address_btn)
                findViewById<AppCompatButton>(R.id.studentManagerAdd).setTextColor(Color.parseColor("#ffffff"))

            }

            // A full refresh, since the whole list was replaced.
            mAdapter.notifyDataSetChanged()
        }
    }
}
