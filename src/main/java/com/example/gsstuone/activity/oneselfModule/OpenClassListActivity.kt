/*
 * Shows a paged, pull-to-refresh list of open classes that can be filtered by the grade and
 * subject chosen in a right-side drawer. onCreate reads the starting grade from the intent, builds
 * the views in initView and loads page one through getList. getList rebuilds paramData from the
 * shared fields subjectId, gradeId, page and userGradeName. Taps in the drawer grids only change
 * those fields; nothing is fetched until the submit button closes the drawer and resets page to 1.
 * Opening a class uses startActivityForResult, so the returned list index can raise that row's pv
 * count locally.
 */
package com.example.gsstuone.activity.oneselfModule

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.drawerlayout.widget.DrawerLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.OpenClassAdapter
import com.example.gsstuone.adapter.SelectOpenClassListAdapter
import com.example.gsstuone.adapter.SelectSubPopuAdapter
import com.example.gsstuone.bean.OpenClassListData
import com.example.gsstuone.bean.clazz.ClassListEntity
import com.example.gsstuone.bean.subject.SubjectListEntity
import com.example.gsstuone.data.OpenClassNetUtils
import com.example.gsstuone.data.SelectClassNetUtil
import com.example.gsstuone.data.TongJiUtils
import com.example.utils.Tools
import com.example.view.MyGridView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

/**
 * @desc : 公开课列表
 */
class OpenClassListActivity : BaseActivity() {
    //分类列表标题
    @BindView(R.id.title)
    lateinit var title: TextView

    //右侧分类布局
    @BindView(R.id.right_menu)
    lateinit var rightMenu: RelativeLayout

    //右侧年级grid
    @BindView(R.id.right_open_class_nianji_grid)
    lateinit var rightClassGrid: MyGridView

    //右侧科目grid
    @BindView(R.id.right_open_class_subject_grid)
    lateinit var rightSubjectGrid: MyGridView

    //课程数据listview
    @BindView(R.id.opne_class_listview)
    lateinit var openClassLv: PullToRefreshListView

    //无数据显示
    @BindView(R.id.open_class_not_layout)
    lateinit var notDataLayout: RelativeLayout

    //侧边栏容器
    @BindView(R.id.main_drawer_layout)
    lateinit var mDrawerlayout: DrawerLayout

    //无数据文案
    @BindView(R.id.feizhengshi_layout_content)
    lateinit var notDataContent: AppCompatTextView

    // 当前年级
    private var userGradeName: String? = null

    // 当前年级Id
    private var gradeId: Int = 0
    /**
     * Subject filter; it is 0 at start, when the chosen subject has a null id, and after a reset.
     */
    private var subjectId: Int = 0

    /**
     * Created in initView; later calls use !!, so getList and onActivityResult assume initView has
     * already run.
     */
    private var mOpenClassAdapter: OpenClassAdapter? = null
    /**
     * Backing list shared with mOpenClassAdapter; it is changed in place and then
     * notifyDataSetChanged is called, so assigning a new list here would detach it from the
     * adapter.
     */
    private var listData: MutableList<OpenClassListData> = ArrayList()

    /**
     * Reused for every request: getList clears and refills it, and getParamData returns this same
     * list.
     */
    private val paramData = ArrayList<NameValuePair>()
    var mSelectClassAdapter: SelectOpenClassListAdapter? = null
    var mSelectSubjectAdapter: SelectSubPopuAdapter? = null
    /**
     * Grade cells for the drawer; refilled each time the drawer opens, with a leading "全部" entry
     * of id 0.
     */
    var datasClassList: MutableList<ClassListEntity> = ArrayList()
    var datasSubjectList: MutableList<SubjectListEntity> = ArrayList()
    // 用于延时数据加载
    var mHander = AbsHandler()
    /**
     * 1-based page number sent with each request; getList replaces the rows for page 1 and appends
     * them for any larger page.
     */
    var page = 1
    private var pageSize = 10
    /**
     * Request code for the detail screen; onActivityResult reacts only when it matches this and
     * resultCode is 1002.
     */
    private var resultPosition = 1001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_class)
        ButterKnife.bind(this)
        // Null when the extra is absent; it is still sent as userGradeName in getList.
        userGradeName = intent.getStringExtra("userGradeName")
        // Defaults to 0 when the caller passes no grade.
        gradeId = intent.getIntExtra("userGradeId",0)

        initView()

        // Must follow initView, because getList writes into mOpenClassAdapter and the views set up
        // there.
        getList()
    }


    fun initView() {
        title.text = "公开课"
        notDataContent.text = "暂无此课程"
        // BOTH enables the pull-down and pull-up gestures that the OnRefreshListener2 below
        // handles.
        openClassLv.mode = PullToRefreshBase.Mode.BOTH
        openClassLv.setPullToRefreshOverScrollEnabled(false)

        mOpenClassAdapter = OpenClassAdapter(this,
                R.layout.item_open_class, listData)
        openClassLv.adapter = mOpenClassAdapter
        //条目点击事件
        openClassLv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (!Tools.isFastClick()) {
                // Runs only when Tools.isFastClick is false. The click position is one ahead of
                // the listData index, so position 1 maps to listData[0]; that index is passed as
                // list_index so onActivityResult can find the row again.
                TongJiUtils.census("openclass_click_num", this)
                val intent = Intent(this, OpenClassListXqActivity::class.java)
                OpenClassNetUtils(this)
                        .openClassPv(1, listData[position - 1].id)
                intent.putExtra("index", listData[position - 1].id)
                //操作子条目 刷新列表数据  借助于返回结果
                intent.putExtra("list_index", position - 1)
                startActivityForResult(intent, resultPosition)
            }
        }
        openClassLv.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // onRefreshComplete is called right after getList returns, not from its response
                // listener.
                mHander.postDelayed({
                    page = 1
                    getList()
                    openClassLv.onRefreshComplete()
                }, 1000)

            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                mHander.postDelayed(Runnable {
                    // The page is raised before the request; getList lowers it again if that page
                    // comes back empty.
                    page += 1
                    getList()
                    openClassLv.onRefreshComplete()
                }, 1000)
            }
        })

        mSelectClassAdapter = SelectOpenClassListAdapter(this, R.layout.item_select_class_data, datasClassList)
        // pos takes gradeId's value directly, so a starting grade id of 3 marks the grid cell at
        // index 3 as selected.
        if (gradeId > 0){
            mSelectClassAdapter!!.pos = gradeId
        }else{
            mSelectClassAdapter!!.pos = 0
        }

        rightClassGrid.adapter = mSelectClassAdapter
        rightClassGrid.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            mSelectClassAdapter!!.pos = position
            // Only the filter fields change here; the list reloads when rightMenuSubmit runs.
            gradeId = datasClassList[position].id
            userGradeName = datasClassList[position].name
            mSelectClassAdapter!!.notifyDataSetChanged()
        }


        mSelectSubjectAdapter = SelectSubPopuAdapter(this, R.layout.item_select_class_data, datasSubjectList)
        mSelectSubjectAdapter!!.pos = 0
        rightSubjectGrid.adapter = mSelectSubjectAdapter
        rightSubjectGrid.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            mSelectSubjectAdapter!!.pos = position
            if (datasSubjectList[position].id == null) {
                subjectId = 0
            } else {
                // The id is read as a Double, so a value such as 3.0 becomes subjectId 3.
                subjectId = (datasSubjectList[position].id as Double).toInt()
            }
            mSelectSubjectAdapter!!.notifyDataSetChanged()
        }
        mDrawerlayout.addDrawerListener(object : DrawerLayout.DrawerListener{
            override fun onDrawerStateChanged(newState: Int) {}

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            @SuppressLint("CheckResult")
            override fun onDrawerOpened(drawerView: View) {
                // Both lists are fetched again on every drawer open, and each callback replaces
                // its own list's contents.
                OpenClassNetUtils(this@OpenClassListActivity)
                        .openClassNianjiList().setOpenClassNianjiListener { data ->
                            if (datasClassList.size>0){
                                datasClassList.clear()
                            }
                            // Prepended so index 0 is always the "全部" entry with id 0, which
                            // matches what rightMenuCz resets to.
                            val classListEntity = ClassListEntity(0,"全部")
                            datasClassList.add(classListEntity)
                            datasClassList.addAll(data!!)
                            mSelectClassAdapter!!.notifyDataSetChanged()
                        }

                // Subject entries are used as returned, with no extra leading entry.
                SelectClassNetUtil.Builder.setInstance(this@OpenClassListActivity).subjectList
                        .setmGetSubjectListListener { data ->
                            if (datasSubjectList.size>0){
                                datasSubjectList.clear()
                            }
                            datasSubjectList.addAll(data!!)
                            mSelectSubjectAdapter!!.notifyDataSetChanged()
                        }
            }

            override fun onDrawerClosed(drawerView: View) {}
        })
    }

    //返回
    @OnClick(R.id.back_view)
    fun backView() {
        finish()
    }

    //右侧列表
    @OnClick(R.id.right_icon_menu)
    fun rightIconMenu() {
        if (mDrawerlayout.isDrawerOpen(rightMenu)) {
            mDrawerlayout.closeDrawer(rightMenu)
        } else {
            mDrawerlayout.openDrawer(rightMenu)
        }
    }

    //赛选提交
    @OnClick(R.id.shaixuan_submit_data)
    fun rightMenuSubmit() {
        // Does nothing when the drawer is already closed; otherwise the new filters apply from
        // page 1.
        if (mDrawerlayout.isDrawerOpen(rightMenu)) {
            mDrawerlayout.closeDrawer(rightMenu)
            page = 1
            getList()
        }
    }

    //右侧筛选置空
    @OnClick(R.id.shaixuan_cz)
    fun rightMenuCz() {
        // Resets only the selections and fields; the list keeps its current rows until the next
        // submit or refresh.
        if (mSelectSubjectAdapter != null) {
            mSelectSubjectAdapter!!.pos = 0
            subjectId = 0
            mSelectSubjectAdapter!!.notifyDataSetChanged()
        }
        if (mSelectClassAdapter != null) {
            mSelectClassAdapter!!.pos = 0
            gradeId = 0
            userGradeName = "全部"
            mSelectClassAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Returns the list that getList last filled.
     */
    fun getParamData(): List<NameValuePair> {
        return paramData
    }


    fun getList() {
        // Cleared first, so each request carries exactly these six pairs built from the current
        // field values.
        paramData.clear()
        paramData.add(BasicNameValuePair("subjectId", subjectId.toString() + ""))
        paramData.add(BasicNameValuePair("gradeId", gradeId.toString() + ""))
        paramData.add(BasicNameValuePair("page", page.toString() + ""))
        paramData.add(BasicNameValuePair("pageSize", pageSize.toString() + ""))
        paramData.add(BasicNameValuePair("userGradeName", userGradeName))
        paramData.add(BasicNameValuePair("recommendStatus", "0"))
        OpenClassNetUtils(this).openClassList(paramData, 0)
                .setOpenClassListListener { data ->
                    if (page > 1) {
                        if (data!!.isEmpty()) {
                            page -= 1
                            Tools.showInfo(Latte.getApplication(),"没有更多数据了")
                        }
                    } else {
                        // On page 1 the empty view is toggled, and the existing rows are dropped
                        // before the new rows are added.
                        if (data!!.isEmpty()) {
                            notDataLayout.visibility = View.VISIBLE
                            openClassLv.visibility = View.GONE
                        } else {
                            notDataLayout.visibility = View.GONE
                            openClassLv.visibility = View.VISIBLE
                        }
                        listData.clear()
                    }
                    // Rows from pages above 1 are appended to the existing rows without clearing.
                    listData.addAll(data!!)
                    mOpenClassAdapter!!.notifyDataSetChanged()
                }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1002 && requestCode == resultPosition) {
            // list_index is the listData index sent by the click handler; -1 means the extra was
            // absent.
            val position = data!!.getIntExtra("list_index", -1)
            if (position != -1) {
                // Only the local pv value changes; the list is not fetched again.
                listData[position].pv = listData[position].pv + 1
                mOpenClassAdapter!!.notifyDataSetChanged()
            }
        }
    }

}
