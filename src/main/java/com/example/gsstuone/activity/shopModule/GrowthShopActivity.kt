/*
 * Shows a paged list of goods under a header that holds an order count and a growth-coin balance.
 * onCreate runs initView first because it creates the lists, the network helper, the handler and
 * the list header that the later init steps rely on. Pulling down resets page to 1 and pulling up
 * increments it; each does so after a 1000 ms delay and then calls initData. The goodList callback
 * replaces or appends items depending on page. onResume requests the order total and the coin
 * balance each time the screen returns, writing both into the header and passing the balance to
 * the adapter.
 */
package com.example.gsstuone.activity.shopModule

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.shop.GrowthShopAdapter
import com.example.gsstuone.bean.shop.AccountEntity
import com.example.gsstuone.bean.shop.list.GoodListData
import com.example.gsstuone.bean.shop.list.GoodListEntity
import com.example.gsstuone.bean.shop.list.GoodsOrderListEntity
import com.example.gsstuone.data.shop.GoodListAndInviteNet
import com.example.stuInfo.StudentData
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class GrowthShopActivity : BaseActivity() {

	/**
	 * Loaded from storage with key 101; its student_code, or an empty string when the record or
	 * code is null, is sent with the order and coin requests.
	 */
	private var stuData: StudentData? = null
	private var listView: ListView? = null
	private lateinit var mGoodListAndInviteNet: GoodListAndInviteNet
	/**
	 * Goods request parameters, rebuilt from page and page_size on every initData call.
	 */
	private lateinit var listPage: MutableList<NameValuePair>
	/**
	 * Order request parameters, built once by initHistory and reused on every onResume.
	 */
	private lateinit var listHistory: MutableList<NameValuePair>
	/**
	 * 1-based page number; the goodList callback treats page == 1 as a fresh load and any higher
	 * page as an append.
	 */
	private var page = 1
	private var page_size = 10
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged, never reassigned.
	 */
	private lateinit var listGoods: MutableList<GoodListData>
	private var mShopAdapter : GrowthShopAdapter?=null
	lateinit var mHander: AbsHandler

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_growth_shop)

		stuData = StorageManager.loadStu(101)

		initView()

		initHeader()

		initData()

		initHistory()
		findViewById<PullToRefreshListView>(R.id.growoth_listView).setOnRefreshListener(object :
			PullToRefreshBase.OnRefreshListener2<ListView> {
			override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {

				// page changes only when the delayed block runs, 1000 ms after the pull, so
				// initData reads the new value.
				mHander.postDelayed(
						{
							page = 1
							initData()
						}, 1000)
			}

			override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
				mHander.postDelayed(
						{
							page++
							initData()
						}, 1000)
			}
		})

		mGoodListAndInviteNet.goodListListener = object : GoodListAndInviteNet.GoodListListener{
			override fun goodList(data: GoodListEntity) {
				// Example: 20 items shown, pull down sets page to 1, so the 20 are cleared and the
				// 10 received replace them; with page 2 the 10 are added after the existing 20.
				if (page == 1 && listGoods.size > 0) {
					listGoods.clear()
				}
				listGoods.addAll(data.list)
				mShopAdapter!!.notifyDataSetChanged()
				//无数据时显示空布局
				if (listGoods.size > 0) {
					findViewById<LinearLayoutCompat>(R.id.growth_list_not_data_layout).visibility = View.GONE
				} else {
					findViewById<LinearLayoutCompat>(R.id.growth_list_not_data_layout).visibility = View.VISIBLE
				}
			}

			// Shows the empty layout without clearing listGoods.
			override fun errorData() {
				findViewById<LinearLayoutCompat>(R.id.growth_list_not_data_layout).visibility = View.VISIBLE
			}
		}
	}

	/**
	 * 订单数据
	 */
	private fun initHistory() {
		// Only the order total is read from this response in onResume, so a page_size of 1 is
		// sent.
		if (listHistory.size > 0) {
			listHistory.clear()
		}
		listHistory.apply {
			add(BasicNameValuePair("student_code", stuData?.student_code?:""))
			add(BasicNameValuePair("page", "1"))
			add(BasicNameValuePair("page_size", "1"))
		}

	}

	/**
	 * 头部元素
	 */
	private fun initHeader() {
		// Built over listGoods, so the items added later in the goodList callback appear through
		// this adapter.
		mShopAdapter = GrowthShopAdapter(
				getApplicationContext(),
				R.layout.item_growth_shop,
				listGoods
		)
		findViewById<PullToRefreshListView>(R.id.growoth_listView).setAdapter(mShopAdapter)

		// Html.fromHtml renders the font tags, so the number 100 is drawn in a different color
		// from the text around it.
		findViewById<AppCompatTextView>(R.id.item_header_info).text = Html.fromHtml(
				"<font color='#555555'>推荐好友成功即得</font><font color='#FF9900'>100</font><font color='#555555'>成长币</font>"
		)

		findViewById<LinearLayoutCompat>(R.id.item_header_num_layout)
				.setOnClickListener(object : View.OnClickListener {
					override fun onClick(v: View?) {
						startActivity(
								Intent(applicationContext, ExchangeListActivity::class.java)
						)
					}
				})

		findViewById<LinearLayoutCompat>(R.id.item_header_price_layout)
				.setOnClickListener {

				}

	}

	private fun initView() {
		findViewById<TextView>(R.id.title_content).text = "成长商城"
		findViewById<ImageView>(R.id.title_back).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				finish()
			}
		})

		mGoodListAndInviteNet = GoodListAndInviteNet.getInstance(this)

		listPage = ArrayList()
		listHistory = ArrayList()
		listGoods = ArrayList()

		mHander = AbsHandler()

		// Inflated with no parent and added as a ListView header here, before initHeader sets the
		// adapter.
		var headerView = LayoutInflater.from(applicationContext)
				.inflate(R.layout.item_growth_shop_header, null)

		listView = findViewById<PullToRefreshListView>(R.id.growoth_listView).refreshableView
		listView!!.addHeaderView(headerView)
		// BOTH enables pull-down and pull-up, which drive the two OnRefreshListener2 callbacks set
		// in onCreate.
		findViewById<PullToRefreshListView>(R.id.growoth_listView).mode = PullToRefreshBase.Mode.BOTH
		findViewById<PullToRefreshListView>(R.id.growoth_listView)
				.setPullToRefreshOverScrollEnabled(false)
	}

	/**
	 * 获取商品列表
	 */
	fun initData() {
		// Example: page 3 with page_size 10 produces the parameters page=3 and page_size=10.
		if (listPage.size > 0) {
			listPage.clear()
		}
		listPage.apply {
			add(BasicNameValuePair("page", "$page"))
			add(BasicNameValuePair("page_size", "$page_size"))
		}
		mGoodListAndInviteNet.getGoodList(listPage)
		findViewById<PullToRefreshListView>(R.id.growoth_listView).onRefreshComplete()
	}

	override fun onResume() {
		super.onResume()

		// The listener is set on the object returned by getOrderList; the same pattern is used for
		// the coin request below.
		mGoodListAndInviteNet.getOrderList(listHistory)
				.goodOrderListListener = object : GoodListAndInviteNet.GoodOrderListListener {
					override fun goodOrderList(data: GoodsOrderListEntity) {
						// A total that Tools.isNull rejects is shown as "0".
						if (!Tools.isNull(data.total)) {
							findViewById<AppCompatTextView>(R.id.item_header_num).text = data.total
						} else {
							findViewById<AppCompatTextView>(R.id.item_header_num).text = "0"
						}
					}
				}
		mGoodListAndInviteNet.getStudentGrowthCoin(stuData?.student_code?:"")
			.growthCoinListener = object : GoodListAndInviteNet.GrowthCoinListener{
				override fun growthCoin(data: AccountEntity) {
					// The balance is shown as text and converted with toInt() for the adapter's
					// totalPrice, once the adapter exists.
					findViewById<AppCompatTextView>(R.id.item_header_price).setText("" + data.totalCount)

					if(mShopAdapter != null){
						mShopAdapter!!.totalPrice = data.totalCount.toInt()
					}
				}
			}
	}
}
