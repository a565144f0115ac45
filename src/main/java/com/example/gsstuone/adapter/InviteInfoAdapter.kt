/*
 * Binds invitation records into RecyclerView rows. Each row shows the student's name and phone, a
 * divider that only the first row hides, and four check icons. Each icon is shown as selected or
 * unselected from its own bit of in_type.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.text.TextUtils
import com.example.gsstuone.R
import com.example.gsstuone.bean.Invitation
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class InviteInfoAdapter(context: Context?, layoutId: Int, datas: MutableList<Invitation>?) :
    CommonAdapter<Invitation>(context, layoutId, datas) {
    override fun convert(holder: ViewHolder?, t: Invitation?, position: Int) {
        // A null item and a null or empty name both give an empty string, so a recycled row never
        // keeps the previous student's name.
        holder?.setText(
            R.id.item_invite_stu_name, if (t?.student_name.isNullOrEmpty()) {
                ""
            } else {
                t?.student_name
            }
        )
        holder?.setText(
            R.id.item_invite_stu_phone, if (t?.phone.isNullOrEmpty()) {
                ""
            } else {
                t?.phone
            }
        )

        // Each branch sets visibility explicitly, so a recycled view does not carry over the
        // previous row's divider state.
        if (position == 0) {
            holder?.setVisible(R.id.view, false)
        } else {
            holder?.setVisible(R.id.view, true)
        }

        if (t != null && holder != null) {
            // Each of the four icons tests one bit of in_type: 1, 2, 4 and 8. For example, in_type
            // = 5 (binary 0101) selects the first and third icons and leaves the second and fourth
            // unselected. When the item or holder is null, the icons are left untouched.
            if (t.in_type and 1 > 0) {
                holder.setImageResource(R.id.item_invite_frist, R.mipmap.invite_duigou_selected)
            } else {
                holder.setImageResource(R.id.item_invite_frist, R.mipmap.invite_duigou_select)
            }

            if (t.in_type and 2 > 0) {
                holder.setImageResource(R.id.item_invite_second, R.mipmap.invite_duigou_selected)
            } else {
                holder.setImageResource(R.id.item_invite_second, R.mipmap.invite_duigou_select)
            }

            if (t.in_type and 4 > 0) {
                holder.setImageResource(R.id.item_invite_thrid, R.mipmap.invite_duigou_selected)
            } else {
                holder.setImageResource(R.id.item_invite_thrid, R.mipmap.invite_duigou_select)
            }

            if (t.in_type and 8 > 0) {
                holder.setImageResource(R.id.item_invite_fourth, R.mipmap.invite_duigou_selected)
            } else {
                holder.setImageResource(R.id.item_invite_fourth, R.mipmap.invite_duigou_select)
            }
        }
    }

    private fun phoneHide(phone: String): String {
        var builder: StringBuilder = StringBuilder()

        if (!(TextUtils.isEmpty(phone) || phone.length <= 6)) {
            for (i in 0 until phone.length) {
                var char = phone[i]
                if (3 > i || 6 < i) builder.append(char) else builder.append('*')
            }
        }

        return builder.toString()
    }

}
