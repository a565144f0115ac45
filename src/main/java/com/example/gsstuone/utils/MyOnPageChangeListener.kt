/*
 * Moves the highlighted dot in a banner indicator row as ViewPager pages change, mapping page
 * positions onto banner indices by remainder. lastPosition must start as the index of the dot that
 * is currently highlighted.
 */
package com.example.gsstuone.utils

import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.example.gsstuone.R
import com.example.gsstuone.bean.banner.BannerData

class MyOnPageChangeListener(
    private val strings: List<BannerData>,
    private val point_home: LinearLayout,
    var lastPosition: Int
) : ViewPager.OnPageChangeListener {

    override fun onPageSelected(position: Int) {
        // With one banner or none the dots are left as they are.
        if (strings.size > 1) {
            // 实现无限轮播，取余数得到每次的中间位置
            val newPosition = position % strings.size
            // With 3 banners and page 7, newPosition is 1: dot lastPosition gets the normal
            // background and dot 1 the focused one.
            point_home.getChildAt(lastPosition)
                .setBackgroundResource(R.drawable.point_nomal)
            point_home.getChildAt(newPosition)
                .setBackgroundResource(R.drawable.point_focured)
            lastPosition = newPosition
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        //联动滚动
    }

    override fun onPageScrollStateChanged(state: Int) {
        //状态改变
    }

}
