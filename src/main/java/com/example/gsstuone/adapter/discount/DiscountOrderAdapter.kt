/*
 * Binds discount coupon entries into list rows and lets the user pick at most one usable coupon.
 * convert styles each row by its threshold and availability, shows the checkbox only for available
 * coupons, and checks it when the entity is in mItem. Taps on the checkbox or its surrounding
 * layout go to MyClickCheckBoxListener. That listener toggles the single selection in mItem,
 * passes the list to onClickItemListener once it is assigned, and redraws every row.
 */
package com.example.gsstuone.adapter.discount

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.LinearLayoutCompat

import com.example.gsstuone.R
import com.example.gsstuone.bean.coupon.DisCouponListEntity
import com.example.gsstuone.utils.DataDecimalSplit
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

import java.util.ArrayList

/**
 * mCoupon only picks the image of the disabled icon on unavailable coupons; a value other than 1
 * or 2 leaves the icon's current image unchanged.
 */
class DiscountOrderAdapter(context: Context?, layoutId: Int, datas: List<DisCouponListEntity>?, var mCoupon: Int) :
    CommonAdapter<DisCouponListEntity>(context,layoutId,datas) {
    lateinit var onClickItemListener: OnClickItemListener
    /**
     * Current selection, kept at zero or one entries by the click listener; convert reads it to
     * decide each row's checked state.
     */
    var mItem: MutableList<DisCouponListEntity>? = ArrayList()

    override fun convert(holder: ViewHolder?, item: DisCouponListEntity?, position: Int) {
        val mTitle = holder!!.getView<TextView>(R.id.item_discount_title)
        val mTime = holder.getView<TextView>(R.id.item_discount_time)
        val mPrice = holder.getView<TextView>(R.id.item_discount_price)
        val mInfo = holder.getView<TextView>(R.id.item_discount_info)
        val mBg = holder.getView<LinearLayoutCompat>(R.id.item_discount_bg_layout)
        val mIcon = holder.getView<ImageView>(R.id.item_discount_icon)
        val mCheckBox = holder.getView<AppCompatCheckBox>(R.id.item_discount_checkbox)
        val mCheckBoxLayout = holder.getView<RelativeLayout>(R.id.item_discount_checkbox_layout)


        // A threshold of 2 selects the mj icon and background; any other value selects the wmk
        // pair.
        if (item!!.threshold == 2){
            iconTitle(R.mipmap.item_discount_mj,item.title,mTitle)
            mBg.setBackgroundResource(R.mipmap.coupon_right_mj)
        }else{
            iconTitle(R.mipmap.item_discount_wmk,item.title,mTitle)
            mBg.setBackgroundResource(R.mipmap.coupon_right_wmk)
        }
        if (item.`is_available`){
            mCheckBox.visibility = View.VISIBLE
            mIcon.visibility = View.GONE
        }else{
            mCheckBox.visibility = View.GONE
            mIcon.visibility = View.VISIBLE
            when(mCoupon){
                2 -> {
                    mIcon.setImageResource(R.mipmap.icon_check_box_not_clicked)
                }
                1 -> {
                    mIcon.setImageResource(R.mipmap.icon_check_box_not_click)
                }
            }
            // For unavailable coupons this replaces the background chosen by the threshold check
            // above.
            mBg.setBackgroundResource(R.mipmap.coupon_right_yishiyong)
        }

        mTime.text = item.date_time
        mPrice.text = DataDecimalSplit.getDecimalFormat(item.price)
        mInfo.text = "满${DataDecimalSplit.getDecimalFormat(item.full_amount)}元可用"
        // The checked state is set from mItem on every bind, so a recycled row shows only the
        // current selection.
        mCheckBox.isChecked = mItem!!.contains(item)

        // The same kind of listener goes on the checkbox and its layout, so tapping either one
        // toggles the coupon.
        mCheckBox.setOnClickListener(MyClickCheckBoxListener(item))
        mCheckBoxLayout.setOnClickListener(MyClickCheckBoxListener(item))
    }

    private fun iconTitle(imgId:Int,title:String?,tvTitle:TextView){
        val drawable = mContext.resources.getDrawable(imgId);
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds must be set
        // to its intrinsic minimum size first.
        drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
        tvTitle.setCompoundDrawables(drawable,null,null,null)
        tvTitle.text = title
    }
    inner class MyClickCheckBoxListener(val itemBean: DisCouponListEntity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Unavailable coupons ignore taps; their layout still has a listener even though the
            // checkbox is hidden.
            if (itemBean.`is_available`){
                // Tapping the selected coupon clears the selection, and tapping another coupon
                // replaces it. For example, with mItem = [A], tapping B gives [B], and tapping B
                // again gives [].
                if (mItem!!.contains(itemBean)){
                    mItem!!.clear()
                }else {
                    if (mItem!!.size>0){
                        mItem!!.clear()
                    }
                    mItem!!.add(itemBean)
                }
                // onClickItemListener is lateinit and is not set for couponType 2, so the call is
                // skipped until it is assigned.
                if (this@DiscountOrderAdapter::onClickItemListener.isInitialized) {
                    onClickItemListener.backClickEntity(mItem)
                }
                // A full refresh is needed so the previously checked row is redrawn unchecked.
                notifyDataSetChanged()
            }

        }

    }

    /**
     * backClickEntity receives the adapter's own mItem list, which holds the current selection or
     * is empty.
     */
    interface OnClickItemListener{
        fun backClickEntity(item: MutableList<DisCouponListEntity>?)
    }
}
