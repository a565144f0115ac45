/*
 * Shows a paged list of study tasks for one tab, loads it from CLASS_LIST_V4 into mDataList, and
 * lets StudyTaskAdapter render those rows. The tab index comes from the arguments. onResume and
 * pull-down reset to page 1, pull-up moves to the next page, and each response replaces or extends
 * the list. Pull-up is switched off once the list reaches the reported total. A button tap comes
 * back through IClickEvent and requests CLASS_BACK_PLAY for that lesson, then fills LiveParams and
 * starts a GsLiveManager session when the reply holds an object and the device is supported.
 */
package com.example.gsstuone.activity.classModule

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ListView

import com.blankj.utilcode.util.TimeUtils
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.adapter.StudyTaskAdapter
import com.example.gsstuone.bean.ClassZbEntity
import com.example.gsstuone.bean.classlist.ClassListData
import com.example.gsstuone.bean.classlist.StudyTaskEntity
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.ClassDataNetUtils
import com.example.gsstuone.fragment.BaseFragment1
import com.example.httpclick.HttpConnectionUtils
import com.example.stuInfo.StudentData
import com.example.utils.AppCheckPermission
import com.example.utils.ExceptionUtil
import com.example.utils.Permission
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.callerex.gsl.common.utils.parse
import com.callerex.gsl.gslsaascore.GsLiveManager
import com.callerex.gsl.gslsaascore.router.LiveParams
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Acts as the adapter's click receiver, so item buttons route to onClickBtn.
 */
class StudyTaskFragment : BaseFragment1(), StudyTaskAdapter.IClickEvent {

    private var currentTab = 0
    /**
     * One-based page sent as page_num; callbacks change it before loadData reads it.
     */
    internal var pageNum = 1
    internal var mAdapter: StudyTaskAdapter? = null
    /**
     * Shared with the adapter by reference, so changes here show after notifyDataSetChanged.
     */
    internal val mDataList = ArrayList<ClassListData>()
    companion object{
        // The index is stored in arguments under "index" and read back in initView.
        fun newInstance(index:Int):StudyTaskFragment{
            val bundle = Bundle()
            bundle.putInt("index",index)
            val studyTaskFragment = StudyTaskFragment()
            studyTaskFragment.arguments = bundle
            return studyTaskFragment

        }
    }



    override fun setLayout(): Int? {
        return R.layout.layout_root_recycleview
    }

    override fun initView(view: View?) {
        // With no arguments this falls back to 0, the start-and-end-date query.
        currentTab = arguments?.getInt("index",0)?:0
        val ptrListView = requireView().findViewById<PullToRefreshListView>(R.id.ptrListView)
        ptrListView.mode = PullToRefreshBase.Mode.BOTH
        // The adapter gets this fragment as its click receiver before it is attached to the list.
        mAdapter = StudyTaskAdapter(ptrListView.context,mDataList).apply {
            iClickEvent = this@StudyTaskFragment
        }
        ptrListView.setAdapter(mAdapter)
        // Inflated against the list only for layout params (attach false); the list shows it while
        // mDataList is empty.
        ptrListView.emptyView = getEmptyView()
        ptrListView.setOnRefreshListener (object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // Restores BOTH because reaching the end of the data switches to PULL_FROM_START
                // and turns off pull-up.
                requireView().findViewById<PullToRefreshListView>(R.id.ptrListView).mode = PullToRefreshBase.Mode.BOTH
                pageNum = 1
                loadData()
            }
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                pageNum += 1
                loadData()
            }

        })
        // Row taps do nothing; actions reach the fragment only through the adapter's button
        // callback.
        ptrListView.setOnItemClickListener { _, _, _, _ ->
        }
    }

    private fun getEmptyView():View{
        return layoutInflater.inflate(
            R.layout.layout_study_task_list_empty_view,
            requireView().findViewById<PullToRefreshListView>(R.id.ptrListView),
            false
        )
    }

    override fun onResume() {
        super.onResume()
        //每次回到页面都从第一页开始加载
        requireView().findViewById<PullToRefreshListView>(R.id.ptrListView).mode = PullToRefreshBase.Mode.BOTH
        pageNum = 1
        loadData()
    }

    private fun loadData() {
        val view = requireView().findViewById<PullToRefreshListView>(R.id.ptrListView)
        val mStuData: StudentData = StorageManager.loadStu(101)

        val currentTime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd")
        val classLisUrl: String
        var startTime = ""
        if (currentTab == 0) {
            startTime = currentTime
        }
        // Both queries use today's date D, page size 10. Tab 0 sends start_time=D&end_time=D, so
        // only today's lessons; tab 1 sends only end_time=D, so everything up to today.
        classLisUrl = if (currentTab == 0) {
            Api.CLASS_LIST_V4 + "?start_time=" + startTime + "&end_time=" + currentTime + "&student_code=" + mStuData.student_code + "&page_num=" + pageNum + "&page_size=10"
        } else {
            Api.CLASS_LIST_V4 + "?end_time=" + currentTime + "&student_code=" + mStuData.student_code + "&page_num=" + pageNum + "&page_size=10"
        }
        HttpConnectionUtils(object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The reply may arrive after the fragment has left; then it is dropped before any
                // view or dialog work.
                if (!isAdded || isDetached) {
                    return
                }
                dissDialog()
                // A null or non-String obj (a failed request) is treated like an empty body.
                val json = msg.obj as? String ?: ""
                // Only a what of 2 with a non-empty body is parsed; anything else just stops the
                // refresh spinner.
                if (msg.what == 2 && !Tools.isNull(json)) {
                    try {
                        val data = json.parse(StudyTaskEntity::class)
                        if (data.code == 0) {
                            val studyTaskBeans = data.data.list
                            // Page 1 clears the list only when its reply arrives, so old rows stay
                            // visible until then and later pages are appended.
                            if (pageNum == 1) {
                                mDataList.clear()
                            }
                            if (studyTaskBeans != null) {
                                mDataList.addAll(studyTaskBeans)
                            }
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            Tools.showInfo(Latte.getApplication(), data.message)
                        }
                        // Finishes the refresh after 1000 ms. Example: total 23 with 10 per page
                        // leaves 23 rows after page 3, 23 >= 23, so pull-up is turned off.
                        view.postDelayed({
                            view.onRefreshComplete()
                            // A failed code still reaches this point, so data.data may be null
                            // when code is not 0.
                            if (data.data?.let { mDataList.size >= it.total } == true) {
                                Tools.showInfo(Latte.getApplication(), "没有更多数据了")
                                view.mode = PullToRefreshBase.Mode.PULL_FROM_START
                            }
                        }, 1000)
                    } catch (e: Throwable) {
                        // A parse or other error still ends the spinner after the same delay but
                        // leaves the pull mode as it was.
                        view.postDelayed({ view.onRefreshComplete() }, 1000)
                        e.printStackTrace()
                        Tools.showInfo(Latte.getApplication(), "网络错误请退出重新加载")
                    }
                } else {
                    view.onRefreshComplete()
                }
            }
        }).get(classLisUrl)
        // The dialog is opened after the request starts and is closed by dissDialog in the
        // handler.
        showDialog(activity)
    }



    /**
     * online_state_new 1 maps to signType 1 and 3 to signType 2; any other state ignores the tap.
     */
    override fun onClickBtn(item: ClassListData) {
        when(item.online_state_new){
            1 -> setPlayVideo(item,1)
            3 -> setPlayVideo(item,2)
            else -> {}
        }

    }

    private fun setPlayVideo(item:ClassListData, signType:Int) {
        if (!isAdded || isDetached) return
        // The request goes out only when livePermission() returns false; a true result calls
        // Permission.permissionLive instead.
        if (!AppCheckPermission.livePermission()) {

            val mStuData: StudentData? = StorageManager.loadStu(101)
            val postData:MutableList<*> = ArrayList<BasicNameValuePair>()
            // Without a stored student nothing is requested and no dialog opens.
            mStuData?.let {
                (postData as MutableList<Any?>).add(BasicNameValuePair("student_code", mStuData.student_code))
                postData.add(BasicNameValuePair("lesson_id", item.lesson_id.toString()))
                postData.add(BasicNameValuePair("lesson_type", item.lesson_type.toString()))
                HttpConnectionUtils(object : AbsHandler() {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        dissDialog()
                        try {
                            // Only what 2 is acted on. A failed cast or any other Exception falls
                            // to the outer catch, and JSON errors are handled inside.
                            when (msg.what) {
                                2 -> {
                                    val json = msg.obj as String
                                    if (!Tools.isNull(json)) {
                                        try {
                                            val jsonObject = JSONObject(json)
                                            val code = jsonObject.getInt("code")
                                            if (code == 0) {
                                                val dataStr = jsonObject.getString("data")
                                                val `object` = JSONTokener(dataStr).nextValue()
                                                if (`object` is JSONArray) {
                                                } else {
                                                    val gson = Gson()
                                                    // The whole reply is parsed again with Gson once
                                                    // "data" is known not to be a JSON array.
                                                    val classZbEntity = gson.fromJson(json, ClassZbEntity::class.java)
                                                    val data = classZbEntity.getData()
                                                    if (classZbEntity.getData() != null) {
                                                        val gsManager = GsLiveManager.getInstance()
                                                        // On unsupported devices the tap ends quietly after
                                                        // the dialog closes.
                                                        if (gsManager.isDeviceSupport) {
                                                            //直播
                                                            val liveParams = LiveParams()
                                                            liveParams.appId = data.appId
                                                            liveParams.liveId = data.liveId
                                                            liveParams.roomId = data.roomId
                                                            liveParams.userId = data.userFlag//标识
                                                            liveParams.userName = data.userName
                                                            liveParams.expire = java.lang.Long.valueOf(data.expire)
                                                            liveParams.requestId = data.requestId
                                                            liveParams.role = "student"
                                                            liveParams.userGroup = "all"
                                                            liveParams.tokenExpire = data.tokenExpire
                                                            liveParams.random = data.random
                                                            liveParams.sign = data.sign
                                                            // Only state 1 (signType 1) calls classGotoLive, and
                                                            // only when lesson_type is not -2; state 3 goes
                                                            // straight to start.
                                                            if (item.lesson_type != -2 && signType == 1) {
                                                                ClassDataNetUtils.Builder.instance.classGotoLive(data, item, mStuData)
                                                            }
                                                            GsLiveManager.getInstance().start(activity, liveParams)
                                                        }
                                                    }
                                                }
                                            } else {
                                                Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"))
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                            ExceptionUtil.handle(e)
                                        }
                                    }
                                }
                            }
                        } catch (e:Exception) {
                            ExceptionUtil.handle(e)
                        }
                    }
                }).get(Api.CLASS_BACK_PLAY + "?student_code=" + mStuData.student_code + "&lesson_id=" + item.lesson_id + "&lesson_type=" + item.lesson_type)
                showDialog(activity)
            }
        } else {
            Permission.permissionLive(activity)
        }
    }

    /**
     * Left empty; loading starts from onResume.
     */
    override fun initData() {
    }

}
