/*
 * Shows a list of school campuses fetched through SchoolAddressNetUtil, requested either with the
 * device's network location or with fixed coordinates, plus a district filter popup. onCreate
 * binds views, then initView connects the RecyclerView adapter to listDatas and sets up the popup
 * grid, and initData picks one of three paths from StatusData.boolPrivacy and
 * MapUtils.initPermission: empty page, location-based load, or fixed-coordinate load. Both loaders
 * refill listDatas in place and notify the adapter. Picking a district from the popup reloads the
 * list with that district's id. The location listener added by getDataList is removed by the back
 * buttons and in onDestroy.
 */
package com.example.gsstuone.activity.homeModule

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.MapListAdapter
import com.example.gsstuone.adapter.SelectSchoolQuPopuAdapter
import com.example.gsstuone.bean.MapListDataEntity
import com.example.gsstuone.bean.SchoolQuListBean
import com.example.gsstuone.data.SchoolAddressNetUtil
import com.example.gsstuone.data.SelectClassUtils
import com.example.gsstuone.data.StatusData
import com.example.utilMap.LocationUtils
import com.example.utilMap.MapUtils
import com.example.utils.CallTelUtils
import com.example.utils.Tools
import com.example.view.PopupWindowGS

/**
 * 地图列表页
 */
class MapListActivity : BaseActivity() {

    @BindView(R.id.zanwu_layout)
    lateinit var zwLayout: RelativeLayout

    @BindView(R.id.zanwu_title_layout)
    lateinit var zwTitleLayout: RelativeLayout

    @BindView(R.id.map_list_select_down_menu)
    lateinit var downMenu: RelativeLayout

    @BindView(R.id.recycler_map_list_layout)
    lateinit var haveDataList: RelativeLayout

    @BindView(R.id.recycler_map_list)
    lateinit var mRecycler: RecyclerView

    @BindView(R.id.map_list_school_tel)
    lateinit var callTel: AppCompatImageView

    @BindView(R.id.map_select_address_qu)
    lateinit var addressQu: AppCompatTextView


    /**
     * Shared with mMapAdapter by reference, so loaders must clear and refill this same instance
     * rather than assign a new list, or the adapter would keep showing stale rows.
     */
    private var listDatas : MutableList<MapListDataEntity> = ArrayList()

    private var mMapAdapter: MapListAdapter? = null
    /**
     * Backs the district grid; grid positions index directly into this list, so it must stay in
     * step with mTwoPopuAdapter.
     */
    private var listAddressQu: MutableList<SchoolQuListBean> = ArrayList()
    private var popuOne: PopupWindowGS? = null
    private var gridFour: GridView? = null
    /**
     * Created only inside the downMenu callback, just before the popup is first shown.
     */
    private var mTwoPopuAdapter: SelectSchoolQuPopuAdapter? = null

    @BindView(R.id.title_content)
    lateinit var  title_content: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_list)
        // Must run after setContentView and before initView, because initView touches lateinit
        // views that ButterKnife assigns here.
        ButterKnife.bind(this)
        initView()
        initData()
    }

    private fun initData(){
        // A true result from MapUtils.initPermission leads to the empty page, which carries the
        // button that calls initPermission; a false result starts location-based loading with an
        // empty district id.
        if (StatusData.boolPrivacy()){
            if(MapUtils.initPermission(this)){
                zwData()
                title_content.text = "校区导航"
            }else{
                haveData()
                // Fixed-coordinate path: needs no location listener and no progress dialog.
                getDataList("")//开启权限，加载数据
            }
        }else{
            haveData()
            getDataListNot("")
        }
    }


    private fun initView(){
        mRecycler.layoutManager = LinearLayoutManager(this)
        mMapAdapter = MapListAdapter(this,R.layout.item_map_list_layout,listDatas)
        mRecycler.adapter = mMapAdapter

        popuOne = PopupWindowGS(this,R.layout.select_class_popuwindow)
        // Popup and grid are built once here and reused each time the district menu opens.
        gridFour = popuOne!!.contentView.findViewById(R.id.select_popu_class_xiao)
        SelectClassUtils.setPopuWindowDiss(popuOne)
        gridFour!!.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // The !! relies on the grid being clickable only after downMenu has set
                // mTwoPopuAdapter and shown the popup. Storing pos and notifying lets the adapter
                // redraw the selected item.
                mTwoPopuAdapter!!.pos = pos
                mTwoPopuAdapter!!.notifyDataSetChanged()
                addressQu.text = listAddressQu[pos].name

                // Re-checks the privacy flag so a district filter uses the same coordinate source
                // as the first load.
                if (StatusData.boolPrivacy()){
                    getDataList(listAddressQu[pos].id.toString())
                }else{
                    getDataListNot(listAddressQu[pos].id.toString())
                }
                popuOne!!.dismiss()
            }
        }
    }


    @OnClick(R.id.title_content_view)
    fun backView(){
        // Removes the listener registered by getDataList before finishing, so no location callback
        // reaches a finished activity.
        LocationUtils.unRegisterListener(this)
        finish()
    }

    @OnClick(R.id.title_content_have_view)
    fun backHaveView(){
        LocationUtils.unRegisterListener(this)
        finish()
    }

    @OnClick(R.id.map_list_school_tel)
    fun callTel(){
        CallTelUtils.callPhone("010-55501234",this)
    }


    //开启权限
    @OnClick(R.id.zanwu_quanxian)
    fun quanxian(){
        initPermission()
    }

    private var flag = false
    //开启权限
    private fun initPermission(){
        // Request code 1 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION),1)
    }

    //申请权限回调方法
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 1){
            flag = grantResults.size >= 2 &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                    (grantResults[1] == PackageManager.PERMISSION_GRANTED)
            // Success is judged by calling MapUtils.initPermission again rather than from
            // grantResults; a false result reruns initData, which then switches to the list and
            // loads by location.
            if (MapUtils.initPermission(this)){
                Tools.showInfo(Latte.getApplication(),"权限开启失败")
            }else{
                initData()
                Tools.showInfo(Latte.getApplication(),"权限开启成功")
            }
        }

    }


    //行政区域选择
    @OnClick(R.id.map_list_select_down_menu)
    fun downMenu(){
        SchoolAddressNetUtil.Builder.setInstance(this)
            .getSchoolQu()
            .setOnSchoolAddressQuListener(object : SchoolAddressNetUtil.GetOnSchoolAddressQuListener{
                override fun setOnSchoolAddressQu(list: List<SchoolQuListBean>) {
                    // Replaces the contents in place, so position p in the grid maps to
                    // listAddressQu[p]. A new adapter is built on each menu open.
                    if (listAddressQu.size > 0)listAddressQu.clear()
                    listAddressQu.addAll(list)
                    mTwoPopuAdapter = SelectSchoolQuPopuAdapter(this@MapListActivity,R.layout.item_select_class_data,listAddressQu)
                    gridFour!!.adapter = mTwoPopuAdapter
                    popuOne!!.showAsDropDown( downMenu)
                }
            })
    }



    //显示数据列表
    fun haveData(){
        downMenu.visibility = View.VISIBLE
        haveDataList.visibility = View.VISIBLE
        zwLayout.visibility = View.GONE
        zwTitleLayout.visibility = View.GONE
    }
    //不加载数据，显示暂无页面
    fun zwData(){
        downMenu.visibility = View.GONE
        haveDataList.visibility = View.GONE
        zwLayout.visibility = View.VISIBLE
        zwTitleLayout.visibility = View.VISIBLE
    }
    //加载数据
    private fun getDataList(districtId:String){
        // The dialog stays up until one of the two location callbacks below dismisses it.
        showDialog(this)

        // Registers a network-provider listener; a location error hides the dialog and opens the
        // location service prompt instead of loading data.
        LocationUtils.addLocationListener(this, "network",
            object : LocationUtils.ILocationListener {
                override fun onEorrLocation() {
                    dissDialog()
                    MapUtils.showLocServiceDialog(this@MapListActivity)
                }

                override fun onSuccessLocation(location: Location) {
                    dissDialog()
                    MapUtils.gaoDeToBaidu(location.latitude, location.longitude)
                    // Sends longitude before latitude, the same argument order getDataListNot uses
                    // for its fixed pair.
                    SchoolAddressNetUtil.Builder.setInstance(this@MapListActivity)
                        .getSchoolList(districtId,location.longitude.toString(), location.latitude.toString())
                        .setOnSchoolListListener(object :
                            SchoolAddressNetUtil.GetOnSchoolListListener {
                            override fun setOnSchoolList(list: List<MapListDataEntity>) {
                                // Clear then addAll on the shared list so mMapAdapter sees the new
                                // rows.
                                if (listDatas.size > 0)listDatas.clear()
                                listDatas.addAll(list)
                                mMapAdapter!!.notifyDataSetChanged()
                            }
                        })
                }
            })

    }

    //加载数据，使用默认坐标
    private fun getDataListNot(districtId:String){
        SchoolAddressNetUtil.Builder.setInstance(this)
            .getSchoolList(districtId,"116.326726", "39.983341")
            .setOnSchoolListListener(object : SchoolAddressNetUtil.GetOnSchoolListListener{
                override fun setOnSchoolList(list: List<MapListDataEntity>) {
                    if (listDatas.size > 0)listDatas.clear()
                    listDatas.addAll(list)
                    mMapAdapter!!.notifyDataSetChanged()
                }
            })

    }


    override fun onDestroy() {
        super.onDestroy()
        // Covers exits that do not go through the back buttons, such as the system destroying the
        // activity.
        LocationUtils.unRegisterListener(this)
    }
}
