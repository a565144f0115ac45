/*
 * Loads a list of FudaoBean items for the student code passed in the starting intent and opens a
 * chosen item in HomeWebActivity. onCreate binds the views, sets up the RecyclerView over
 * listData, builds the list handler and shows the loading dialog. Each onResume then requests the
 * list again, so it is refreshed every time the screen comes back. Replies arrive on AbsHandler
 * subclasses, where only what == 2 is handled and obj is read as the response body string.
 * Clicking an unread item first sends a clear request and opens the page only after that request
 * succeeds, while a read item opens at once.
 */
package com.example.gsstuone.activity.homeModule

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.MyFudaoAdapter
import com.example.gsstuone.activity.commonModule.HomeWebActivity
import com.example.gsstuone.bean.FudaoBean
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.data.Api
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.example.utils.LogUtil
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class FuDaoListActivity : BaseActivity() {
    @BindView(R.id.fudao_recycle_list)
    lateinit var mRecyclerView: RecyclerView
    @BindView(R.id.not_fudao_list)
    lateinit var mNotFudao: RelativeLayout
    /**
     * Created in onCreate; onResume always runs after onCreate, so the handler exists before the
     * first list request uses it.
     */
    private var mAbsHandler: AbsHandler? = null
    private var mFudaoAdapter: MyFudaoAdapter? = null
    /**
     * Passed to MyFudaoAdapter in initView. The handler clears and refills this same list and then
     * calls notifyDataSetChanged.
     */
    private var listData: MutableList<FudaoBean> = ArrayList()
    private var studentCode: String? = null
    private var token: String? = null
    private val mGson = Gson()
    @BindView(R.id.txt_title)
    lateinit var mTiltle: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fudao)
        ButterKnife.bind(this)
        studentCode = intent.getStringExtra("studentCode")
        token = intent.getStringExtra("token")
        initView()
        mAbsHandler = object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The dialog is dismissed for every message before any parsing, so a failed reply
                // or a what other than 2 still removes it.
                dissDialog()
                try {
                    when (msg.what) {
                        2 -> {
                            val obj = msg.obj as String
                            // A null body or a code other than 0 leaves listData and both views as
                            // they were.
                            if (!Tools.isNull(obj) && JSONObject(obj).getInt("code") == 0) {
                                val mJsonBean: JsonBean<List<FudaoBean>> = mGson.fromJson(
                                    obj,
                                    object :
                                        TypeToken<JsonBean<List<FudaoBean>>>() {

                                    }.type
                                )
                                // Clearing happens before the empty check, so an empty reply also
                                // drops the old rows; for example, 3 old items plus an empty
                                // result leave listData empty and the list view hidden.
                                if (listData.size>0){
                                    listData.clear()
                                }
                                // An empty result shows the empty view. The non-empty branch
                                // shows the list view again.
                                if (mJsonBean.data.isEmpty()){
                                    mNotFudao.visibility = View.VISIBLE
                                    mRecyclerView.visibility = View.GONE
                                }else{
                                    mNotFudao.visibility = View.GONE
                                    mRecyclerView.visibility = View.VISIBLE
                                    listData.addAll(mJsonBean.data)
                                    mFudaoAdapter?.notifyDataSetChanged()
                                }
                            }

                        }
                    }

                } catch (e: Exception) {
                    // On a cast, JSON or Gson failure the list view is shown and the empty view
                    // hidden, whatever listData holds at that point.
                    mNotFudao.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                    ExceptionUtil.handle(e)
                }
            }
        }
        // Dismissed by the list handler when the reply to the first onResume request arrives.
        showDialog(this)

    }



    private fun initView() {
        mTiltle.text = "辅导方案"
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mFudaoAdapter = MyFudaoAdapter(this, R.layout.item_fragments_lession_fudao, listData)
        mRecyclerView.adapter = mFudaoAdapter
        // A has_looked value of 0 takes the clear-then-open path; any other value opens the page
        // directly.
        mFudaoAdapter!!.setOnClickListener { bean ->
                if (bean!!.has_looked==0){
                    // Unread item: mark it as read before opening the page
                    HttpConnectionUtils(object :AbsHandler(){
                        override fun handleMessage(msg: Message) {
                            super.handleMessage(msg)
                            // Closes the dialog shown after the clear request is sent.
                            dissDialog()
                            try {
                                when (msg.what) {
                                    2 -> {
                                        val obj = msg.obj as String
                                        // The page opens only when the clear reply has code 0; any
                                        // other result dismisses the dialog and opens nothing.
                                        if (!Tools.isNull(obj) && JSONObject(obj).getInt("code") == 0) {
                                            val intent = Intent(this@FuDaoListActivity, HomeWebActivity::class.java)
                                            intent.putExtra("title", bean!!.title)
                                            intent.putExtra("coach_shared", 1)
                                            // The id is appended directly to Api.FUDAO_HTML,
                                            // followed by the token, app version and app_symbol=2
                                            // as query pairs; for example, id 7 and token t give
                                            // FUDAO_HTML + "7&token=t&app_version=…&app_symbol=2".
                                            intent.putExtra("url",  Api.FUDAO_HTML+bean!!.id+"&token=" + token+"&app_version="+LogUtil.APP_VERSION+"&app_symbol=2")
                                            startActivity(intent)
                                        }

                                    }
                                }

                            } catch (e: Exception) {
                                ExceptionUtil.handle(e)
                            }
                        }

                    }).get(Api.FUDAO_NUM_CLEAR+"?id="+bean.id)
                    showDialog(this@FuDaoListActivity)
                }else{
                    // Builds the same intent as the success path of the clear request, but without
                    // a server call.
                    val intent = Intent(this@FuDaoListActivity, HomeWebActivity::class.java)
                    intent.putExtra("title", bean.title)
                    intent.putExtra("coach_shared", 1)
                    intent.putExtra("url",  Api.FUDAO_HTML+bean.id+"&token=" + token+"&app_version="+LogUtil.APP_VERSION+"&app_symbol=2")
                    startActivity(intent)
                }

        }
    }

    @OnClick(R.id.back_view)
    fun backView() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // If the intent had no studentCode extra, the null value is concatenated as text and the
        // query reads student_code=null.
        HttpConnectionUtils(mAbsHandler).get(Api.FUDAO_NUM_LIST+"?student_code="+studentCode)
    }
}
