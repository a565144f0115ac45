/*
 * Shows a paged list of hot news items in a pull-to-refresh list, with an empty-state layout when
 * the first page has nothing. Pulling down resets the page counter to 1 and pulling up advances
 * it; both reload through initData after a one-second delay on mHander. initData asks HomeNetUtils
 * for the current page and, in its callback, either replaces or extends mDataHot. The adapter
 * reads that same list, so each callback ends with notifyDataSetChanged. Tapping a row opens
 * HomeWebActivity with that item's title and url.
 */
package com.example.gsstuone.activity.homeModule

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.HomeWebActivity
import com.example.gsstuone.adapter.MyHomeItemAdapter
import com.example.gsstuone.bean.HotDataBean
import com.example.gsstuone.data.HomeNetUtils
import com.example.utils.Tools
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.umeng.analytics.MobclickAgent
import android.content.Intent

/**
 * 热门资讯列表
 */
class HotNewListActivity : BaseActivity() {
    @BindView(R.id.hot_new_not_layout)
    lateinit var notHotNewLayout: RelativeLayout
    @BindView(R.id.fragment_not_tv)
    lateinit var notHotNewTv: TextView

    @BindView(R.id.hot_new_listview)
    lateinit var mHotNewList: PullToRefreshListView
    @BindView(R.id.title_content)
    lateinit var titleContent: AppCompatTextView
    /**
     * This is the single list instance handed to the adapter, so it is changed in place with clear
     * and addAll and never reassigned.
     */
    private var mDataHot: MutableList<HotDataBean>? = null
    private var mHomeItemAdapter: MyHomeItemAdapter? = null
    /**
     * The 1-based page number for the next request; the refresh callbacks change it and initData
     * steps it back when a later page comes back empty.
     */
    internal var page = 1
    private val pageSize = 10
    internal var mHander = AbsHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_new_list)
        ButterKnife.bind(this)
        initView()
        initData()

    }

    private fun initView() {
        titleContent.text = "热门资讯"
        mDataHot = ArrayList()
        notHotNewTv.text = "暂无热门资讯"
        // BOTH turns on pull-down (reload the first page) and pull-up (load the next page).
        mHotNewList.mode = PullToRefreshBase.Mode.BOTH
        mHotNewList.setPullToRefreshOverScrollEnabled(false)
        mHomeItemAdapter = MyHomeItemAdapter(this, mDataHot, R.layout.item_home_zixun)
        mHotNewList.setAdapter(mHomeItemAdapter)

        mHotNewList.setOnItemClickListener { adapterView, view, i, l ->
            MobclickAgent.onEvent(this@HotNewListActivity, "home_hot_zixun")
            // 防止多次点击
            if (!Tools.isFastClick()) {
                // The click position is one higher than the data index, so a tap at position 1
                // reads mDataHot[0].
                val id = i - 1
                val intent = Intent(this@HotNewListActivity, HomeWebActivity::class.java)
                intent.putExtra("title", mDataHot!![id].title)
                intent.putExtra("url", mDataHot!![id].information_url)
                startActivity(intent)
            }
        }


        // 设置刷新
        mHotNewList.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // Runs after 1000 ms; onRefreshComplete is called right after initData starts the
                // request, not when its callback returns.
                mHander.postDelayed(object : Runnable {
                    override fun run() {
                        page = 1
                        initData()
                        mHotNewList.onRefreshComplete()
                    }
                }, 1000)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                mHander.postDelayed(object : Runnable {
                    override fun run() {
                        // For example, with page 2 already shown, this requests page 3.
                        page++
                        initData()
                        mHotNewList.onRefreshComplete()
                    }
                }, 1000)
            }
        })


    }

    /**
     * 网络获取数据
     */
    private fun initData() {
        HomeNetUtils.Builder.getInstance(this).homeHotList(page, pageSize).setHomeHotLinster(object : HomeNetUtils.HomeHotLinster {
            override fun hotlist(list: List<HotDataBean>) {
                // Only the first page decides whether the list or the empty-state layout is shown.
                if (page == 1) {
                    if (list.size > 0) {
                        // The old items are cleared only when a non-empty first page arrives, so
                        // the addAll below replaces the list instead of duplicating it.
                        mDataHot!!.clear()
                        notHotNewLayout.visibility = View.GONE
                        mHotNewList.visibility = View.VISIBLE
                    } else {
                        notHotNewLayout.visibility = View.VISIBLE
                        mHotNewList.visibility = View.GONE
                    }
                } else {
                    if (list.size == 0) {
                        // If page 3 comes back empty, page returns to 2, so the next pull-up asks
                        // for page 3 again.
                        page--
                        Tools.showInfo(Latte.getApplication(), "没有更多数据了")
                    }
                }
                // This runs in every branch, appending a later page after the items already shown.
                mDataHot!!.addAll(list)
                mHomeItemAdapter!!.notifyDataSetChanged()
            }

        })
    }


    @OnClick(R.id.title_back_img)
    fun backImg() {
        finish()
    }
}
