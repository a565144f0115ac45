/*
 * Shows three fragment pages in a ViewPager under a row of three tabs, each tab being a clickable
 * layout with a text label and a cursor view. onCreate sets up the title bar first, then builds
 * the pages. The fragment list is filled in tab order, wrapped in MyViewPageAdapter and attached,
 * and tab 0 is styled as selected. A tab click only sets the pager's current item, and the
 * page-change listener then restyles the tabs, so the highlight follows the pager whatever caused
 * the page change.
 */
package com.example.gsstuone.activity.countMoudle

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.MyViewPageAdapter
import com.example.utils.LogUtil
import kotlinx.android.synthetic.main.activity_discount_list.*

class DiscountListActivity : BaseActivity() {

    private var mPagerAdapter: MyViewPageAdapter?=null
    // Order matters: the fragment at index i is the page shown for tab i and the one that
    // MyOnClickListener(i) selects.
    private var fragments: MutableList<Fragment> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount_list)
        initView()
        initViewPage()
    }

    private fun initViewPage() {
        fragments.add(DisCountListFragment())
        fragments.add(DisCountedListFragment())
        fragments.add(DisCountSxListFragment())
        discount_list_viewpage.setScrollable(false)
        mPagerAdapter = MyViewPageAdapter(supportFragmentManager, fragments)
        discount_list_linearLayout1.setOnClickListener(MyOnClickListener(0))
        discount_list_linearLayout2.setOnClickListener(MyOnClickListener(1))
        discount_list_linearLayout3.setOnClickListener(MyOnClickListener(2))
        discount_list_viewpage.adapter=mPagerAdapter
        // The pager starts on item 0 and the listener is attached only below, so tab 0 is styled
        // here by hand to match that starting page.
        setTextColor(discount_list_text1,discount_list_text2,discount_list_text3)
        setCursorBackground(discount_list_cursor1,discount_list_cursor2,discount_list_cursor3)
        // setOnPageChangeListener replaces any earlier listener rather than adding another one;
        // onPageSelected is the only callback that changes the UI, and onPageScrollStateChanged
        // only logs.
        discount_list_viewpage.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                LogUtil.i("onPageScrollStateChanged$state")
            }
            override fun onPageScrolled(
                p0: Int,
                p1: Float,
                p2: Int
            ) {

            }
            // The first argument of each setTextColor and setCursorBackground call is the selected tab and the other two
            // are reset. Any index other than 0, 1 or 2 changes nothing.
            override fun onPageSelected(position: Int) {
                // Highlight the selected tab's text and cursor
                when(position){
                    // Example: a click on the second tab sets currentItem to 1, and this branch
                    // makes discount_list_text2 and discount_list_cursor2 the highlighted pair.
                    0-> setTextColor(discount_list_text1,discount_list_text2,discount_list_text3)
                        .apply { setCursorBackground(discount_list_cursor1,discount_list_cursor2,discount_list_cursor3) }
                    1-> setTextColor(discount_list_text2,discount_list_text1,discount_list_text3)
                        .apply { setCursorBackground(discount_list_cursor2,discount_list_cursor1,discount_list_cursor3) }
                    // The order of the two trailing views differs between the text and cursor
                    // calls, which has no effect because both trailing views get the same reset
                    // styling.
                    2-> setTextColor(discount_list_text3,discount_list_text1,discount_list_text2)
                        .apply { setCursorBackground(discount_list_cursor3,discount_list_cursor2,discount_list_cursor1) }
                }
            }
        })
    }

    // The title bar setup does not depend on the pager; the back view ends the activity with
    // finish() and sets no result.
    private fun initView() {
        title_content.text = "优惠券"
        title_view_line.visibility = View.GONE
        title_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
               finish()
            }
        })
    }
    // All three labels are set to 15sp, so only colour and weight mark the selection: the first
    // label gets #14CC61 and bold, the other two get #626273 and the normal typeface.
    private fun setTextColor(one:TextView,two:TextView,three:TextView){
        one.setTextColor(Color.parseColor("#14CC61"))
        two.setTextColor(Color.parseColor("#626273"))
        three.setTextColor(Color.parseColor("#626273"))
        one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        two.setTextSize(TypedValue.COMPLEX_UNIT_SP,15F)
        three.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        one.setTypeface(Typeface.DEFAULT_BOLD)
        two.typeface= Typeface.DEFAULT
        three.typeface= Typeface.DEFAULT
    }
    // Takes cursor views. The first gets the highlight drawable and the other two
    // get a white background.
    private fun setCursorBackground(one:View,two:View,three:View){
        one.setBackgroundResource(R.drawable.shape_lession_bg)
        two.setBackgroundResource(R.color.white)
        three.setBackgroundResource(R.color.white)
    }

    // The index is fixed at construction. Setting currentItem to a page other than the current one
    // fires onPageSelected, which does the restyling.
    inner class MyOnClickListener(private var index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            discount_list_viewpage.currentItem = index
        }
    }
}
