/*
 * Shows the student's exchange orders as a paged list with pull-down refresh and pull-up loading.
 * onCreate builds views and state in initView, binds the adapter to the shared orderList in
 * initRecycler, then requests page one through initData. Each pull waits one second, adjusts page
 * and calls initData again, which sends student_code, page and page_size to GoodListAndInviteNet.
 * Results arrive through goodOrderListListener, which replaces or extends orderList and switches
 * between the list and the empty layout.
 */
package com.example.gsstuone.activity.shopModule

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.shop.ExchangeListAdapter
import com.example.gsstuone.bean.shop.list.GoodsOrderListData
import com.example.gsstuone.bean.shop.list.GoodsOrderListEntity
import com.example.gsstuone.data.shop.GoodListAndInviteNet
import com.example.stuInfo.StudentData
import com.example.utils.StorageManager
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class ExchangeListActivity : BaseActivity() {

    private lateinit var mExchangeAdapter: ExchangeListAdapter
    private lateinit var mGoodListAndInviteNet: GoodListAndInviteNet
    private lateinit var list: MutableList<NameValuePair>
    private lateinit var orderList: MutableList<GoodsOrderListData>
    private lateinit var stuData: StudentData
    private var student_code: String? = null
    /**
     * Current page number, starting at 1; pull-down resets it to 1 and pull-up increments it
     * before each request.
     */
    var page: Int = 1
    private var page_size: Int = 20
    lateinit var mHander: AbsHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_list)
        // initView must run first because it creates orderList, list and mGoodListAndInviteNet,
        // which initRecycler and initData read; running them earlier would throw an uninitialized
        // lateinit error.
        initView()
        initRecycler()
        initData()
        findViewById<PullToRefreshListView>(R.id.recycler_view).setOnRefreshListener(object :
            PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // Both pull callbacks wait 1000 ms on mHander before changing page and sending the
                // request.
                mHander.postDelayed(object : Runnable {
                    override fun run() {
                        page = 1
                        initData()
                    }
                }, 1000)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                mHander.postDelayed(object : Runnable {
                    override fun run() {
                        ++page
                        initData()
                    }
                }, 1000)
            }
        })
        mGoodListAndInviteNet.goodOrderListListener = object : GoodListAndInviteNet.GoodOrderListListener {
            override fun goodOrderList(data: GoodsOrderListEntity) {
                // A page-one result replaces the rows while later pages append, so after one
                // pull-up with page_size 20 up to 40 rows are shown.
                if (page == 1) {
                    if (orderList.size > 0) {
                        orderList.clear()
                    }
                }
                data.list?.let { orderList.addAll(it) }
                mExchangeAdapter.notifyDataSetChanged()
                // An empty result on page one leaves orderList empty, so the empty layout is shown
                // in place of the list.
                if (orderList.size > 0) {
                    findViewById<PullToRefreshListView>(R.id.recycler_view).visibility = View.VISIBLE
                    findViewById<LinearLayoutCompat>(R.id.not_shop_layout).visibility = View.GONE
                } else {
                    findViewById<PullToRefreshListView>(R.id.recycler_view).visibility = View.GONE
                    findViewById<LinearLayoutCompat>(R.id.not_shop_layout).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initRecycler() {
        findViewById<LinearLayoutCompat>(R.id.not_shop_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The adapter holds the same orderList instance, so notifyDataSetChanged after mutating it
        // is enough to redraw the rows.
        mExchangeAdapter = ExchangeListAdapter(this, R.layout.item_exchange_list, orderList)
        findViewById<PullToRefreshListView>(R.id.recycler_view).setAdapter(mExchangeAdapter)
    }

    fun initData() {
        // The parameter list is reused across calls, so it is emptied first; without this each
        // call would add another set of student_code, page and page_size entries.
        if (list.size > 0) {
            list.clear()
        }
        list.add(BasicNameValuePair("student_code", student_code))
        list.add(BasicNameValuePair("page", page.toString()))
        list.add(BasicNameValuePair("page_size", page_size.toString()))
        mGoodListAndInviteNet.getOrderList(list)
        // The refresh indicator is closed right after the request is issued rather than in the
        // result listener.
        findViewById<PullToRefreshListView>(R.id.recycler_view).onRefreshComplete()
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_content).text = "我的兑换"
        findViewById<ImageView>(R.id.title_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        stuData = StorageManager.loadStu(101)
        student_code = stuData.student_code
        mHander = AbsHandler()
        // BOTH turns on pull-down and pull-up, matching the two callbacks of OnRefreshListener2.
        findViewById<PullToRefreshListView>(R.id.recycler_view).mode = PullToRefreshBase.Mode.BOTH
        findViewById<PullToRefreshListView>(R.id.recycler_view).isPullToRefreshOverScrollEnabled = false
        mGoodListAndInviteNet = GoodListAndInviteNet.getInstance(this)
        list = ArrayList<NameValuePair>()
        orderList = ArrayList<GoodsOrderListData>()
    }
}
