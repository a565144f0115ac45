// Stand-in for the tab_expand library: an indicator drawn from a drawable of a given size under the selected tab.
package com.loper7.tab_expand.indicator

import android.graphics.drawable.Drawable

class CustomIndicator : BaseIndicator() {
    private var drawable: Drawable? = null

    fun setDrawable(drawable: Drawable): CustomIndicator {
        this.drawable = drawable
        return this
    }

    fun setWidth(width: Int): CustomIndicator {
        this.width = width
        return this
    }

    fun setHeight(height: Int): CustomIndicator {
        this.height = height
        return this
    }

    override fun bind() {
        val tab = tabLayout ?: return
        val d = drawable ?: return
        if (width > 0 && height > 0) {
            d.setBounds(0, 0, width, height)
        }
        tab.isTabIndicatorFullWidth = false
        tab.setSelectedTabIndicator(d)
        if (height > 0) {
            tab.setSelectedTabIndicatorHeight(height)
        }
    }
}
