/*
 * Lists a student's past listening results and opens one for viewing. onCreate reads the listening
 * settings and file extras from the launching intent, builds the list and adapter, then asks
 * ListeningListNet for the history of listening_stu_id. Its listener appends the results into the
 * same list the adapter holds and refreshes it. Tapping a row starts SoundLookEditWebActivity with
 * that row's id and title, the extras received here passed on unchanged, and a URL that carries
 * the stored login token.
 */
package com.example.gsstuone.activity.soundModule

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.SoundLookEditWebActivity
import com.example.gsstuone.adapter.HistoryAdapter
import com.example.gsstuone.bean.sound.listeningist.ListeningListData
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.sound.ListeningListNet
import com.example.utils.SharedPreferenceTokenManager
import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseActivity() {
    private var historyAdapter: HistoryAdapter? = null
    // Shared with HistoryAdapter by reference, so adding to this list and notifying the adapter is
    // how rows appear; it must be created in onCreate before initData, which dereferences it with
    // !!.
    private var listData: MutableList<ListeningListData>? = null
    private var question_type: Int = 0   //听力题型
    private var period: Int = 0    //学习进度


    private var jichuJsonFile: String? = null  //json文件
    private var jsonListFile: String? = null
    private var jichuMp3Files: String? = null  //mp3文件
    private var listFile: String? = null  //听力列表数据

    private var listening_stu_id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        ButterKnife.bind(this)
        question_type = intent.getIntExtra("question_type", 0)
        period = intent.getIntExtra("period", 0)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        listening_stu_id = intent.getStringExtra("listening_stu_id")
        listData = mutableListOf()
        // initView sets the layout manager and initData installs the adapter; both run before the
        // history request is set up, whose listener dereferences historyAdapter with !!.
        initView()
        initData()
        ListeningListNet.Buidler.getInstance(this)
             .getHistoricalAchievement(listening_stu_id)
             .setListener(object :ListeningListNet.ListeningListListener{
                 override fun listteningList(list:List<ListeningListData>){
                     // Results are appended to any rows already present rather than replacing
                     // them, and the whole list is then redrawn.
                     listData!!.addAll(list)
                     historyAdapter!!.notifyDataSetChanged()
                 }
             })
    }

    private fun initData() {
        historyAdapter = HistoryAdapter(this, R.layout.item_history, listData!!)
        mRecyclerView.adapter = historyAdapter
        historyAdapter!!.onHistoryClickListener = (object : HistoryAdapter.OnHistoryClickListener{
            override fun clickItem(t: ListeningListData, position: Int) {
                val intent = Intent()
                val logintoken = SharedPreferenceTokenManager.getInstance().getString("logintoken", "")
                intent.setClass(this@HistoryActivity,SoundLookEditWebActivity::class.java)
                intent.putExtra("listening_stu_id",t.listening_stu_id)
                intent.putExtra("title",t.title)
                intent.putExtra("question_type",question_type)
                intent.putExtra("period",period)
                // The page URL is Api.SOUND_LOOK_EDIT followed by the token and the row's id as
                // query parameters; the token is read again from SharedPreferenceTokenManager on
                // every tap.
                intent.putExtra("url", Api.SOUND_LOOK_EDIT+ "&token=" + logintoken+"&id="+t.listening_stu_id)
                intent.putExtra("jichuJsonFile",jichuJsonFile)  //json文件
                intent.putExtra("jichuMp3Files",jichuMp3Files)
                intent.putExtra("listFile",listFile)
                intent.putExtra("jsonListFile",jsonListFile)

                // historySign is always 1 when launched from this screen.
                intent.putExtra("historySign",1)

                startActivity(intent)
            }

        })
    }

    private fun initView() {
        title_content.text = "历史成绩"
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    // Bound by ButterKnife.bind in onCreate; the back button in the title bar closes the screen.
    @OnClick(R.id.title_back)
    fun backClick() {
        finish()
    }
}
