/*
 * Loads the campus list for the home screen and passes it to the shared onLocaltionListener. When
 * AppCheckPermission.locationPermission returns true, the list is requested at once with empty
 * coordinates. Otherwise a "network" location listener is registered, and the list is requested
 * with the reported longitude and latitude. That location listener is removed only after the list
 * arrives.
 */
package com.example.gsstuone.data.home

import android.location.Location
import androidx.appcompat.app.AppCompatActivity
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.MapListDataEntity
import com.example.gsstuone.data.SchoolAddressNetUtil
import com.example.utilMap.LocationUtils
import com.example.utils.AppCheckPermission

object HomeSelectSchool {
    var onLocaltionListener:OnLocaltionListener?=null
    interface OnLocaltionListener{
        fun getLocalList(schoolQuListBeans:List<MapListDataEntity>)
    }
    /**
     * 首页-选择校区
     */
    fun initSchool(mContext:AppCompatActivity):HomeSelectSchool{
        if (AppCheckPermission.locationPermission(mContext)){
            // The cast throws ClassCastException if mContext is not a BaseActivity.
            SchoolAddressNetUtil.Builder.setInstance(mContext as BaseActivity).getSchoolAddressList("","")
                .setOnSchoolListListener(object : SchoolAddressNetUtil.GetOnSchoolListListener{
                    override fun setOnSchoolList(schoolQuListBeans: List<MapListDataEntity>) {
                        if (onLocaltionListener!=null){
                            onLocaltionListener?.getLocalList(schoolQuListBeans)
                        }
                    }
                })
        }else{
            LocationUtils.addLocationListener(mContext,"network",object : LocationUtils.ILocationListener{
                override fun onSuccessLocation(location: Location) {
                    // Coordinates are sent as strings, longitude first, then latitude.
                    SchoolAddressNetUtil.Builder.setInstance(mContext as BaseActivity)
                        .getSchoolAddressList("" + location.longitude, "" + location.latitude)
                        .setOnSchoolListListener(object : SchoolAddressNetUtil.GetOnSchoolListListener{
                            override fun setOnSchoolList(schoolQuListBeans: List<MapListDataEntity>) {
                                if (onLocaltionListener!=null){
                                    onLocaltionListener?.getLocalList(schoolQuListBeans)
                                }
                                // Unregistering happens only after a list arrives; when
                                // onEorrLocation fires, the location listener stays registered and
                                // no list is delivered.
                                LocationUtils.unRegisterListener(mContext)
                            }
                        })
                }

                override fun onEorrLocation() {
                }
            })
        }
        return this
    }
}
