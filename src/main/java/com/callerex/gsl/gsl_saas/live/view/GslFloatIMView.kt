/*
 * Shows chat messages in a floating mini window as a vertical RecyclerView list. The outer view
 * inflates its layout once in init and attaches a private inner adapter. Callers push the whole
 * message list through setData, which replaces the adapter's list and redraws every row. Each row
 * is one TextView: a colored header (optional private-message marker, role or current-user title,
 * sender name, full-width colon) followed by the message content passed through Tools.getFace.
 * updateAutoScrollToEnd tells the caller whether the newest message is the current user's and not
 * yet visible.
 */
package com.callerex.gsl.gsl_saas.live.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.callerex.gsl.common.utils.GslCommonUtils
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage
import com.callerex.gsl.gsl_saas.im.view.FixLinearLayoutManager
import com.callerex.gsl.gsl_saas.utils.Tools
import com.callerex.gsl.manager.signal.GslSignalMessageScope

/**
 * 功能：迷你窗口消息列表
 */
class GslFloatIMView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    /**
     * Colors are resolved once at construction and reused by every bind as ForegroundColorSpans.
     */
    private var teacherTitleColor = resources.getColor(R.color.gsl_saas_color_FF6D33)
    private var assistTitleColor = resources.getColor(R.color.gsl_saas_color_FFB545)
    private var currentUserTitleColor = resources.getColor(R.color.gsl_saas_color_21EE80)
    private var priMsgColor = resources.getColor(R.color.gsl_saas_color_00C2FF)
    private var studentTitleColor = resources.getColor(R.color.gsl_saas_color_C6C6C6)
    private var nameColor = resources.getColor(R.color.gsl_saas_class_end)
    /**
     * Applied over the whole message content in onBindViewHolder.
     */
    private var contentColor = -0x1

    /**
     * The adapter is an inner class, so it reaches these colors and the view's resources through
     * the outer instance.
     */
    private val mAdapter: GslFloatImAdapter by lazy {
        GslFloatImAdapter(context)
    }

    private var mRecyclerView: RecyclerView? = null

    /**
     * Only updateAutoScrollToEnd writes this; it keeps the last computed result, including across
     * calls made while the list is empty.
     */
    var autoScrollToEnd: Boolean = false
    private set

    init {
        // Passing this as the root attaches the inflated layout to this view, so floatRv is looked
        // up inside it.
        mRecyclerView = LayoutInflater.from(context).inflate(R.layout.gsl_saas_float_im_layout, this)
            .findViewById(R.id.floatRv)
        mRecyclerView?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = FixLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
    }

    /**
     * Replaces the entire list and refreshes all rows; a null list is treated as empty.
     */
    fun setData(data: MutableList<GSLIMMessage>?) {
        mAdapter.setData(data)
    }

    fun scrollToPosition(position: Int) {
        mRecyclerView?.smoothScrollToPosition(position)
    }

    /**
     * Inside a FrameLayout, mode 1 lifts the panel 50dp above the bottom and any other mode sets
     * the margin to 0; under other parents only visibility changes.
     */
    fun show(mode: Int) {
        layoutParams?.apply {
            if (this is FrameLayout.LayoutParams) {
                bottomMargin = if (mode == 1) GslCommonUtils.dp2px(context, 50L) else 0
                // Reassigning the params makes the view lay out again with the new margin.
                layoutParams = this
            }
        }

        mRecyclerView?.visibility = View.VISIBLE
    }

    /**
     * Only the list is hidden; the outer view keeps its size and margin.
     */
    fun hide() {
        mRecyclerView?.visibility = View.GONE
    }

    /**
     * Example: with 10 items the last index is 9; if the last visible row is 7 and item 9 is the
     * current user's, the flag becomes true; if row 9 is already visible it becomes false.
     */
    fun updateAutoScrollToEnd(): Boolean {
        val lm = mRecyclerView?.layoutManager as FixLinearLayoutManager
        val lastVisibleItemIndex = lm.findLastVisibleItemPosition()
        val last = mRecyclerView?.adapter?.itemCount?.takeIf { it > 0 }?.let { it - 1 }
        last?.let {
            autoScrollToEnd = last != lastVisibleItemIndex && (mRecyclerView?.adapter as GslFloatImAdapter).isSelf(it)
        }
        return autoScrollToEnd
    }

    inner class GslFloatImAdapter(val context: Context) : RecyclerView.Adapter<GslFloatImAdapter.GSLFloatImViewHolder>() {
        private var data: MutableList<GSLIMMessage> = mutableListOf()

        fun setData(data: MutableList<GSLIMMessage>?) {
            // The caller's list is kept as given, so later changes to it show only after another
            // setData or notify call.
            this.data = data ?: mutableListOf()
            notifyDataSetChanged()
        }

        /**
         * position must lie in 0 until itemCount.
         */
        fun isSelf(position: Int): Boolean = data[position].isCurrentUser()

        override fun getItemCount() = data.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GSLFloatImViewHolder {
            return GSLFloatImViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.gsl_saas_float_im_message_item, parent, false))
        }

        override fun onBindViewHolder(holder: GSLFloatImViewHolder, position: Int) {
            val im = data[position]
            //显示角色信息
            var role = when (im.scope) {
                GslSignalMessageScope.USER -> {
                    GSLIMMessage.priMsgTitle + " "
                }
                else -> {
                    ""
                }
            }
            // The current user's own messages show the current-user title in place of their sender
            // role.
            role += when {
                im.isCurrentUser() -> GSLIMMessage.currentUserTitle
                else -> im.sendUserRole
            }
            val faceStr = Tools.getFace(context, im.content)
            faceStr.setSpan(ForegroundColorSpan(contentColor), 0, faceStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Header layout, e.g. a private message: marker, space, role, space, name, then "：".
            val roleSpanned = SpannableStringBuilder(StringBuilder(role).append(" ").append(im.sendUserName).append("：").toString())

            // indexOf finds only the first match, and the search runs before the content is
            // appended, so text inside the message body is never colored by these spans.
            val range = roleSpanned.indexOf(GSLIMMessage.priMsgTitle)
            if (range != -1) {
                roleSpanned.setSpan(
                    ForegroundColorSpan(priMsgColor),
                    range,
                    range + GSLIMMessage.priMsgTitle.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val currentUserTitleRange = roleSpanned.indexOf(GSLIMMessage.currentUserTitle)
            if (currentUserTitleRange != -1) {
                roleSpanned.setSpan(
                    ForegroundColorSpan(currentUserTitleColor),
                    currentUserTitleRange,
                    currentUserTitleRange + GSLIMMessage.currentUserTitle.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // If the name text also appears earlier in the header, the name color lands on that
            // first occurrence.
            val currentUserNameRange = roleSpanned.indexOf(im.sendUserName ?: "")
            if (currentUserNameRange != -1) {
                roleSpanned.setSpan(
                    ForegroundColorSpan(nameColor),
                    currentUserNameRange,
                    currentUserNameRange + (im.sendUserName ?: "").length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Each role title is checked separately, so every title found in the header gets its
            // own color.
            val teacherRange = roleSpanned.indexOf(GSLIMMessage.teacherRoleTitle)
            if (teacherRange != -1) {
                roleSpanned.setSpan(
                    ForegroundColorSpan(teacherTitleColor),
                    teacherRange,
                    teacherRange + GSLIMMessage.teacherRoleTitle.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val assistRange = roleSpanned.indexOf(GSLIMMessage.assistRoleTitle)
            if (assistRange != -1) {
                roleSpanned.setSpan(
                    ForegroundColorSpan(assistTitleColor),
                    assistRange,
                    assistRange + GSLIMMessage.assistRoleTitle.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val studentRange = roleSpanned.indexOf(GSLIMMessage.studentRoleTitle)
            if (studentRange != -1) {
                roleSpanned.setSpan(
                    ForegroundColorSpan(studentTitleColor),
                    studentRange,
                    studentRange + GSLIMMessage.studentRoleTitle.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            roleSpanned.append(faceStr)
            holder.tvName.text = roleSpanned
            // Rows are recycled, so the default background is set on every bind; otherwise a row
            // could keep the private-message background.
            holder.tvName.background = resources.getDrawable(R.drawable.gsl_saas_float_im_item_bg)
            // The check runs on the plain role string: private messages sent by others get the
            // alternate background.
            if (role.indexOf(GSLIMMessage.priMsgTitle) != -1 && !im.isCurrentUser()) {
                holder.tvName.background = resources.getDrawable(R.drawable.gsl_saas_float_im_item_bg2)
            }
        }

        inner class GSLFloatImViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            /**
             * One TextView carries both the colored header and the content.
             */
            val tvName = item.findViewById<TextView>(R.id.tvName)
        }
    }
}
