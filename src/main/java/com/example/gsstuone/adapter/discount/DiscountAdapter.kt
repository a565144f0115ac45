/*
 * Binds each coupon row. usage_status (1, 2, 3) and threshold (1, 2) choose the title icon, the
 * background image and a corner stamp. The row is then filled with the date, the formatted price
 * and the minimum-spend text, and a details strip can be opened and closed by tapping. The
 * open/closed state is not stored in the data. The click handler reads the current visibility of
 * the details layout to choose both the next background and the arrow icon. Only the first row
 * shows the top divider. Amounts are formatted through DataDecimalSplit.getDecimalFormat.
 */
package com.example.gsstuone.adapter.discount

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.example.gsstuone.R
import com.example.gsstuone.bean.coupon.DisCouponListEntity
import com.example.gsstuone.utils.DataDecimalSplit
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class DiscountAdapter(
    context: Context?,
    layoutId: Int,
    datas: MutableList<DisCouponListEntity>
) : CommonAdapter<DisCouponListEntity>(context, layoutId, datas) {
    override fun convert(
        viewHolder: ViewHolder?,
        itemViewLeft: DisCouponListEntity?,
        position: Int
    ) {
        // As a bare statement this throws on a null holder, and it smart-casts viewHolder to
        // non-null for the rest of the method.
        viewHolder!!

        val deadlineTxt = viewHolder.getView<TextView>(R.id.item_discount_title)
        val timeTxt = viewHolder.getView<TextView>(R.id.item_discount_time)
        val moneyTxt = viewHolder.getView<TextView>(R.id.item_discount_price)
        val infoTxt = viewHolder.getView<TextView>(R.id.item_discount_info)
        val itemBgLayout =
            viewHolder.getView<androidx.appcompat.widget.LinearLayoutCompat>(R.id.item_discount_bg_layout)

        val topLine = viewHolder.getView<View>(R.id.item_discount_view)

        val deadlineIcon = viewHolder.getView<ImageView>(R.id.item_discount_icon)

        val lookinfoLayout = viewHolder.getView<LinearLayout>(R.id.item_discount_look_xq)
        val lookinfoIcon = viewHolder.getView<ImageView>(R.id.item_discount_look_img)
        val lookinfoTxtLayout =
            viewHolder.getView<androidx.appcompat.widget.LinearLayoutCompat>(R.id.item_discount_xq_layout)
        val introTime = viewHolder.getView<TextView>(R.id.item_discount_xq_object)
        val fitCourse = viewHolder.getView<TextView>(R.id.item_discount_xq_class)
        val classType = viewHolder.getView<TextView>(R.id.item_discount_xq_type)

        // Both branches set visibility so that a recycled view moved to or from position 0 shows
        // the right divider state.
        if (position > 0) {
            topLine.visibility = View.GONE
        } else {
            topLine.visibility = View.VISIBLE
        }

        // Same bare `!!` pattern: it throws on a null item and makes itemViewLeft non-null below,
        // including inside the click lambda.
        itemViewLeft!!
        // Status 1 hides the corner stamp. Statuses 2 and 3 show it with their own image.
        if (itemViewLeft.usage_status == 1) {
            deadlineIcon.visibility = View.GONE
            if (itemViewLeft.threshold == 2) { //满减
                iconTitle(R.mipmap.item_discount_mj, itemViewLeft.title, deadlineTxt)//图标+名称
                itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_mj)
            } else if (itemViewLeft.threshold == 1) { //无门槛

                iconTitle(R.mipmap.item_discount_wmk, itemViewLeft.title, deadlineTxt)//图标+名称

                itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_wmk)
            }

        } else if (itemViewLeft.usage_status == 2) { //已使用

            // Used and expired coupons share the same background and differ only in the stamp
            // image and the greyed title icon.
            deadlineIcon.visibility = View.VISIBLE
            deadlineIcon.setImageResource(R.mipmap.icon_youhui_yishiyong)

            if (itemViewLeft.threshold == 2) { //满减
                iconTitle(R.mipmap.shape_item_discount_mj_ed, itemViewLeft.title, deadlineTxt)//图标+名称
                itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_yishiyong)

            } else if (itemViewLeft.threshold == 1) { //无门槛

                iconTitle(R.mipmap.shape_item_discount_wmk_ed, itemViewLeft.title, deadlineTxt)//图标+名称
                itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_yishiyong)

            }

        } else if (itemViewLeft.usage_status == 3) { //已失效
            // Expired is handled exactly like used except for the stamp drawable.
            deadlineIcon.visibility = View.VISIBLE
            deadlineIcon.setImageResource(R.mipmap.icon_youhuiquan_shixiao)

            if (itemViewLeft.threshold == 2) { //满减

                iconTitle(R.mipmap.shape_item_discount_mj_ed, itemViewLeft.title, deadlineTxt)//图标+名称
                itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_yishiyong)
            } else if (itemViewLeft.threshold == 1) { //无门槛

                iconTitle(R.mipmap.shape_item_discount_wmk_ed, itemViewLeft.title, deadlineTxt)//图标+名称
                itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_yishiyong)
            }
        }

        timeTxt.text = itemViewLeft.date_time
        // Price and full_amount go through the same formatter, so both amounts are displayed the
        // same way.
        moneyTxt.text = DataDecimalSplit.getDecimalFormat(itemViewLeft.price)
        infoTxt.text = "满" + DataDecimalSplit.getDecimalFormat(itemViewLeft.full_amount) + "元可用"
        //点击查看详细
        lookinfoLayout.setOnClickListener {

            // The visibility checked here is the state before this click. GONE means the strip is
            // about to open, so the _ed background is set. VISIBLE means it is about to close, so
            // the plain background used at bind is restored. The background must be chosen before
            // the visibility flip below, because both depend on the same check.
            if (itemViewLeft.usage_status == 1) { //未使用
                if (itemViewLeft.threshold == 2) { //满减
                    if (lookinfoTxtLayout.visibility == View.GONE) {
                        itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_mj_ed)
                    } else {
                        if (lookinfoTxtLayout.visibility == View.VISIBLE) {
                            itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_mj)
                        }
                    }
                } else if (itemViewLeft.threshold == 1) { //无门槛

                    if (lookinfoTxtLayout.visibility == View.GONE) {

                        itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_wmk_ed)
                    } else {
                        if (lookinfoTxtLayout.visibility == View.VISIBLE) {
                            itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_wmk)
                        }
                    }
                }

            } else if (itemViewLeft.usage_status == 2) { //已使用

                if (lookinfoTxtLayout.visibility == View.GONE) {
                    itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_yishiyong_ed)
                } else {
                    if (lookinfoTxtLayout.visibility == View.VISIBLE) {
                        itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_yishiyong)
                    }
                }
            } else if (itemViewLeft.usage_status == 3) { //已失效

                if (lookinfoTxtLayout.visibility == View.GONE) {
                    itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_yishiyong_ed)
                } else {
                    if (lookinfoTxtLayout.visibility == View.VISIBLE) {
                        itemBgLayout.setBackgroundResource(R.mipmap.coupon_right_yishiyong)
                    }
                }
            }

            // GONE becomes VISIBLE with the up arrow, and VISIBLE becomes GONE with the down
            // arrow. INVISIBLE matches neither branch, so nothing changes.
            if (lookinfoTxtLayout.visibility == View.GONE) {
                lookinfoTxtLayout.visibility = View.VISIBLE
                lookinfoIcon.setImageResource(R.mipmap.item_discount_up_xq)
            } else {
                if (lookinfoTxtLayout.visibility == View.VISIBLE) {
                    lookinfoTxtLayout.visibility = View.GONE
                    lookinfoIcon.setImageResource(R.mipmap.item_discount_down_xq)
                }
            }

        }

        // The detail texts are filled on every bind whether the strip is open or not, so opening
        // it needs no extra data.
        introTime.text = "适用对象：" + itemViewLeft.use_object_text
        fitCourse.text = "适用课程：" + itemViewLeft.counselor_way_text
        classType.text = "课程类型：" + itemViewLeft.course_type_text

    }

    /**
     * Puts the given image to the left of the title and sets the title text.
     */
    private fun iconTitle(imgId: Int, title: String?, tvTitle: TextView) {
        val drawable: Drawable =
            mContext.resources.getDrawable(imgId)
        // setCompoundDrawables uses the drawable's current bounds, so without setting them here to
        // the minimum size the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvTitle.setCompoundDrawables(drawable, null, null, null)
        tvTitle.text = title.toString()
    }

}
