/*
 * Hosts two fragment pages in a NoScrollViewPager: index 0 is GrowPeiceListFragment and index 1 is
 * InviteInfoListFragment. The "position" extra chooses the starting page, and initView styles the
 * tab cursors and the share layout for it. onCreate then shows that page. Tapping a tab sets the
 * pager's current item. MyOnPageChangeListener.onPageSelected repeats the styling and stores the
 * new index in position.
 */
package com.example.gsstuone.activity.shopModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.MyViewPageAdapter
import com.example.gsstuone.fragment.growPrice.GrowPeiceListFragment
import com.example.gsstuone.fragment.growPrice.InviteInfoListFragment
import com.example.utils.LogUtil
import com.example.view.NoScrollViewPager

class PriceInfoListActivity : BaseActivity() {
	private lateinit var fragments: MutableList<Fragment>
	/**
	 * Current page index; read from the "position" extra (default 0) and updated by
	 * onPageSelected.
	 */
	private var position: Int = 0
	private lateinit var mPagerAdapter: MyViewPageAdapter
	/**
	 * Read from the "sudent_code" extra; null when the extra is absent.
	 */
	var sudent_code: String? = null


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_grow_price_layout)

		sudent_code =intent.getStringExtra("sudent_code")
		fragments = ArrayList()
		// Read before initView, which chooses the starting tab style from it.
		position = intent.getIntExtra("position",0)

		initView()
		// Must follow initView, which attaches the adapter to the pager.
		findViewById<NoScrollViewPager>(R.id.growPriceViewpage).currentItem = position
		findViewById<NoScrollViewPager>(R.id.growPriceViewpage)
			.setOnPageChangeListener(MyOnPageChangeListener())
		// Tab clicks only change the page; the tab style and share layout are updated by
		// onPageSelected.
		findViewById<LinearLayout>(R.id.linearLayoutGrowMx).setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View?) {
				findViewById<NoScrollViewPager>(R.id.growPriceViewpage)
					.currentItem = 0
			}

		})
		findViewById<LinearLayout>(R.id.linearLayoutInvite).setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View?) {
				findViewById<NoScrollViewPager>(R.id.growPriceViewpage)
					.currentItem = 1
			}

		})

	}

	private fun initView() {

		findViewById<TextView>(R.id.title_content).text = "成长币记录"

		findViewById<ImageView>(R.id.title_back).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				finish()
			}
		})

		findViewById<ImageView>(R.id.title_right_img).setImageResource(R.mipmap.icon_shop_xq_right)
		findViewById<ImageView>(R.id.title_right_img)
				.setOnClickListener(object : View.OnClickListener {
					override fun onClick(v: View?) {
						startActivity(
								Intent(this@PriceInfoListActivity, GrowthExplainActivity::class.java)
						)
					}
				})

		// Clearing first leaves exactly two pages, so index 0 and 1 match the indexes used by the
		// clicks and onPageSelected.
		if (fragments.size > 0) {
			fragments.clear()
		}

		fragments.add(GrowPeiceListFragment())
		fragments.add(InviteInfoListFragment())

		mPagerAdapter = MyViewPageAdapter(getSupportFragmentManager(), fragments)
		findViewById<NoScrollViewPager>(R.id.growPriceViewpage).adapter = mPagerAdapter

		// Any value other than 0 takes the else branch, for example 1 or 5: the invite cursor is
		// highlighted and the share layout is shown.
		if (position == 0) {
			findViewById<LinearLayoutCompat>(R.id.grownInviteShareLayout).visibility = View.GONE
			setCursorBackground(
					findViewById<View>(R.id.cursorGrowMx),
				findViewById<View>(R.id.cursorInvite)
            )
		} else {
			findViewById<LinearLayoutCompat>(R.id.grownInviteShareLayout).visibility = View.VISIBLE
			setCursorBackground(
				findViewById<View>(R.id.cursorInvite),
				findViewById<View>(R.id.cursorGrowMx)
			)
		}

	}

	/**
	 * Swaps backgrounds: one gets the selected tab shape and two turns
	 * plain white.
	 */
	private fun setCursorBackground(one: View,two: View) {
			one.setBackgroundResource(R.drawable.shape_lession_invite_bg)
			two.setBackgroundResource(R.color.white)

	}

	inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener{
		private var animation: Animation?= null

		fun getAnimation(): Animation? {
			return animation
		}

		fun setAnimation(animation: Animation?) {
			this.animation = animation
		}

		public override fun onPageScrolled(
			pageIndex: Int,
			positionOffset: Float,
			positionOffsetPixels: Int
		) {
			// Called on each scroll step; logs the page index, the offset fraction and the pixel
			// offset.
			LogUtil.i(
				"aaaaaaa " + pageIndex + "   " + positionOffset + "   " + positionOffsetPixels
			)
		}

		/**
		 * Mirrors initView's two branches. Any index other than 0 or 1 leaves the styling
		 * unchanged but is still stored in position.
		 */
		public override fun onPageSelected(pageIndex: Int) {
			when (pageIndex) {
				0 -> {
					findViewById<LinearLayoutCompat>(R.id.grownInviteShareLayout).visibility =
						View.GONE
					setCursorBackground(
						findViewById<View>(R.id.cursorGrowMx),
						findViewById<View>(R.id.cursorInvite)
                    )

				}
				1 -> {
					findViewById<LinearLayoutCompat>(R.id.grownInviteShareLayout).visibility =
						View.VISIBLE
					setCursorBackground(
						findViewById<View>(R.id.cursorInvite),
						findViewById<View>(R.id.cursorGrowMx)
					)
				}
			}
			position = pageIndex
		}

		public override fun onPageScrollStateChanged(state: Int) {

		}
	}
}
