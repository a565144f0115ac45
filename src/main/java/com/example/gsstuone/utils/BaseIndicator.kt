/*
 * Base for tab indicators attached to a TabLayout; bindTabLayout must run first, since setColor
 * and setGravity do nothing while the layout is null. Width and height are only stored here for a
 * subclass's bind to use, and each setter returns this for chaining.
 */
package com.example.gsstuone.utils

import android.content.Context

import com.google.android.material.tabs.TabLayout

abstract class BaseIndicator {
    protected var tabLayout: TabLayout? = null

    protected var context: Context? = null

    protected var width = 0

    protected var height = 0

    fun bindTabLayout(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
        context = tabLayout.context
    }

    fun setColor(color: Int): BaseIndicator {
        tabLayout?.setSelectedTabIndicatorColor(color)
        return this
    }

    fun withWidth(width: Int): BaseIndicator {
        this.width = width
        return this
    }

    fun withHeight(height: Int): BaseIndicator {
        this.height = height
        return this
    }

    fun setGravity(gravity: Int): BaseIndicator {
        tabLayout?.setSelectedTabIndicatorGravity(gravity)
        return this
    }

    abstract fun bind()

    companion object {
        // Value a subclass can use for width or height.
        const val MATCH = -1
    }
}
