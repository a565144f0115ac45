/*
 * Shows a paged list of classes for one grade, subject and course type, and opens a detail screen
 * when a real class row is tapped. onVisible takes the subject id from the host activity's title
 * list at initPosi, then getSubjectList sends classId, subjectId, page, courseType and pageSize
 * through SelectClassNetUtil. Its listener fills classListData, the list given to the adapter, and
 * then notifies the adapter. Pull-down and tab clicks reset page to 1. Pull-up moves to the next
 * page only when a full page is already loaded, and an empty or failed later page moves page back.
 */
package com.example.gsstuone.fragment.selectClass

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ListView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.selectClassModule.SelectClassNewDataActivity
import com.example.gsstuone.activity.selectClassModule.SelectClassXqActivity
import com.example.gsstuone.adapter.selectClass.SelectClassFragmentAdapter
import com.example.gsstuone.bean.selectclasslist.SelectClassDefaultList
import com.example.gsstuone.bean.selectclasslist.SelectClassListData
import com.example.gsstuone.bean.selectclasslist.SelectClassListEntity
import com.example.gsstuone.data.SelectClassNetUtil
import com.example.gsstuone.fragment.BaseFragment1
import com.example.utils.CallTelUtils
import com.example.utils.LogUtil
import com.example.utils.SpUtil
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

class SelectClassNewFragment(private var initPosi: Int, private var subjectId: String) :
    BaseFragment1() {
    // The fragment manager re-creates the page with this constructor; onCreate takes the position
    // and subject back from the saved state. They can't go in the arguments: the activity gives
    // every page one shared Bundle, through which a grade change reaches the pages.
    constructor() : this(0, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Values are restored only when saved state exists; on first creation the constructor
        // values stay.
        initPosi = savedInstanceState?.getInt("initPosi") ?: initPosi
        subjectId = savedInstanceState?.getString("subjectId") ?: subjectId
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("initPosi", initPosi)
        outState.putString("subjectId", subjectId)
    }

    private var mSelectNetUtil: SelectClassNetUtil? = null
    private var fragmentAdapter: SelectClassFragmentAdapter? = null
    /**
     * Given to the adapter in initView; the network listener changes this list in place and then
     * calls notifyDataSetChanged.
     */
    internal var classListData: MutableList<SelectClassListData> = ArrayList()
    /**
     * One-based page number; the listener clears the list only when it is 1.
     */
    internal var page = 1
    private var newActivity: SelectClassNewDataActivity? = null
    private var classId = ""
    /**
     * Either 1 or 2. It is also used as a one-based index into the response's default_list.
     */
    private var courseType = 1
    //取值页面的标识 2为一对多，其余为一对一
    private var oneOrMore = 0
    /**
     * A list holding fewer than pageSize rows counts as fully loaded, so pull-up sends no request.
     */
    internal var pageSize = 20
    override fun setLayout(): Any {
        // getInt gives 0 for a missing key, so classId is "0" then. With no arguments at all, the
        // nullable Int's toString gives "null".
        classId = arguments?.getInt("selectGradeId").toString()
        // The !! throws when the fragment has no arguments.
        oneOrMore = arguments?.getInt("one_or_more")!!
        return R.layout.fragment_item_select_class
    }


    override fun initView(view: View) {
        mSelectNetUtil = SelectClassNetUtil.Builder.setInstance(activity as BaseActivity)
        val refreshListView: PullToRefreshListView =
            requireView().findViewById(R.id.fragment_listview)
        refreshListView.setPullToRefreshOverScrollEnabled(false)
        fragmentAdapter = SelectClassFragmentAdapter(
            requireActivity(),
            R.layout.item_select_class_fragment_layout,
            classListData
        )
        requireView().findViewById<PullToRefreshListView>(R.id.fragment_listview)
            .setAdapter(fragmentAdapter)

        //暂未开课
        requireView().findViewById<AppCompatButton>(R.id.include_item_select_class_not_btn)
            .setOnClickListener {
                CallTelUtils.callPhone(
                    "000-00000000",
                    requireActivity()
                )
            }
        // setTvType gives the selected style to its first argument, so the tab matching the page
        // type starts highlighted.
        when (oneOrMore) {
            2 -> {
                //说明是一对多的取值页面 需要让一对多的TV选中
                val tvOntMore: AppCompatTextView =
                    requireView().findViewById(R.id.select_class_one_to_more)
                val tvOntoOne: AppCompatTextView =
                    requireView().findViewById(R.id.select_class_one_to_one)
                setTvType(tvOntMore, tvOntoOne)
            }
            else -> {
                val tvOntoOne: AppCompatTextView =
                    requireView().findViewById(R.id.select_class_one_to_one)
                val tvOntMore: AppCompatTextView =
                    requireView().findViewById(R.id.select_class_one_to_more)
                setTvType(tvOntoOne, tvOntMore)
            }
        }
        // Only 2 maps to the one-to-many course type; any other value falls back to 1.
        courseType = when (oneOrMore) {
            2 -> 2
            else -> 1
        }
        requireView().findViewById<AppCompatTextView>(R.id.select_class_one_to_one)
            .setOnClickListener {
                // Resetting page to 1 makes the listener clear rows of the previous type before
                // adding the new ones.
                courseType = 1
                page = 1
                val tvOntoOne: AppCompatTextView =
                    requireView().findViewById(R.id.select_class_one_to_one)
                val tvOntMore: AppCompatTextView =
                    requireView().findViewById(R.id.select_class_one_to_more)
                setTvType(tvOntoOne, tvOntMore)
                getSubjectList()
            }
        requireView().findViewById<AppCompatTextView>(R.id.select_class_one_to_more)
            .setOnClickListener {
                courseType = 2
                page = 1
                val tvOntMore: AppCompatTextView =
                    requireView().findViewById(R.id.select_class_one_to_more)
                val tvOntoOne: AppCompatTextView =
                    requireView().findViewById(R.id.select_class_one_to_one)
                setTvType(tvOntMore, tvOntoOne)
                getSubjectList()
            }
        //设置刷新
        loadListRefresh()

        //点击跳转
        requireView().findViewById<PullToRefreshListView>(R.id.fragment_listview)
            .setOnItemClickListener { _, _, i, _ ->
                val intent = Intent()
                // The position counts the refresh header row the list view puts above the data, so
                // classListData[0] is at i = 1. Only rows with haveOrNotData 0 open details; the
                // placeholder row with 2 does nothing.
                if (classListData[i - 1].haveOrNotData == 0) {
                    //点击了条目跳转详情
                    SpUtil.encode("click_select_class_item", true)
                    // The detail screen gets the row's course type, subject name, subject id and
                    // class id.
                    intent.setClass(
                        activity as BaseActivity,
                        SelectClassXqActivity::class.java
                    )
                    intent.putExtra("classtype", classListData[i - 1].course_type)
                    intent.putExtra("subject_name", classListData[i - 1].subject_name)
                    intent.putExtra("subject_id", classListData[i - 1].subject_id)
                    intent.putExtra("id", classListData[i - 1].id)
                    startActivity(intent)
                }
            }
    }

    override fun initData() {


    }

    /**
     * The subject id is re-read from the host's title list on each visibility, so it overrides a
     * restored value. Only a fragment whose userVisibleHint is true reloads page 1.
     */
    override fun onVisible() {
        super.onVisible()
        LogUtil.i("aaaaaaaaaaaa$initPosi  $subjectId")
        //当有了titleList的时候 再去取值
        newActivity = activity as SelectClassNewDataActivity?
        if (newActivity != null && !newActivity!!.listTitle.isEmpty()) {
            // initPosi must be a valid index into listTitle.
            subjectId = newActivity!!.listTitle[initPosi].id.toString()
            if (userVisibleHint) {
                page = 1
                getSubjectList()
            }
        }
    }


    //设置刷新
    private fun loadListRefresh() {
        requireView().findViewById<PullToRefreshListView>(R.id.fragment_listview)
            .setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView?> {
                override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView?>?) {
                    // After a 1000 ms delay the view is checked again, because the fragment may
                    // have lost its view in the meantime. The indicator is closed as soon as the
                    // request is sent, not when the response arrives.
                    AbsHandler().postDelayed({
                        if (view == null) return@postDelayed
                        page = 1
                        getSubjectList()
                        requireView().findViewById<PullToRefreshListView>(R.id.fragment_listview)
                            .onRefreshComplete()
                    }, 1000)
                }

                override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView?>?) {
                    // Example: 15 loaded rows (< 20) only closes the indicator. With 40 rows, page
                    // goes from 2 to 3 and a request is sent.
                    if (classListData.size < pageSize) {
                        requireView().findViewById<PullToRefreshListView>(R.id.fragment_listview)
                            .onRefreshComplete()
                    } else {
                        AbsHandler().postDelayed({
                            if (view == null) return@postDelayed
                            ++page
                            getSubjectList()
                            requireView().findViewById<PullToRefreshListView>(R.id.fragment_listview)
                                .onRefreshComplete()
                        }, 1000)
                    }
                }
            })
    }

    //定义默认数据的实体类
    private var defaultEntitys: MutableList<SelectClassDefaultList> = ArrayList()

    //获取请求到的数据
    internal fun getSubjectList() {
        //"-1" 按空的科目id请求
        if (subjectId == "-1") {
            // The replacement is stored in the field, so later requests for this page also send
            // the empty id.
            subjectId = ""
        }
        //请求data数据
        mSelectNetUtil!!.getListOne(classId, subjectId, page, courseType, pageSize)
            .setGetListListener(object : SelectClassNetUtil.GetListListener {
                override fun onListListener(datas: SelectClassListEntity?) {
                    // A response that arrives after the view is destroyed is dropped, since
                    // requireView would throw.
                    if (view == null) return
                    if (datas != null) {
                        // Page 1 replaces the list and the default data; later pages append to it.
                        if (page == 1) {
                            classListData.clear()
                            defaultEntitys.clear()
                        }
                        if (datas.list != null && datas.list.size > 0) //说明可以判断有数据
                        {
                            classListData.addAll(datas.list)
                            // Only the first page sets the mode: under 20 rows allows pull-down
                            // only, 20 or more also enables pull-up. Later pages leave the mode as
                            // it is.
                            if (page == 1 && classListData.size < 20) {
                                requireView().findViewById<PullToRefreshListView>(R.id.fragment_listview)
                                    .mode = PullToRefreshBase.Mode.PULL_FROM_START
                            } else if (page == 1 && classListData.size >= 20) {
                                requireView().findViewById<PullToRefreshListView>(R.id.fragment_listview).mode =
                                    PullToRefreshBase.Mode.BOTH
                            }
                        } else {
                            //0.判断是空页面
                            if (page == 1) {
                                //说明是第一页的话 把没有课程的数据放进去
                                val data = SelectClassListData()
                                // A placeholder row marked 2 stands for "no classes"; item clicks
                                // ignore it.
                                data.haveOrNotData = 2
                                classListData.add(data)
                                if (!datas.default_list.isEmpty()) {
                                    // The entry is picked by course type, so course type 2 reads
                                    // the second entry and needs default_list to hold at least
                                    // two.
                                    fragmentAdapter?.defaultData = datas.default_list[courseType - 1]

                                }
                            }
                            //说明没有数据
                            if (page > 1) {
                                // An empty later page rolls page back, so the next pull-up asks
                                // for the same page again. Example: page 3 returns nothing, page
                                // becomes 2, and the next pull-up requests 3 again.
                                --page
                            }
                        }
                    }
                    // Runs even when datas is null, which redraws the current rows unchanged.
                    fragmentAdapter?.notifyDataSetChanged()
                }

                override fun onListError() {
                    // A failure on a later page also rolls page back; on page 1 the page number
                    // and the rows stay as they were.
                    if (page > 1) {
                        --page
                    }
                }
            })
    }

    //设置Tv类型的方法

    private fun setTvType(tvOne: AppCompatTextView, tvTwo: AppCompatTextView) {
        // Selected style for the first view, unselected style for the second.
        tvOne.setTextColor(Color.parseColor("#14CC61"))
        tvOne.setBackgroundResource(R.drawable.item_select_class_title_dataed)
        tvTwo.setTextColor(Color.parseColor("#626273"))
        tvTwo.setBackgroundResource(R.drawable.shape_select_class_gray_bg)
    }
}
