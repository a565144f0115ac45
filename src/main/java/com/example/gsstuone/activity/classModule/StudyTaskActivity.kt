/*
 * Hosts two StudyTaskFragment pages, index 0 and 1, in a ViewPager2 tied to a TabLayout through
 * TabLayoutMediator. The mediator gives each tab a custom TextView, and a selection listener then
 * recolors those views as tabs change. Titles come from titleList and pages from fragmentList,
 * looked up by the same position, so both lists must keep the same length and order.
 */
package com.example.gsstuone.activity.classModule

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.activity_study_task.*

class StudyTaskActivity :BaseActivity() {

    // Tab captions by position; the mediator indexes this with the adapter position, so it needs
    // at least as many entries as fragmentList.
    private val titleList = arrayListOf("进行中", "已完结")
    // Built on first access, which is the adapter's first getItemCount call; index 0 and 1 choose
    // each fragment's query.
    private val fragmentList: List<Fragment> by lazy { arrayListOf(StudyTaskFragment.newInstance(0),StudyTaskFragment.newInstance(1) ) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_task)
        initTab()
    }


    private fun initTab(){
        // Swiping is off, so pages change only through tab taps forwarded by the mediator.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = StudyViewPagerAdapter(this)
        TabLayoutMediator(tabLayout, viewPager, object : TabLayoutMediator.TabConfigurationStrategy{
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                val textView = TextView(this@StudyTaskActivity)
                // A PX conversion returns 16 unchanged, and that number is then applied as 16sp.
                val strokeWidth =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16F, textView.resources.displayMetrics)
                textView.gravity = Gravity.CENTER_HORIZONTAL
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, strokeWidth)
                // At creation only position 0 gets the selected color, matching the page the pager
                // opens on; the listener below recolors after that.
                val textColor = textView.resources.getColor(
                    when(position){
                        0 -> R.color.class_tab_select
                        else -> R.color.class_tab_normal
                    }
                )
                textView.setTextColor(textColor)
                textView.text = titleList[position]
                tab.customView = textView
            }
        }).attach()
        // Works only on tabs whose customView is a TextView, which the mediator above guarantees.
        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

                val customView = tab?.customView
                if (customView != null && customView is TextView) {
                    customView.setTextColor(resources.getColor(R.color.class_tab_normal))
                }
            }

            // Besides the color, a selected tab's text is set to bold.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab?.customView
                if (customView!=null && customView is TextView){
                    customView.setTextColor(resources.getColor(R.color.class_tab_select))
                    customView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

        })
    }

    // Inner class so it can read the activity's fragmentList; the item count and the returned
    // fragments both come from that one list.
    inner class StudyViewPagerAdapter(fragmentActivity: FragmentActivity):FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return fragmentList.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }
    }
}
