/*
 * Shows the details of one open class and its playable video list. onCreate reads the "index" and
 * "list_index" extras and calls initView to set up the adapter and layout. It then sends two
 * OpenClassNetUtils requests keyed by index: one fills the header through initData, the other
 * refills listData and refreshes the list. initView has to run first, because the video-list
 * callback dereferences listData and mAdapter with !!. Both back buttons route through backList,
 * which decides whether list_index is returned to the caller.
 */
package com.example.gsstuone.activity.oneselfModule

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.OpenClassXqAdapter
import com.example.gsstuone.bean.OpenClassListData
import com.example.gsstuone.bean.OpenClassVedioList
import com.example.gsstuone.data.HomeDialog
import com.example.gsstuone.data.OpenClassNetUtils
import com.example.gsstuone.data.TongJiUtils
import com.example.utils.DensityUtil
import com.example.utils.Tools
import com.example.view.MyListView

class OpenClassListXqActivity : BaseActivity() {
    @BindView(R.id.open_class_xq_buttom_layout)
    lateinit var mOpenClassXqButtomLayout: RelativeLayout
    @BindView(R.id.open_class_xq_class_info)
    lateinit var mOpenClassXqClassInfo: AppCompatTextView
    @BindView(R.id.open_class_xq_class_list)
    lateinit var mOpenClassXqClassLst: MyListView
    /**
     * Shows the HomeDialog.setLogin dialog only when Tools.setLoginType() returns false; otherwise
     * the tap does nothing.
     */
    @OnClick(R.id.btn_openClassXq_particpate)
    fun particpateBtn() {
        if (!Tools.setLoginType()) {
            HomeDialog.setLogin(this)
        }
    }
    @BindView(R.id.open_class_xq_class_num)
    lateinit var mOpenClassXqClassNum: AppCompatTextView
    @BindView(R.id.open_class_xq_class_title)
    lateinit var mOpenClassXqClassTitle: AppCompatTextView
    @BindView(R.id.open_class_xq_title_back)
    lateinit var mOpenClassXqTitleBack: AppCompatImageView
    @OnClick(R.id.open_class_xq_title_back)
    fun backImag() {
        backList()
    }
    @BindView(R.id.open_class_xq_title_img)
    lateinit var mOpenClassXqTitleImage: AppCompatImageView
    @BindView(R.id.open_class_xq_scroll)
    lateinit var mScrollView: NestedScrollView
    @BindView(R.id.title_back)
    lateinit var mTitleBackImage: AppCompatImageView
    @OnClick(R.id.title_back)
    fun backImage() {
        backList()
    }
    @BindView(R.id.title_content)
    lateinit var mTitleContent: AppCompatTextView
    @BindView(R.id.open_class_xq_title_layout)
    lateinit var mTitleLayout: RelativeLayout
    @BindView(R.id.title_view)
    lateinit var mView: View
    /**
     * Class id read from the "index" extra and sent to both detail and video-list requests.
     */
    private var index: Int = 0
    private var listData: MutableList<OpenClassVedioList>? = null
    /**
     * Echoed back to the caller by backList; -1 means close without a result.
     */
    private var list_index: Int = 0
    private var mAdapter: OpenClassXqAdapter? = null
    private var mDatas: OpenClassListData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_openclass_xq)
        ButterKnife.bind(this)
        index = intent.getIntExtra("index", 0)
        list_index = intent.getIntExtra("list_index", 0)
        initView()
        // Keeps the detail object in mDatas and fills the header views from it.
        OpenClassNetUtils(this).openClassDetails(index).setOpenClassXqListener({
            mDatas = it
            initData(it)
        })

        OpenClassNetUtils(this).openClassVedioList(index).setOpenClassVedioListListener({
            // Clears and refills the same list instance instead of reassigning it, because the
            // adapter was built around this reference in initView; a repeated callback therefore
            // replaces the items rather than appending duplicates.
            if (listData!!.size > 0) {
                listData!!.clear()
            }
            listData!!.addAll(it)
            mAdapter!!.notifyDataSetChanged()
        })
    }
    private fun initView() {
        mOpenClassXqClassLst.isFocusable = false
        listData = ArrayList()
        // The adapter is given listData itself, so later changes to listData followed by
        // notifyDataSetChanged show up in the list.
        mAdapter = OpenClassXqAdapter(this, R.layout.item_open_class_xq, listData!!)
        mOpenClassXqClassLst.adapter = mAdapter
        mOpenClassXqClassLst.setOnItemClickListener (object: AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                TongJiUtils.census("openclass_click_class_num", this@OpenClassListXqActivity)
                // When Tools.setLoginType() returns true, any item plays. Otherwise only position
                // 0 plays as a preview. For example, tapping i = 2 in that state shows
                // HomeDialog.setLoginNot instead.
                if (Tools.setLoginType()) {
                    val uri = Uri.parse(listData!!.get(i).url)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "video/*")
                    startActivity(intent)
                } else if (i > 0) {
                    //未登录
                    HomeDialog.setLoginNot(this@OpenClassListXqActivity)
                } else {
                    val uri = Uri.parse(listData!!.get(i).url)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "video/*")
                    startActivity(intent)
                }
            }
        })
        // The cast relies on the scroll view's parent being a RelativeLayout.
        val params = mScrollView.getLayoutParams() as RelativeLayout.LayoutParams
        // The 56dp bottom margin keeps the scroll content clear of the bottom bar while it is
        // visible. The margin drops to 0 when the bar is hidden.
        if (Tools.setLoginType()) {
            mOpenClassXqButtomLayout.setVisibility(View.GONE)
            params.bottomMargin = DensityUtil.dp2px(this, 0f)
        } else {
            mOpenClassXqButtomLayout.setVisibility(View.VISIBLE)
            params.bottomMargin = DensityUtil.dp2px(this, 56f)
        }
        mScrollView.setLayoutParams(params)
        mScrollView.setOnScrollChangeListener(object: NestedScrollView.OnScrollChangeListener {
            // In this callback i1 is the new vertical scroll offset in pixels. It is compared with
            // 44dp converted to pixels.
            override fun onScrollChange(nestedScrollView: NestedScrollView?, i: Int, i1: Int, i2: Int, i3: Int) {
                val height = DensityUtil.dp2px(this@OpenClassListXqActivity, 211f)
                if (i1 <= DensityUtil.dp2px(this@OpenClassListXqActivity, 44f)) {
                    mTitleLayout.setVisibility(View.VISIBLE)
                } else {
                    mTitleLayout.setVisibility(View.VISIBLE)
                }
            }
        })
    }
    private fun initData(datas: OpenClassListData) {
        // Shows the home_lunbo_zhanwei image if loading fails. DiskCacheStrategy.NONE skips
        // Glide's disk cache, so the cover is fetched again on each load.
        val options = RequestOptions()
                .error(R.mipmap.home_lunbo_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        mTitleContent.setText(datas.title)
        Glide.with(this).load(datas.phone_img).apply(options).into(mOpenClassXqTitleImage)
        mOpenClassXqClassTitle.text = datas.title
        mOpenClassXqClassInfo.text = datas.content
        // Builds the lesson-count label from video_count; for example, a count of 12 gives "共12讲".
        mOpenClassXqClassNum.text = "共" + datas.video_count + "讲"
    }
    fun backList() {
        // With -1 the screen simply closes. Any other value is returned to the caller in the
        // "list_index" extra under result code 1002.
        if (list_index == -1) {
            finish()
        } else {
            val intent = Intent(this, OpenClassListActivity::class.java)
            intent.putExtra("list_index", list_index)
            setResult(1002, intent)
            finish()
        }
    }
}
