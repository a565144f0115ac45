/*
 * Shows the stored student's contract orders in a pull-to-refresh list that loads page by page
 * through SignByCategoryNet.studentList. Pulling down resets to page 1, and pulling up asks for
 * the next page. Each order's sub-records get an alternating background flag, grouped by class
 * code. The adapter callback remembers which order was expanded, and an RxBus event raises a flag.
 * In onResume that flag makes the activity fetch that one order again and patch it into the shared
 * list in place. Finishing a refresh is held back so that the indicator stays visible for at least
 * minRefreshDuration milliseconds.
 */
package com.example.gsstuone.activity.contractModule

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.adapter.ContractGroupAdapter
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.contract.ContractEntity
import com.example.gsstuone.bean.contract.ContractRecord
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.SignByCategoryNet
import com.example.gsstuone.event.ContractStatusChangeEvent
import com.example.gsstuone.utils.RxBus
import com.example.gsstuone.utils.gson.JsonUtils
import com.example.httpclick.HttpConnectionUtils
import com.example.stuInfo.StudentData
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import io.reactivex.disposables.Disposable
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class ContractListActivity : BaseActivity() {
    private var stuData: StudentData? = null
    private var contractStatusChangedEventDisposable: Disposable? = null

    /**
     * Set by the RxBus event and cleared on every onResume, so one event causes at most one
     * single-order refetch.
     */
    private var contractStatusChanged: Boolean = false
    /**
     * Id of the last order reported by the adapter callback; 0 means none, and onResume refetches
     * only when it is above 0.
     */
    private var expandGroupOrderId: Long = 0

    companion object {
        const val TAG: String = "ContractListActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_list)
        // stuData can be null, and then studentList is called with an empty student code.
        stuData = StorageManager.loadStu(101)

        initView()
        initAdapter()

        // Called after initAdapter, so the first load goes through the refresh listener set there.
        autoRefresh()
        initEvent()
    }

    private fun autoRefresh() {
        // Posting to the view with a 200 ms delay starts the refresh after the list is attached,
        // not during onCreate.
        findViewById<PullToRefreshListView>(R.id.contrcatList).postDelayed({
            findViewById<PullToRefreshListView>(R.id.contrcatList).setRefreshing()
        }, 200)
    }

    private fun initEvent() {
        RxBus.subscribe<ContractStatusChangeEvent>(object : RxBus.OnReceivedListener<ContractStatusChangeEvent> {
            override fun onSubscribe(disposable: Disposable) {
                // The Disposable is kept so that onDestroy can end the subscription.
                contractStatusChangedEventDisposable = disposable
            }

            override fun onReceived(event: ContractStatusChangeEvent) {
                LogUtil.i(TAG, "合同状态发生改变")
                contractStatusChanged = true
            }
        })
    }

    private fun initView() {
        val tvTitleText = findViewById<TextView>(R.id.title_content)
        tvTitleText.text = "电子合同"

        val backImg = findViewById<ImageView>(R.id.title_back)
        backImg.setOnClickListener { finish() }


        val mPullListViewHolder = findViewById<PullToRefreshListView>(R.id.contrcatList)
        mPullListViewHolder.listView.setSelector(R.color.transparent)//去除点击效果
    }

    private fun initAdapter() {
        // BOTH turns on the pull-down and pull-up callbacks that are registered below.
        findViewById<PullToRefreshListView>(R.id.contrcatList).mode = PullToRefreshBase.Mode.BOTH
        findViewById<PullToRefreshListView>(R.id.contrcatList).isPullToRefreshOverScrollEnabled = false //关闭过度滚动
        // The callback gets the order's position in recordList and its id; getSignList's handler
        // later uses that position to index recordList directly.
        mContractAdapter = ContractGroupAdapter(this, recordList)
        { order_position, order_id ->
            // 记录展开的订单
            expandGroupOrderPosition = order_position
            expandGroupOrderId = order_id
        }
        findViewById<PullToRefreshListView>(R.id.contrcatList).adapter = mContractAdapter

        findViewById<PullToRefreshListView>(R.id.contrcatList).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                LogUtil.i(TAG, "下拉刷新")
                updateUI()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                LogUtil.i(TAG, "加载更多")
                loadMore()
            }
        })
    }


    /**
     * The adapter receives this same list object, so in-place changes followed by
     * notifyDataSetChanged reach the screen; assigning a new list would cut that link.
     */
    internal var recordList: MutableList<ContractRecord> = mutableListOf() // 用一个全局对象存放
    internal var mContractAdapter: ContractGroupAdapter? = null

    private var page = 1
    private val pageSize = 10

    /**
     * 下拉刷新
     */
    private fun updateUI(immediately: Boolean = false) {
        // The old list is not cleared here but only when the page-1 response arrives, so old rows
        // stay visible while loading.
        page = 1
        loadDataNet(immediately)
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        // The page is advanced before the request; onFail moves it back so the next pull-up asks
        // for the same page.
        page++
        loadDataNet()
    }

    /**
     * type is a View visibility constant applied to both empty-state views.
     */
    private fun settingView(type: Int) {
        findViewById<ImageView>(R.id.contractNotDataImg).visibility = type
        findViewById<TextView>(R.id.contractNotDataContent).visibility = type
    }

    /**
     * Start time of the latest request in milliseconds, used by finishRefresh to measure how long
     * the indicator has been shown.
     */
    internal var lastTs = 0L

    private fun loadDataNet(immediately: Boolean = false) {
        lastTs = SystemClock.elapsedRealtimeNanos() / 1000000
        LogUtil.i(TAG, "加载page:" + page)
        SignByCategoryNet.studentList(stuData?.student_code
                ?: "", page, pageSize, object : SignByCategoryNet.SignStudentListInterFace {
            override fun signStudentList(record: ContractEntity) {
                // Within each order, a record keeps the previous record's flag when its class_code
                // matches and flips it otherwise; class codes A, A, B, C, C give false, false,
                // true, false, false.
                record.record.forEach {
                    it.reg?.forEachIndexed { i: Int, t: ContractRecord ->
                        if (i == 0) {
                            t.isDarkBg = false
                        } else {
                            val preT = it.reg[i - 1]
                            t.isDarkBg = if (t.class_code == preT.class_code) preT.isDarkBg else !preT.isDarkBg
                        }
                    }
                }
                if (page == 1) {
                    recordList.clear()
                }
                // Checked before this page is added: if 10 of a total of 10 are already loaded, a
                // page-2 response only shows the message and ends the refresh.
                if (recordList.size >= record.total) {
                    Tools.showInfo("没有更多数据了")
                    finishRefresh()
                    return
                }

                recordList.addAll(record.record)
                // The empty-state image and text are shown only when no record is loaded at all.
                if (recordList.size == 0) {
                    settingView(View.VISIBLE)
                } else {
                    settingView(View.GONE)
                }
                finishRefresh(immediately)
            }

            override fun onFail() {
                // Page 1 is never decremented, so a failed pull-down leaves page at 1.
                if (page > 1) {
                    page--
                }
                if (recordList.size == 0) {
                    settingView(View.VISIBLE)
                } else {
                    settingView(View.GONE)
                }
                finishRefresh(immediately)
            }

            // Example: a response after 180 ms posts the completion 320 ms later, while one after
            // 600 ms completes at once; immediately skips the wait entirely.
            private fun finishRefresh(immediately: Boolean = false) {
                if (immediately) {
                    mContractAdapter?.notifyDataSetChanged()
                    findViewById<PullToRefreshListView>(R.id.contrcatList).onRefreshComplete()
                } else {
                    val pass = (SystemClock.elapsedRealtimeNanos() / 1000000 - lastTs)
                    LogUtil.i(TAG, "经过时长:${pass}毫秒")
                    if (pass >= minRefreshDuration) {
                        mContractAdapter?.notifyDataSetChanged()
                        findViewById<PullToRefreshListView>(R.id.contrcatList).onRefreshComplete()
                    } else {
                        findViewById<PullToRefreshListView>(R.id.contrcatList).postDelayed(object : Runnable {
                            override fun run() {
                                mContractAdapter?.notifyDataSetChanged()
                                findViewById<PullToRefreshListView>(R.id.contrcatList).onRefreshComplete()
                            }
                        }, minRefreshDuration - pass)
                    }
                }
            }

        })
    }

    /**
     * -1 means no order has been expanded yet, and single-order updates are then only logged.
     */
    internal var expandGroupOrderPosition: Int = -1
    /**
     * Minimum time, in milliseconds, that the refresh indicator stays visible.
     */
    internal val minRefreshDuration = 500

    /**
     * Created on first use by getSignList; its handler parses the response as a JsonBean holding
     * one ContractRecord.
     */
    private val getSignListHttpConnectionUtils by lazy {
        HttpConnectionUtils(object : BaseHandler() {
            override fun successData(data: String) {
                val jsonType = object : TypeToken<JsonBean<ContractRecord>>() {}.type
                val bean = Gson().fromJson<JsonBean<ContractRecord>>(data, jsonType)
                if (bean.data != null) {
                    LogUtil.iAll(TAG, "刷新单条订单数据成功:${JsonUtils.parseBean2json(bean.data)}")
                    // 刷新数据
                    if (expandGroupOrderPosition >= 0) {
                        LogUtil.i(TAG, "修改单条订单数据,expandGroupOrderPosition:" + expandGroupOrderPosition)
                        // Fields and reg are copied into the existing object rather than replacing
                        // it, so the adapter's shared list stays valid; if reg is null it stays
                        // null.
                        recordList[expandGroupOrderPosition].apply {
                            this.contract_status_text = bean.data!!.contract_status_text
                            this.student_name = bean.data!!.student_name
                            this.contract_status = bean.data!!.contract_status
                            reg?.clear()
                            // When the response carries no reg, the existing sub-record list is
                            // emptied.
                            reg?.addAll(bean.data?.reg ?: mutableListOf())
                        }
                        mContractAdapter?.notifyDataSetChanged()
                    } else {
                        LogUtil.e(TAG, "查找单条数据时,expandGroupOrderPosition:" + expandGroupOrderPosition)
                    }
                } else {
                    LogUtil.e(TAG, "刷新单条订单数据为null")
                }
            }

            override fun dissHandlerDialog() {

            }

            override fun errorException() {
                LogUtil.e(TAG, "刷新单条订单失败")
            }
        })
    }

    private fun getSignList(order_id: Long) {
        // A GET request whose only parameter is order_id.
        getSignListHttpConnectionUtils.get(Api.APP_SIGN_LIST, mutableListOf<NameValuePair>().apply {
            add(BasicNameValuePair("order_id", order_id.toString()))
        })
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared on every resume whether or not a request was made, so a status
        // change with no expanded order is dropped.
        if (contractStatusChanged && expandGroupOrderId > 0) {
            LogUtil.i(TAG, "合同状态发生改变,准备请求订单(${expandGroupOrderId})和该订单的明细列表")
            getSignList(expandGroupOrderId)
        }
        contractStatusChanged = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the RxBus subscription so that onReceived no longer runs for this destroyed
        // activity.
        RxBus.dispose(contractStatusChangedEventDisposable)
    }
}
