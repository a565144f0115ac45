/*
 * Binds each address record to one list row and routes the row's two tap targets. convert fills
 * the row through MyAddressHolder, shows the default marker unless isDefault is exactly "false",
 * and attaches a separate MyClick to the row layout and to the edit icon. A row tap goes to the
 * OnClickLayout set through setMOnClickLayout. An edit tap starts AddressContentActivity with the
 * record.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.example.gsstuone.R
import com.example.gsstuone.activity.oneselfModule.AddressContentActivity
import com.example.gsstuone.bean.AddressListEntity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.io.Serializable

class AddressListAdater(context: Context, layoutId: Int, datas: List<AddressListEntity?>) : CommonAdapter<AddressListEntity?>(context, layoutId, datas) {
    private var mOnClickLayout: OnClickLayout? = null
    fun getMOnClickLayout(): OnClickLayout? {
        return mOnClickLayout
    }

    fun setMOnClickLayout(mOnClickLayout: OnClickLayout?) {
        this.mOnClickLayout = mOnClickLayout
    }

    /**
     * Constructor context kept so MyClick can start the editor activity.
     */
    private var con: Context = context

    override fun convert(holder: ViewHolder?, t: AddressListEntity?, position: Int) {
        val myAddressHolder = MyAddressHolder(holder)
        // A null entry in datas makes t!! throw before any view is bound.
        myAddressHolder.tvName.setText(t!!.receiverName)
        myAddressHolder.tvTel.setText(t.receiverMobile)
        // Only the exact string "false" hides the marker; any other value shows it.
        if (t.isDefault.equals("false")) {
            myAddressHolder.imgMoRen.setVisibility(View.GONE)
        } else {
            myAddressHolder.imgMoRen.setVisibility(View.VISIBLE)
        }
        // Parts are joined with no separator, so "A", "B", "C", "12 Road" displays as "ABC12
        // Road".
        myAddressHolder.tvXxDZ.setText(t.provinceName + t.cityName + t.districtName + t.receiverAddress)
        // Fresh listeners are made on every bind, so a recycled row acts on the record it
        // currently shows.
        myAddressHolder.layout.setOnClickListener(MyClick(1, t))
        myAddressHolder.imgBianJi.setOnClickListener(MyClick(2, t))
    }

    interface OnClickLayout {
        fun clickLayout(t: AddressListEntity)
    }

    // mSign 1: forward the item click to the listener; 2: open the address editor
    inner class MyClick(private val mSign: Int, private val t: AddressListEntity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (mSign) {
                1 -> {
                    // With no listener set, row taps are silently ignored.
                    if (mOnClickLayout != null) {
                        mOnClickLayout!!.clickLayout(t)
                    }
                }
                2 -> {
                    val intentBJ = Intent()
                    intentBJ.setClass(con, AddressContentActivity::class.java)
                    intentBJ.putExtra("sign_update", 1)
                    // The cast requires AddressListEntity to be Serializable at runtime.
                    intentBJ.putExtra("listEntity", t as Serializable)
                    // NEW_TASK lets startActivity succeed when con is not an Activity context.
                    intentBJ.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    con.startActivity(intentBJ)
                }
            }
        }

    }

    inner class MyAddressHolder(holder: ViewHolder?) {
        var tvName: AppCompatTextView
        var tvTel: AppCompatTextView
        var imgMoRen: AppCompatImageView
        var tvXxDZ: AppCompatTextView
        var imgBianJi: AppCompatImageView
        var layout: RelativeLayout
        init {
            // Views are looked up by id on every bind; a null holder throws here.
            tvName = holder!!.getView(R.id.item_address_list_name)
            tvTel = holder!!.getView(R.id.item_address_list_phone)
            imgMoRen = holder!!.getView(R.id.item_address_list_moren)
            tvXxDZ = holder!!.getView(R.id.item_address_list_xiangxidizhi)
            imgBianJi = holder!!.getView(R.id.item_address_list_bianji)
            layout = holder!!.getView(R.id.item_address_layout)
        }
    }
}
