/*
 * Shows a course-selection screen whose tabs are the subjects of one grade, with each tab backed
 * by its own SelectClassNewFragment in a view pager. onCreate reads the stored grade and the
 * intent extras, shows one of two headers depending on signType, styles the tabs, then calls
 * getSubjectList. The subject callback rebuilds listTitle and listFragments and attaches a fresh
 * adapter. Picking a grade in the dialog changes gradeId and the header text, then runs
 * getSubjectList again, so those fields are shared across both paths.
 */
package com.example.gsstuone.activity.selectClassModule

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.selectClass.SelectClassViewpagerAdapter
import com.example.gsstuone.bean.SelectTitleClassListBean
import com.example.gsstuone.bean.subject.SubjectListV3Data
import com.example.gsstuone.data.selectClass.SelectClassNewNet
import com.example.gsstuone.dialog.HomeDialogUtils
import com.example.gsstuone.fragment.selectClass.SelectClassNewFragment
import com.example.utils.SpUtil
import com.google.android.material.tabs.TabLayout
import com.loper7.tab_expand.ext.buildIndicator
import com.loper7.tab_expand.ext.toPx
import com.loper7.tab_expand.indicator.CustomIndicator
import kotlinx.android.synthetic.main.activity_selectclass_new_data.*

//选课
class SelectClassNewDataActivity : BaseActivity() {

    private var viewPagerAdapter: SelectClassViewpagerAdapter? = null
    private val listFragments: MutableList<Fragment> = ArrayList()

    // Grade whose subjects are listed: first read from SpUtil, then replaced by whatever the grade
    // dialog returns.
    private var gradeId: Int? = 0
    private var gradeIdLocal = 0
    private var bundle = Bundle()

    // Mode flag from the intent (default 0), passed unchanged to every fragment under
    // "one_or_more".
    private var oneToOneOrOneToMore = 0

    //0 显示工具栏，其他显示标题栏
    private var signType = 0

    // Tab titles in pager order: index 0 is always the added "全部" entry with id -1, followed by
    // the fetched subjects; the adapter is given this same list.
    var listTitle: MutableList<SubjectListV3Data> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selectclass_new_data)

        gradeId = SpUtil.decodeInt("gradeId")

        oneToOneOrOneToMore = intent.getIntExtra("select_class_1v1_or_1vMore", 0)

        signType = intent.getIntExtra("select_class_home_main", 0)

        // With signType 0 the toolbar header is used; any other value shows the title header with
        // a back button. Both headers open the same grade dialog and show the stored grade name.
        if (signType == 0) {
            select_class_toolbar_layout.visibility = View.VISIBLE
            select_class_title_layout.visibility = View.GONE

            val toolbar: Toolbar = findViewById(R.id.select_class_toolbar)
            setSupportActionBar(toolbar)

            select_class_clazz_name.setOnClickListener {
                selectRightClassDialog()
            }
            select_class_clazz_name.text = SpUtil.decodeString("gradeName")
        } else {
            select_class_toolbar_layout.visibility = View.GONE
            select_class_title_layout.visibility = View.VISIBLE

            title_back_right_content.setOnClickListener {
                finish()
            }

            title_right_select.setOnClickListener {
                selectRightClassDialog()
            }
            title_right_select.text = SpUtil.decodeString("gradeName")
        }

        // The selected tab gets a custom 20sp bold green TextView in place of its default view;
        // unselecting clears the custom view so the default look comes back.
        select_class_tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val mTextView = TextView(this@SelectClassNewDataActivity)
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                mTextView.setTextColor(Color.parseColor("#14CC61"))
                mTextView.text = tab!!.text
                mTextView.gravity = Gravity.CENTER_HORIZONTAL
                tab.customView = mTextView
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // Indicator size is given in dp and converted with toPx, so it is 22 by 6 on any screen
        // density.
        select_class_tab_layout.buildIndicator<CustomIndicator>()
            .setDrawable(
                ContextCompat.getDrawable(
                    this@SelectClassNewDataActivity,
                    R.mipmap.shape_tab_indicator_selected
                )!!
            )
            .setWidth(22.toPx())
            .setHeight(6.toPx())
            .bind()

        // First load uses the grade read above; later loads come from the dialog.
        getSubjectList()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getSubjectList() {
        SelectClassNewNet.getSubjectListToGradeId(gradeId ?: 0, this)
            .selectClassSubjectListener = object : SelectClassNewNet.SelectClassSubjectListener {
                override fun classSubjectList(list: List<SubjectListV3Data>) {

                    // Both lists are cleared before rebuilding, so a reload after a grade change
                    // replaces the tabs instead of appending to them. For example, 3 fetched
                    // subjects give 4 tabs and 4 fragments.
                    listFragments.clear()
                    if (listTitle.size > 0) {
                        listTitle.clear()
                    }
                    listTitle.add(SubjectListV3Data(-1, "全部"))
                    listTitle.addAll(list)
                    for (index in listTitle.indices) {
                        // Each fragment gets its tab position and subject id as a string, so the
                        // "全部" tab receives "-1".
                        val fragment =
                            SelectClassNewFragment(index, listTitle[index].id.toString())
                        bundle.putString("subjectId", listTitle[index].id.toString())
                        bundle.putInt("selectGradeId", gradeId!!)
                        bundle.putInt("one_or_more", oneToOneOrOneToMore)
                        fragment.arguments = bundle
                        listFragments.add(fragment)
                    }

                    // A new adapter is built on every load; the pager is then reset to the first
                    // tab and the tab layout is bound to the pager again, so the titles follow the
                    // new list.
                    viewPagerAdapter = SelectClassViewpagerAdapter(
                        supportFragmentManager,
                        listTitle,
                        listFragments
                    )
                    select_class_viewpager.adapter = viewPagerAdapter
                    select_class_viewpager.currentItem = 0
                    select_class_tab_layout.setupWithViewPager(select_class_viewpager)
                }

            }
    }

    // Opens the grade dialog for the current grade. On a choice, it updates the header that
    // signType made visible, stores the new id and reloads the subjects.
    private fun selectRightClassDialog() {
        HomeDialogUtils.selectClassDialog(this, gradeId!!)
            .onClickSelectClassListener = object : HomeDialogUtils.OnClickSelectClassListener {
                override fun selectClass(entity: SelectTitleClassListBean) {
                    if (signType == 0) {
                        select_class_clazz_name.text = entity.gradeName
                    } else {
                        title_right_select.text = entity.gradeName
                    }
                    gradeId = entity.id
                    gradeIdLocal = entity.id
                    getSubjectList()
                }
            }
    }
}
