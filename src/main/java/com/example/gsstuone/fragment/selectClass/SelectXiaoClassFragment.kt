/*
 * Shows a pull-to-refresh list of classes, filtered by a grade and a subject picked from two
 * drop-down popups, and opens a detail screen when a class is tapped. initView binds the views and
 * attaches mOneAdapter over list. It then registers the refresh callbacks and builds the popups,
 * with the grade defaulting to the stored student's grade. Picking either filter, or the fragment
 * becoming visible, calls getList, which reloads page one and replaces list. Pull gestures instead
 * call getListDown after a one-second delay to reload or append a page of pageSize rows. page,
 * classId and subjectId are shared by every request, and onDestroyView cancels pending refreshes
 * and clears mView so late getList responses return early.
 */
package com.example.gsstuone.fragment.selectClass

import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.selectClassModule.SelectClassXqActivity
import com.example.gsstuone.adapter.SelectClassPopuAdapter
import com.example.gsstuone.adapter.SelectOneClassAdapter
import com.example.gsstuone.adapter.SelectSubPopuAdapter
import com.example.gsstuone.bean.SelectTitleClassListBean
import com.example.gsstuone.bean.selectclasslist.SelectClassListData
import com.example.gsstuone.bean.selectclasslist.SelectClassListEntity
import com.example.gsstuone.bean.subject.SubjectListEntity
import com.example.gsstuone.data.SelectClassNetUtil
import com.example.gsstuone.data.SelectClassUtils
import com.example.gsstuone.data.StatusData
import com.example.gsstuone.fragment.BaseFragment1
import com.example.stuInfo.StudentData
import com.example.utils.LogUtil
import com.example.utils.SharedPreferenceManager
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.example.view.PopupWindowGS
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

import java.util.ArrayList

class SelectXiaoClassFragment : BaseFragment1() {

    private var popuOne: PopupWindowGS? = null
    private var popuTwo: PopupWindowGS? = null

    @BindView(R.id.title_select_class)
    lateinit var selectClass: RelativeLayout
    @BindView(R.id.title_select_class_tv)
    lateinit var tvSelectClass: AppCompatTextView
    @BindView(R.id.title_select_class_img)
    lateinit var tvSelectClassImg: AppCompatImageView
    @BindView(R.id.title_select_sub_tv)
    lateinit var tvSelectSub: AppCompatTextView
    @BindView(R.id.title_select_sub_img)
    lateinit var tvSelectSubImg: AppCompatImageView
    @BindView(R.id.fragment_not_tv)
    lateinit var fragment_not_tv: TextView

    @BindView(R.id.select_class_not_layout)
    lateinit var select_class_not_layout: RelativeLayout
    @BindView(R.id.class_listview)
    lateinit var mAlllv: PullToRefreshListView
    private var gridFour: GridView? = null
    private var gridOne: GridView? = null
    /**
     * Preference key under which the tapped row index is kept until the next getList response
     * reads and removes it.
     */
    private val POSTTION_CONTENT = "posttion_content"

    private var mSelectNetUtil: SelectClassNetUtil? = null

    /**
     * Rows requested per page; getList also compares the remembered row index against it.
     */
    private var pageSize = 30

    private var mView: View? = null

    internal var mHander: AbsHandler? = null

    private var mOnePopuAdapter: SelectClassPopuAdapter? = null

    private var mTwoPopuAdapter: SelectSubPopuAdapter? = null

    /**
     * Subject choices for the second popup, cleared and refilled by clickSubject and indexed by
     * its grid click handler.
     */
    private var datas: MutableList<SubjectListEntity> = ArrayList()

    private var mOneAdapter: SelectOneClassAdapter? = null

    /**
     * Current page of results; requests read it, and it is stepped back whenever a page yields
     * nothing new or fails.
     */
    internal var page = 1
    private var classId = ""
    private var subjectId = ""
    private var stu1: StudentData? = null

    /**
     * Rows shown in mAlllv; both request methods mutate this object and then notify mOneAdapter.
     */
    private var list: MutableList<SelectClassListData> = ArrayList()

    override fun setLayout(): Any {
        return R.layout.fragment_select_class_one
    }

    override fun initView(view: View?) {
        mView = view
        ButterKnife.bind(this, view!!)

        fragment_not_tv.text = "课程即将上架,敬请期待"

        mSelectNetUtil = SelectClassNetUtil.Builder.setInstance(activity as BaseActivity)

        mAlllv.mode = PullToRefreshBase.Mode.BOTH
        mAlllv.setPullToRefreshOverScrollEnabled(false)
        mOneAdapter = SelectOneClassAdapter(activity, R.layout.item_fragment_select_class, list, 2)
        mAlllv.setAdapter(mOneAdapter)

        mHander = AbsHandler()
        loadData()
        initPopu()
        mAlllv.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent()
            // The pull-to-refresh list reports its header row as position 0, so tapping the first
            // course gives position 1, which maps to index 0 of list.
            val pos = position - 1
            // Remembered so that the next getList response can decide whether to scroll back to
            // the top.
            SharedPreferenceManager.getInstance().putInt(POSTTION_CONTENT, pos)
            intent.setClass(activity as BaseActivity, SelectClassXqActivity::class.java)
            intent.putExtra("id", list[pos].id)
            intent.putExtra("subject_name", list[pos].subject_name)
            intent.putExtra("subject_id", list[pos].subject_id)
            intent.putExtra("classtype", list[pos].course_type)
            startActivity(intent)
        }
    }

    private fun initPopu() {
        popuOne = PopupWindowGS(activity, R.layout.select_class_popuwindow)
        popuTwo = PopupWindowGS(activity, R.layout.select_subject_popuwindow)

        gridFour = popuTwo!!.contentView.findViewById(R.id.select_popu_subject_xiao)
        gridOne = popuOne!!.contentView.findViewById(R.id.select_popu_class_xiao)

        mOnePopuAdapter = SelectClassPopuAdapter(activity,
                R.layout.item_select_class_data, StatusData.setSelectTitleClass())
        mTwoPopuAdapter = SelectSubPopuAdapter(activity,
                R.layout.item_select_class_data, datas)
        gridFour!!.adapter = mTwoPopuAdapter
        gridOne!!.adapter = mOnePopuAdapter

        // Grade filter starts from the stored student when one exists; otherwise classId stays as
        // initialised.
        stu1 = StorageManager.loadStu(101)
        if (stu1 != null) {
            tvSelectClass.text = stu1!!.getGrade_name()
            // This adapter's pos is set to a grade id, while the subject adapter's pos below is
            // set to a grid position.
            mOnePopuAdapter!!.pos = stu1!!.getGrade_id()
            classId = stu1!!.getGrade_id().toString()
        }

        SelectClassUtils.setPopuWindowDiss(popuOne, tvSelectClass,
                tvSelectClassImg)
        SelectClassUtils.setPopuWindowDiss(popuTwo, tvSelectSub,
                tvSelectSubImg)

        // Choosing a grade closes the popup, records the grade id as both the highlight and the
        // filter, updates the title and reloads from page one.
        gridOne!!.setOnItemClickListener { parent, view, position, id ->
            popuOne!!.dismiss()
            mOnePopuAdapter!!.pos = (StatusData.setSelectTitleClass()[position] as SelectTitleClassListBean).id
            classId = (StatusData.setSelectTitleClass()[position] as SelectTitleClassListBean).id.toString()
            mOnePopuAdapter!!.notifyDataSetChanged()
            tvSelectClass.text = (StatusData.setSelectTitleClass()[position] as SelectTitleClassListBean).gradeName
            SelectClassUtils.setTextAndImg(tvSelectClass,
                    tvSelectClassImg, 1)
            page = 1
            getList()
        }

        gridFour!!.setOnItemClickListener { parent, view, position, id ->
            popuTwo!!.dismiss()
            mTwoPopuAdapter!!.pos = position
            if (datas[position].id == null) {
                subjectId = ""
            } else {
                // The subject id is cast to Double before conversion, so a value of 3.0 becomes
                // the string "3"; a null id clears the subject filter.
                subjectId = (datas[position].id as Double).toInt().toString()
            }
            mTwoPopuAdapter!!.notifyDataSetChanged()
            tvSelectSub.text = datas[position].subject_name
            SelectClassUtils.setTextAndImg(tvSelectSub,
                    tvSelectSubImg, 1)
            page = 1
            getList()
        }
    }

    private fun loadData() {
        mAlllv.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // Each gesture waits one second before it requests a page. onRefreshComplete runs
                // right after the request is issued, not when the response arrives.
                mHander!!.postDelayed({
                    page = 1
                    getListDown()
                    mAlllv.onRefreshComplete()
                }, 1000)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                mHander!!.postDelayed({
                    // Pull-up advances to the next page; getListDown or onListError moves it back
                    // if nothing new comes.
                    page++
                    getListDown()
                    mAlllv.onRefreshComplete()
                }, 1000)
            }
        })

        setClassList()
    }

    private fun setClassList() {

    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any delayed refresh still queued so that it cannot run after the views are
        // unbound.
        mHander?.removeCallbacksAndMessages(null)
        if (mView != null) {
            // Binds again only to obtain an Unbinder and release the bindings; clearing mView then
            // makes later getList callbacks stop early.
            ButterKnife.bind(this, mView!!).unbind()
            mView = null
        }
    }

    @OnClick(R.id.title_select_class)
    fun clickClass() {
        SelectClassUtils.setTextAndImg(tvSelectClass,
                tvSelectClassImg, 0)
        popuOne!!.showAsDropDown(selectClass)
    }

    @OnClick(R.id.title_select_sub)
    fun clickSubject() {
        // Fetches the subject list on every tap. The popup opens only once the list has arrived
        // and has replaced the contents of datas.
        mSelectNetUtil!!.subjectList
                .setmGetSubjectListListener { list ->
                    if (datas.size > 0) {
                        datas.clear()
                    }
                    datas.addAll(list)
                    mTwoPopuAdapter!!.notifyDataSetChanged()
                    SelectClassUtils.setTextAndImg(tvSelectSub,
                            tvSelectSubImg, 0)
                    popuTwo!!.showAsDropDown(tvSelectSub)
                }
    }

    /**
     * Reloads the first page for the current filters and replaces list with it. An empty first
     * page shows the placeholder layout instead.
     */
    private fun getList() {
        page = 1
        mSelectNetUtil!!.getList(classId, subjectId, page,
                2, pageSize).setGetListListener(object : SelectClassNetUtil.GetListListener {
            override fun onListListener(listEntity: SelectClassListEntity?) {
                // A response that arrives after onDestroyView is ignored, because the bound views
                // are no longer valid.
                if (mView == null) return
                if (listEntity != null) {
                    list.clear()
                    if (listEntity.list != null && listEntity.list.size > 0) {
                        val listb = listEntity.list
                        list.addAll(listb)
                        select_class_not_layout.visibility = View.GONE
                    } else if (page > 1) {
                        --page
                        Tools.showInfo(Latte.getApplication(), "没有当前课程")
                    } else {
                        select_class_not_layout.visibility = View.VISIBLE
                    }
                }
                mOneAdapter!!.notifyDataSetChanged()
                val position = SharedPreferenceManager.getInstance().getInt(POSTTION_CONTENT, 0)
                LogUtil.i(position.toString())
                // When the remembered index lies past the first page (for example 35 with pageSize
                // 30), that row is no longer loaded after the reset to page one, so the list
                // scrolls back to the top.
                if (position > pageSize - 1 && mAlllv.refreshableView != null) {
                    mAlllv.refreshableView.setSelection(0)
                }
                // The key is removed after one use, so a later reload does not act on a stale tap.
                SharedPreferenceManager.getInstance().remove(POSTTION_CONTENT)
            }

            override fun onListError() {
                if (page > 1) {
                    --page
                }
            }
        })
    }

    /**
     * Loads the current page. Page one replaces list, and later pages append to it while the
     * server's total count still exceeds the rows already held.
     */
    internal fun getListDown() {
        mSelectNetUtil!!.getList(classId, subjectId, page,
                2, pageSize).setGetListListener(object : SelectClassNetUtil.GetListListener {
            override fun onListListener(listEntity: SelectClassListEntity?) {
                if (listEntity != null) {
                    if (page == 1 && list.size > 0) {
                        list.clear()
                    }
                    if (listEntity.list != null && listEntity.list.size > 0) {
                        // With a count of 45, pages one and two add 30 and 15 rows. A third pull
                        // finds 45 not greater than 45, so the page steps back to 2 and a notice
                        // is shown.
                        if (listEntity.count > list.size) {
                            val listb = listEntity.list
                            list.addAll(listb)
                        } else {
                            --page
                            Tools.showInfo(Latte.getApplication(), "没有更多课程")
                        }
                    } else if (page > 1) {
                        --page
                        Tools.showInfo(Latte.getApplication(), "没有更多课程")
                    }
                }
                mOneAdapter!!.notifyDataSetChanged()
            }

            override fun onListError() {
                // A failed request undoes the page increment, so the next pull-up retries the same
                // page; page one never goes below 1.
                if (page > 1) {
                    --page
                }
            }
        })
    }

    override fun onVisible() {
        super.onVisible()
        // Reloads only while the fragment is actually visible to the user, starting again from
        // page one with the current filters.
        if (userVisibleHint) {
            getList()
        }
    }

    override fun onHidden() {
        super.onHidden()
    }
}
