// Stand-in for the tab_expand library (tab indicator builder for material TabLayout), not served on Maven Central.
package com.loper7.tab_expand.indicator

import com.google.android.material.tabs.TabLayout

abstract class BaseIndicator {
    protected var tabLayout: TabLayout? = null
    protected var width = 0
    protected var height = 0

    fun bindTabLayout(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
    }

    abstract fun bind()
}
