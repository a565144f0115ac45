/*
 * Refund list screen with paging over a pull-to-refresh list. Every load goes through
 * queryRefundItem: onResume and pull-down first reset page to 1, and pull-up first increments it.
 * The response listener reads the shared page field when it runs. On page 1 it clears the list and
 * switches between the empty-state layout and the list. It appends items only while page does not
 * exceed the reported total page count.
 */
package com.example.gsstuone.activity.oneselfModule

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.ReturnPriceListAdapter
import com.example.gsstuone.bean.OrderListItem
import com.example.gsstuone.bean.QueryRefundItem
import com.example.gsstuone.data.AccountDataUtil
import com.example.utils.CallTelUtils
import com.example.utils.StorageManager
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import java.util.ArrayList

class ReturnPriceListActivity : BaseActivity() {

    //请求结果
    private var mQueryRefundItem: QueryRefundItem? = null

    //适配器
    private var mReturnPriceListAdapter: ReturnPriceListAdapter? = null

    //学生编号
    private var stu_code: String? = null

    /**
     * Used only to delay the pull-down and pull-up work by 1000 ms.
     */
    var mHandler: Handler? = AbsHandler()

    /**
     * One-based page number shared between the requests and the response listener.
     */
    var page = 1
    private var pageSize = 20

    /**
     * Passed to the adapter in onCreate and always changed in place, never replaced, so adapter
     * notifications stay valid.
     */
    private var itemLists: MutableList<OrderListItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_return_price_list)
        ButterKnife.bind(this)

        initTitle()

        initDownLoad()

        // Read once here; onResume runs after onCreate, so stu_code is set before the first
        // request.
        val data = StorageManager.loadStu(101)
        stu_code = data.student_code

        //适配器
        mReturnPriceListAdapter = ReturnPriceListAdapter(this, R.layout.item_return_price_list, itemLists)
        val return_price_list_view = findViewById<PullToRefreshListView>(R.id.return_price_list_view)
        return_price_list_view.adapter = mReturnPriceListAdapter
    }

    private fun initDownLoad() {
        //默认的加入上拉加载，下拉刷新
        findViewById<PullToRefreshListView>(R.id.return_price_list_view).mode = PullToRefreshBase.Mode.BOTH
        findViewById<PullToRefreshListView>(R.id.return_price_list_view).setPullToRefreshOverScrollEnabled(false)
        findViewById<PullToRefreshListView>(R.id.return_price_list_view)
                .setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
                    //下拉刷新
                    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                        // onRefreshComplete is called right after the request is started, not when
                        // its response arrives.
                        mHandler!!.postDelayed({
                            page = 1
                            queryRefundItem()
                            findViewById<PullToRefreshListView>(R.id.return_price_list_view).onRefreshComplete()
                        }, 1000)
                    }

                    //上拉加载
                    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                        mHandler!!.postDelayed({
                            // Incremented even past the last page: with total_page_count 2, the
                            // next pull makes page 3 and the listener skips adding.
                            page++
                            queryRefundItem()
                            findViewById<PullToRefreshListView>(R.id.return_price_list_view).onRefreshComplete()
                        }, 1000)
                    }
                })
        findViewById<PullToRefreshListView>(R.id.return_price_list_view)
                .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                        // 列表头部占一个位置
                        if (itemLists[position - 1].actual_refund) {
                            val intent = Intent(this@ReturnPriceListActivity, ReturnPriceInfoActivity::class.java)
                            intent.putExtra("returnPriceClickType", itemLists[position - 1].refund_status)
                            intent.putExtra("returnOrderListItem", itemLists[position - 1])
                            startActivity(intent)
                        }
                    }
                })

    }

    private fun initTitle() {
        val title_content = findViewById<TextView>(R.id.title_content)
        title_content.text = "退费信息"
        val title_right_img = findViewById<ImageView>(R.id.title_right_img)
        title_right_img.setImageResource(R.mipmap.icon_dianhua)
    }

    /**
     * One handler for both views, dispatched by the tapped view's id.
     */
    @OnClick(R.id.title_back, R.id.title_right_img)
    fun back(v: View) {
        when (v.id) {
            R.id.title_back -> finish()
            R.id.title_right_img -> CallTelUtils.callPhone("010-00000000", this)
        }
    }

    /**
     * 请求列表
     */
    fun queryRefundItem() {
        val newInstance = AccountDataUtil.getInstance(this)
        // A null student code is sent as an empty string.
        newInstance.queryRefundItem(stu_code ?: "", page, pageSize)
                .setQueryRefundItem { queryRefundItem: QueryRefundItem ->
                    mQueryRefundItem = queryRefundItem
                    //第一页清空数据
                    if (page == 1) {
                        // Visibility is decided only on page 1, from whether that page returned
                        // any items.
                        itemLists.clear()
                        //集合判断
                        if (!queryRefundItem.items.isEmpty()) {
                            //有数据
                            findViewById<RelativeLayout>(R.id.not_return_price_layout).visibility = View.GONE
                            findViewById<PullToRefreshListView>(R.id.return_price_list_view).visibility = View.VISIBLE
                        } else {
                            //无数据
                            findViewById<RelativeLayout>(R.id.not_return_price_layout).visibility = View.VISIBLE
                            findViewById<PullToRefreshListView>(R.id.return_price_list_view).visibility = View.GONE
                        }
                    }
                    //判断数量
                    if (page <= queryRefundItem.total_page_count) {
                        if (!queryRefundItem.items.isEmpty()) {
                            itemLists.addAll(queryRefundItem.items)
                            mReturnPriceListAdapter?.notifyDataSetChanged()
                        }
                    }
                }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page every time the screen returns to the foreground, for example
        // after leaving the refund detail screen.
        page = 1
        queryRefundItem()
    }
}
