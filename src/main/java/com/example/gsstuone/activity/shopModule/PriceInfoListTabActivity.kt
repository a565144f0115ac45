/*
 * Shows a student's growth-coin records on two pages, coin detail and invite detail, under a
 * header of invite counters. onCreate reads the "sudent_code" and "position" extras, builds the
 * fragments, titles and pager in initView, then selects the starting page and adds the page
 * listener. The rounded background of price_list_layout follows the current page. initView sets it
 * for the starting position, and MyOnPageChangeListener updates it on each later page change.
 * initView also requests the student's account summary and fills the counters when the listener
 * receives it.
 */
package com.example.gsstuone.activity.shopModule

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.MyViewPageAdapter
import com.example.gsstuone.bean.shop.AccountEntity
import com.example.gsstuone.data.shop.GoodListAndInviteNet
import com.example.gsstuone.fragment.growPrice.GrowPeiceListFragment
import com.example.gsstuone.fragment.growPrice.InviteInfoListFragment
import com.example.gsstuone.utils.IndicatorLineUtil
import com.example.view.NoScrollViewPager
import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

class PriceInfoListTabActivity : BaseActivity() {
    /**
     * Read from the Intent; null is sent as an empty string in the account request.
     */
    var sudent_code: String? = null
    private var titles: MutableList<String>? = null
    private var fragments: MutableList<Fragment>? = null
    private var mPagerAdapter: MyViewPageAdapter? = null
    /**
     * Starting page index from the "position" extra, default 0. It selects the pager item and
     * picks the first background.
     */
    private var position = 0  //传递过来的次序

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grow_price_tab_layout)
        sudent_code=intent.getStringExtra("sudent_code")
        position = intent.getIntExtra("position", 0)
        initView()
        // Runs after initView has attached the adapter, because a ViewPager with no adapter
        // ignores the selection.
        findViewById<NoScrollViewPager>(R.id.growPriceViewpage).currentItem = position
        // Added after currentItem is set, so the starting selection does not reach onPageSelected;
        // initView sets the starting background itself.
        findViewById<NoScrollViewPager>(R.id.growPriceViewpage).setOnPageChangeListener(MyOnPageChangeListener() )
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_content).text = "成长币记录"
        findViewById<ImageView>(R.id.title_back).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.title_right_img).apply {
            setImageResource(R.mipmap.icon_shop_xq_right)
            setOnClickListener {
                //跳转积分规则
                val intent = Intent(
                    this@PriceInfoListTabActivity,
                    GrowthExplainActivity::class.java
                )
                startActivity(intent)

            }
        }

        // Both lists are created once and cleared before refilling, so each run of initView yields
        // exactly two pages and two titles.
        if (fragments == null) {
            fragments = ArrayList<Fragment>()
        }
        if (fragments!!.size > 0) {
            fragments!!.clear()
        }
        // The order matters: fragment index 0 pairs with title index 0 and page position 0.
        fragments!!.add(GrowPeiceListFragment())
        fragments!!.add(InviteInfoListFragment())

        if (titles == null) titles = ArrayList<String>()
        if (titles!!.size > 0) {
            titles!!.clear()
        }

        //初始化标题
        titles!!.add("成长币明细")
        titles!!.add("邀请明细")

        /**
         * 调整tab下划线
         */
        IndicatorLineUtil.reflex(findViewById(R.id.tabLayout), 26, 4)

        // 管理Fragment：
        mPagerAdapter = MyViewPageAdapter(supportFragmentManager, fragments, titles)

        // Adds one tab per title, in the same order as the fragments.
        for (title in titles!!) {
            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText(title))
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.growPriceViewpage))
        findViewById<NoScrollViewPager>(R.id.growPriceViewpage).adapter = mPagerAdapter

        // Uses the same mapping as onPageSelected. Example: position 0 gets the fully rounded
        // background, and position 1 or any other value gets the top-rounded one.
        if (position == 0){
            findViewById<LinearLayoutCompat>(R.id.price_list_layout).setBackgroundResource(R.drawable.item_study_whtile_yuanjiao_bg)
        }else{
            findViewById<LinearLayoutCompat>(R.id.price_list_layout).setBackgroundResource(R.drawable.item_study_whtile_yuanjiao_top)
        }

        // Fills the header counters from the AccountEntity: recommendCount, paymentCount and
        // attendCount, each shown as text.
        GoodListAndInviteNet.getInstance(this).getStudentGrowthCoin(sudent_code ?: "").growthCoinListener = object : GoodListAndInviteNet.GrowthCoinListener{
            override fun growthCoin(data: AccountEntity) {
                findViewById<TextView>(R.id.exchangeInviteFriendNum).setText(data.recommendCount.toString())
                findViewById<TextView>(R.id.exchangeInviteFriendBuyclass).setText(data.paymentCount.toString())
                findViewById<TextView>(R.id.exchangeInviteFriendGotoclass).setText(data.attendCount.toString())
                // This fourth counter always shows the fixed text "0" and does not come from data.
                findViewById<TextView>(R.id.exchangeInviteFriendSound).setText("0")
            }
        }
    }

    /**
     * ViewPager滑动的监听器，根据当前页修改列表区域的背景
     */
    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        var animation: Animation? = null
        override fun onPageSelected(position: Int) {
            // Only positions 0 and 1 exist, matching the two fragments; any other value would
            // leave the background unchanged.
            when(position){
                0 -> findViewById<LinearLayoutCompat>(R.id.price_list_layout).setBackgroundResource(R.drawable.item_study_whtile_yuanjiao_bg)
                1 -> findViewById<LinearLayoutCompat>(R.id.price_list_layout).setBackgroundResource(R.drawable.item_study_whtile_yuanjiao_top)
            }
        }

        /**
         * Scroll state and offsets are ignored; only the final page selection changes the view.
         */
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

    }
}
