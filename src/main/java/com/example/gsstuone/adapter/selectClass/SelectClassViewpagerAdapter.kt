/*
 * Supplies a ViewPager with pre-built fragments and labels each tab with the subject_name at the
 * same index in a parallel list; fm!! throws if no FragmentManager is given.
 */
package com.example.gsstuone.adapter.selectClass

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.gsstuone.bean.subject.SubjectListV3Data

class SelectClassViewpagerAdapter(fm: FragmentManager?, list: MutableList<SubjectListV3Data>,
                                  fragments: MutableList<Fragment>): FragmentPagerAdapter(fm!!) {

    private val fragmentList: MutableList<Fragment> = fragments
    private val titleList: MutableList<SubjectListV3Data> = list

    /**
     * The page count comes only from fragmentList, so titleList must be at least as long, or
     * getPageTitle throws for the missing index.
     */
    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position].subject_name
    }
}
