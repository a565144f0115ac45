// Stand-in for the tab_expand library's Kotlin extensions (indicator builder, dp to px).
package com.loper7.tab_expand.ext

import android.content.res.Resources

import com.google.android.material.tabs.TabLayout
import com.loper7.tab_expand.indicator.BaseIndicator

inline fun <reified T : BaseIndicator> TabLayout.buildIndicator(): T {
    val indicator = T::class.java.newInstance()
    indicator.bindTabLayout(this)
    return indicator
}

fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
