/*
 * Shows a paged, filterable list of classes and opens a detail screen when one is tapped. initView
 * binds the views and sets up the list and both filter popups, then loads page one. Choosing a
 * grade or subject in a popup updates classId or subjectId and reloads from page one through
 * getList. Pulling down or up changes the shared page counter, and getListDown then replaces or
 * appends rows in list, which the list adapter displays. Both loaders, and both refresh handlers,
 * read and write the same page, classId, subjectId and list fields.
 */
package com.example.gsstuone.fragment.selectClass

import android.app.Activity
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
import com.example.gsstuone.bean.selectclasslist.SelectClassListData
import com.example.gsstuone.bean.selectclasslist.SelectClassListEntity
import com.example.gsstuone.bean.subject.SubjectListEntity
import com.example.gsstuone.data.SelectClassNetUtil
import com.example.gsstuone.data.SelectClassUtils
import com.example.gsstuone.data.StatusData
import com.example.gsstuone.fragment.BaseFragment1
import com.example.stuInfo.StudentData
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.example.view.PopupWindowGS
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

class SelectOneClassFragment : BaseFragment1() {

    @BindView(R.id.title_select_class)
    lateinit var selectClass: RelativeLayout

    @BindView(R.id.title_select_class_img)
    lateinit var tvSelectClassImg: AppCompatImageView

    @BindView(R.id.title_select_sub_img)
    lateinit var tvSelectSubImg: AppCompatImageView

    @BindView(R.id.title_select_class_tv)
    lateinit var tvSelectClass: AppCompatTextView

    @BindView(R.id.select_class_not_layout)
    lateinit var select_class_not_layout: RelativeLayout

    @BindView(R.id.title_select_sub_tv)
    lateinit var tvSelectSub: AppCompatTextView

    @BindView(R.id.fragment_not_tv)
    lateinit var fragment_not_tv: TextView

    @BindView(R.id.class_listview)
    lateinit var mAlllv: PullToRefreshListView

    /**
     * Rows requested per call; getList and getListDown both pass it with page to the network
     * helper.
     */
    private var pageSize: Int = 30

    private var mView: View? = null

    /**
     * One-based page counter shared by both loaders; it is rolled back whenever a request fails or
     * returns nothing new.
     */
    var page: Int = 1

    /**
     * Runs the delayed refresh runnables; onDestroyView clears its pending callbacks.
     */
    private var mHander: AbsHandler? = null
    private var popuOne: PopupWindowGS? = null
    private var popuTwo: PopupWindowGS? = null
    private var gridOne: GridView? = null
    private var gridFour: GridView? = null
    private var mOnePopuAdapter: SelectClassPopuAdapter? = null
    private var mTwoPopuAdapter: SelectSubPopuAdapter? = null
    private var mSelectNetUtil: SelectClassNetUtil? = null
    private var mOneAdapter: SelectOneClassAdapter? = null

    /**
     * Subject rows backing the second popup's grid; clickSubject refills this same list object, so
     * the adapter keeps its reference.
     */
    private var datas: MutableList<SubjectListEntity> = mutableListOf()
    /**
     * Grade filter sent with each list request; it is set from stored student data in initPopu or
     * from a grid tap, and is otherwise empty.
     */
    private var classId: String = ""
    /**
     * Subject filter sent with each list request; it stays empty until a subject with a non-null
     * id is chosen.
     */
    private var subjectId: String = ""

    override fun setLayout(): Any {
        return R.layout.fragment_select_class_one
    }

    override fun initData() {

    }

    private fun setClassList() {


    }

    /**
     * mView is set first because the network callbacks stop early when it is null after
     * onDestroyView.
     */
    override fun initView(view: View?) {
        mView = view
        ButterKnife.bind(this, mView!!)
        // Empty-state message shown in select_class_not_layout when the first page has no rows.
        fragment_not_tv.text = "课程即将上架,敬请期待"
        mSelectNetUtil = SelectClassNetUtil.Builder.setInstance(activity as BaseActivity)
        // BOTH enables pull-down (reload page one) and pull-up (next page), as handled in
        // loadData.
        mAlllv.mode = PullToRefreshBase.Mode.BOTH
        mAlllv.setPullToRefreshOverScrollEnabled(false)
        mOneAdapter = SelectOneClassAdapter(activity as Activity, R.layout.item_fragment_select_class, list, 1)
        mAlllv.adapter = mOneAdapter
        mHander = AbsHandler()
        loadData()
        // initPopu must run before getList below, because it restores classId from the stored
        // student.
        initPopu()
        mAlllv.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent()
            intent.setClass(activity as BaseActivity, SelectClassXqActivity::class.java)
            // The pull-to-refresh list adds a header row, so position is one higher than the index
            // into list.
            intent.putExtra("classtype", list.get(position - 1).course_type)
            intent.putExtra("subject_name", list.get(position - 1).subject_name)
            intent.putExtra("subject_id", list.get(position - 1).subject_id)
            intent.putExtra("id", list.get(position - 1).id)
            startActivity(intent)
        }
        getList()
    }

    private var stu1: StudentData? = null

    /**
     * Rows shown by mOneAdapter; this same list instance is cleared and refilled, never replaced,
     * so the adapter keeps seeing it.
     */
    private var list: MutableList<SelectClassListData> = mutableListOf()

    private fun initPopu() {
        popuOne = PopupWindowGS(activity as Activity, R.layout.select_class_popuwindow)
        popuTwo = PopupWindowGS(activity as Activity, R.layout.select_subject_popuwindow)
        gridOne = popuOne!!.contentView.findViewById<GridView>(R.id.select_popu_class_xiao)
        mOnePopuAdapter = SelectClassPopuAdapter(
            activity,
            R.layout.item_select_class_data, StatusData.setSelectTitleClass()
        )
        gridOne!!.adapter = mOnePopuAdapter
        // If a student is stored, the grade label, the selected grid cell and classId start from
        // that student's grade.
        stu1 = StorageManager.loadStu(101)
        if (stu1 != null) {
            tvSelectClass.text = stu1!!.getGrade_name()
            mOnePopuAdapter!!.pos = stu1!!.getGrade_id()
            classId = stu1!!.getGrade_id().toString()
        }
        gridFour = popuTwo!!.contentView.findViewById(R.id.select_popu_subject_xiao)
        mTwoPopuAdapter =
            SelectSubPopuAdapter(activity, R.layout.item_select_class_data, datas)
        gridFour!!.adapter = mTwoPopuAdapter
        SelectClassUtils.setPopuWindowDiss(popuOne, tvSelectClass, tvSelectClassImg)
        SelectClassUtils.setPopuWindowDiss(popuTwo, tvSelectSub, tvSelectSubImg)
        //点击popuwindown中的gridview
        gridOne!!.setOnItemClickListener { parent, view, position, id ->
            popuOne!!.dismiss()
            // The adapter marks the selected cell by grade id, not by grid position, matching how
            // it is seeded from the stored student.
            mOnePopuAdapter!!.pos = StatusData.setSelectTitleClass()[position].id
            classId = StatusData.setSelectTitleClass()[position].id.toString()
            mOnePopuAdapter!!.notifyDataSetChanged()
            tvSelectClass.text =
                StatusData.setSelectTitleClass()[position].gradeName
            SelectClassUtils.setTextAndImg(tvSelectClass, tvSelectClassImg, 1)
            getList()
        }
        //点击popu 中的gridview
        gridFour!!.setOnItemClickListener { parent, view, position, id ->
            popuTwo!!.dismiss()
            mTwoPopuAdapter!!.pos = position
            // A null id leaves subjectId empty; otherwise the id is held as a Double, so 3.0
            // becomes "3".
            if (datas.get(position).id == null) {
                subjectId = ""
            } else {
                subjectId = (datas.get(position).id as Double).toInt().toString()
            }

            mTwoPopuAdapter!!.notifyDataSetChanged()
            tvSelectSub.text =
                datas.get(position).subject_name
            SelectClassUtils.setTextAndImg(tvSelectSub, tvSelectSubImg, 1)
            getList()
        }

    }

    /**
     * Reloads from page one using the current filters and swaps the rows in completely, which a
     * filter change needs.
     */
    private fun getList() {
        page = 1
        mSelectNetUtil!!.getList(classId, subjectId, page, 1, pageSize)
            .setGetListListener(object : SelectClassNetUtil.GetListListener {
                override fun onListListener(entity: SelectClassListEntity?) {
                    // The view may be gone by the time the response arrives; touching the bound
                    // views then would fail.
                    if (mView == null) return
                    entity?.let {
                        list.clear()
                        // Only a non-empty result hides the empty-state layout; an empty first
                        // page shows it.
                        if (entity.getList() != null && entity.getList().size > 0) {
                            var list1 =
                                entity.getList()
                            list.addAll(list1)
                            select_class_not_layout.setVisibility(View.GONE)
                        } else {
                            if (page > 1) {
                                page--
                                Tools.showInfo(Latte.getApplication(), "没有当前课程")
                            } else {
                                select_class_not_layout.setVisibility(View.VISIBLE)

                            }
                        }
                    }
                    // Runs even when entity is null, so the list redraws with its current
                    // contents.
                    mOneAdapter!!.notifyDataSetChanged()
                }

                override fun onListError() {
                    if (page > 1) {
                        page--
                    }
                }
            })
    }

    private fun loadData() {
        // Both directions wait 1000 ms on mHander, then request a page and call onRefreshComplete
        // straight away, without waiting for the response.
        mAlllv.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                mHander!!.postDelayed(object : Runnable {
                    override fun run() {
                        page = 1
                        getListDown()
                        mAlllv.onRefreshComplete()
                    }

                }, 1000)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                mHander!!.postDelayed(object : Runnable {
                    override fun run() {
                        // The page is advanced before the request; getListDown undoes this when
                        // nothing new arrives.
                        page += 1

                        getListDown()
                        mAlllv.onRefreshComplete()
                    }

                }, 1000)
            }

        })
        setClassList()
    }

    fun getListDown() {
        //按当前页获取课程列表,第1页时替换列表,之后追加
        mSelectNetUtil!!.getList(classId, subjectId, page, 1, pageSize)
            .setGetListListener(object : SelectClassNetUtil.GetListListener {
                override fun onListListener(entity: SelectClassListEntity?) {
                    if (mView == null) return
                    entity?.let {
                        // On page one the old rows are dropped first, so a pull-down replaces the
                        // list rather than appending.
                        if (page == 1 && list.size > 0) {
                            list.clear()
                        }
                        if (entity.getList() != null && entity.getList().size > 0) {
                            // Rows are appended only while the server's total is above what is
                            // held. With 45 in total and 30 per page: page 2 starts with 30 rows,
                            // 45 > 30, so 15 are appended. Page 3 then starts with 45 rows, 45 is
                            // not above 45, so page drops back to 2 and the no-more message shows.
                            if (entity.getCount() > list.size) {
                                var list1 = entity.getList()
                                list.addAll(list1)
                            } else {
                                page--;
                                Tools.showInfo(Latte.getApplication(), "没有更多课程")
                            }

                        } else {
                            // An empty reply on a later page undoes the increment; an empty page
                            // one just leaves the list cleared.
                            if (page > 1) {
                                page -= 1;
                                Tools.showInfo(Latte.getApplication(), "没有更多课程")
                            }

                        }
                        Unit
                    }

                    mOneAdapter!!.notifyDataSetChanged()
                }

                // Undoing the increment on failure means the next pull-up asks for the same page
                // again.
                override fun onListError() {
                    if (page > 1) {
                        page -= 1
                    }
                }

            })

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops delayed refresh runnables from calling getListDown after the view is torn down.
        mHander?.removeCallbacksAndMessages(null)
        if (mView != null) {
            // Binding again returns an unbinder that is released at once; mView is then cleared,
            // and callbacks still in flight check it.
            ButterKnife.bind(this, mView!!).unbind()
            mView = null
        }
    }

    @OnClick(R.id.title_select_class)
    fun clickClass() {
        // The flag value 0 is used when a popup opens, and 1 in the grid handlers after a choice
        // is made.
        SelectClassUtils.setTextAndImg(tvSelectClass, tvSelectClassImg, 0)
        popuOne!!.showAsDropDown(selectClass)
    }


    @OnClick(R.id.title_select_sub)
    fun clickSubject() {
        // The subject list is fetched on every tap, and the popup only opens after it arrives. The
        // response list is force-unwrapped, so a null reply throws.
        mSelectNetUtil!!.getSubjectList()
            .setmGetSubjectListListener(object : SelectClassNetUtil.GetSubjectListListener {
                override fun onSubjectListListener(list: MutableList<SubjectListEntity>?) {
                    if (datas.size > 0) {
                        datas.clear()
                    }
                    datas.addAll(list!!)
                    mTwoPopuAdapter!!.notifyDataSetChanged()
                    SelectClassUtils.setTextAndImg(tvSelectSub, tvSelectSubImg, 0)
                    popuTwo!!.showAsDropDown(tvSelectSub)
                }

            })

    }
}
