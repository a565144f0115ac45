/*
 * Shows a chat message list inside a LinearLayout, along with a room-info label and an empty-state
 * label. Assigning layoutStyle inflates one of two layouts into this view, binds the three
 * lateinit views and installs the message adapter, so it must happen before any other member
 * touches those views. The inner adapter holds a list that setData replaces wholesale. For each
 * message it builds a coloured sender title from its scope, role and whether the current user sent
 * it. The colour fields are read at bind time, except contentColor, which each view holder applies
 * once when it is created.
 */
package com.callerex.gsl.gsl_saas.im.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintProperties
import androidx.recyclerview.widget.RecyclerView

import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.im.model.GSLIMMessage
import com.callerex.gsl.gsl_saas.utils.Tools
import com.callerex.gsl.manager.signal.GslSignalMessageScope

/**
 * IM 主界面显示
 */
class GSLIMView : LinearLayout {

    /**
     * 是否需要自动滚动到底部
     */
    var autoScrollToEnd: Boolean = false
        /**
         * Only updateAutoScrollToEnd writes this, and it keeps its previous value while the
         * adapter has no items.
         */
        private set

    /**
     * 消息内容颜色
     */
    var contentColor: Int = Color.WHITE

    /**
     * Colours the sender-name part of every title, after the role or user label.
     */
    var nameColor: Int = resources.getColor(R.color.gsl_saas_class_end)

    /**
     * 老师显示颜色 现显示橙色
     */
    var teacherTitleColor: Int = getResources().getColor(R.color.gsl_saas_color_FF6D33)

    /**
     * 助教显示颜色 现显示淡黄色
     */
    var assistTitleColor: Int = getResources().getColor(R.color.gsl_saas_color_FFB545)
    /**
     * 当前用户 现显示绿色
     */
    var currentUserTitleColor: Int = getResources().getColor(R.color.gsl_saas_color_21EE80)
    /**
     * 私聊消息显示 现显示蓝色
     */
    var priMsgColor: Int = getResources().getColor(R.color.gsl_saas_color_00C2FF)

    /***
     * 学生显示颜色
     */
    var studentTitleColor: Int = getResources().getColor(R.color.gsl_saas_color_C6C6C6)

    /**
     * Accepts only styleNormal or style1V1; any other value, null included, throws. Each accepted
     * assignment inflates the chosen layout into this view again and rebinds the views below.
     */
    var layoutStyle: Int? = null
        set(value) {
            when (value) {
                styleNormal -> {
                    field = styleNormal
                    imInitNormalView()
                }
                style1V1 -> {
                    field = style1V1
                    imInit1v1View()
                }
                else -> {
                    throw IllegalArgumentException("GSLIMView 样式不支持")
                }
            }
        }
    /**
     * This and the next two views are set only by the style setter, so reading them before
     * layoutStyle is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mRoomInfoView: TextView

    lateinit var mRecyclerView: RecyclerView

    lateinit var mEmptyView: TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun imInitNormalView(){
       // Passing this as root attaches the inflated children to this view, and the lookups then
       // search that tree.
       val rootView = LayoutInflater.from(context).inflate(R.layout.gsl_saas_im_normal, this)
        this.mRoomInfoView = rootView.findViewById(R.id.tv_room_info)
        this.mRecyclerView = rootView.findViewById(R.id.recycler_chat)
        this.mEmptyView = rootView.findViewById(R.id.tv_empty_view)

        imInitView()
    }

    private fun imInit1v1View(){
        val rootView = LayoutInflater.from(context).inflate(R.layout.gsl_saas_im_1v1, this)
        this.mRoomInfoView = rootView.findViewById(R.id.tv_room_info_1)
        this.mRecyclerView = rootView.findViewById(R.id.recycler_chat_1)
        this.mEmptyView = rootView.findViewById(R.id.tv_empty_view_1)

        imInitView()
    }

    private fun imInitView(){
        mRecyclerView.apply {
            overScrollMode = OVER_SCROLL_NEVER
            // updateAutoScrollToEnd casts the layout manager back to FixLinearLayoutManager, so
            // the two must stay in step.
            layoutManager = FixLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = GSLIMMessageAdapter(context)
        }
    }
    /**
     * These values are what the layoutStyle setter compares against.
     */
    companion object {
        /**
         * 默认样式
         */
        public val styleNormal: Int = 0
        /**
         * 1v1 辅导样式
         */
        public val style1V1: Int = 1
    }

    /**
     * 最后一条消息未显示且为自己发送时才需要自动滚动
     */
    fun updateAutoScrollToEnd(): Boolean {
        // This cast also requires the adapter installed by imInitView to be a GSLIMMessageAdapter.
        val layoutManager = mRecyclerView.layoutManager as FixLinearLayoutManager
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // Example: with 10 items, the last position is 9. If item 7 is the last visible and item 9
        // was sent by the current user, the result is true. If item 9 is already visible, the
        // result is false.
        mRecyclerView.adapter?.itemCount
            ?.takeIf { it > 0 }
            ?.also {
                val lastPosition = it-1
                autoScrollToEnd = (lastVisiblePosition != lastPosition)
                        && (mRecyclerView.adapter as GSLIMMessageAdapter).isSelf(lastPosition)
            }
        return autoScrollToEnd
    }

    /**
     * 隐藏上课提示
     */
    public fun hideRoomInfo()
    {
        mRoomInfoView.visibility = View.GONE
    }

    /**
     * 打开抽屉
     */
    fun open1v1Drawer(){
        // The drawer is looked up on each call, and only the inflated layout that contains this id
        // provides it.
        val chatDrawer = this.findViewById<ChatDrawerView>(R.id.view_chat_drawer)
        chatDrawer.open()
    }

    /**
     * 关闭抽屉
     */
    fun close1v1Drawer(){
        val chatDrawer = this.findViewById<ChatDrawerView>(R.id.view_chat_drawer)
        chatDrawer.close()
    }

    inner class GSLIMMessageAdapter(val context: Context) :
        RecyclerView.Adapter<GSLIMMessageAdapter.GSLIMMessageViewHolder>() {

        /**
         * setData replaces this whole list, treats null as empty and rebinds every row.
         */
        private var data: List<GSLIMMessage> = arrayListOf()

        fun setData(data: List<GSLIMMessage>?){
            this.data = data ?: arrayListOf()
            notifyDataSetChanged()
        }

        /**
         * The position must be within 0 until itemCount.
         */
        fun isSelf(position: Int) = data[position].isCurrentUser()

        override fun getItemCount(): Int = data.count()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GSLIMMessageViewHolder {
            return GSLIMMessageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.gsl_saas_im_message_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: GSLIMMessageViewHolder, position: Int) {
            val item = data[position]

            // This stays null when the sender is not the current user and the role matches none of
            // the three titles, which leaves the name text null.
            var spannableString: SpannableString? = null

            // Messages scoped to a single user get the private-message title plus a space in front
            // of their role label.
            var prefix = ""
            if (item.scope == GslSignalMessageScope.USER){
                prefix = GSLIMMessage.priMsgTitle + " "
            }

            // The current-user check comes first, so your own messages always get currentUserTitle
            // whatever your role.
            if (item.isCurrentUser()){
                run {
                    spannableString = getSpannableString(
                        prefix + GSLIMMessage.currentUserTitle,
                        currentUserTitleColor,
                        item.sendUserName,
                        nameColor
                    )
                }
            }else if (GSLIMMessage.teacherRoleTitle == item.sendUserRole){
                spannableString = getSpannableString(
                    prefix + item.sendUserRole,
                    teacherTitleColor,
                    item.sendUserName,
                    nameColor
                )
            }else if (GSLIMMessage.assistRoleTitle == item.sendUserRole){
                spannableString = getSpannableString(
                    prefix + GSLIMMessage.assistRoleTitle,
                    assistTitleColor,
                    item.sendUserName,
                    nameColor
                )
            }else if (GSLIMMessage.studentRoleTitle == item.sendUserRole){
                spannableString = getSpannableString(
                    prefix + GSLIMMessage.studentRoleTitle,
                    studentTitleColor,
                    item.sendUserName,
                    nameColor
                )
            }

            // Holders are recycled, so the background is reset here; otherwise a private-message
            // background from an earlier row would carry over.
            holder.itemBg.setBackgroundColor(Color.TRANSPARENT)

            var spannableContent = Tools.getFace(context,item.content)

            spannableString?.run {
                // This finds the first occurrence in the full title, name included. The span then
                // colours exactly four characters from that index, whatever the title's length.
                val index = indexOf(GSLIMMessage.priMsgTitle)
                if (index != -1) {
                    // Only private messages from other users get the highlighted background; your
                    // own keep the transparent one.
                    if (!item.isCurrentUser()){
                        resources.getDrawable(R.drawable.gsl_saas_im_msg_bg).run {
                            holder.itemBg.background = this
                        }
                    }
                    setSpan(
                        ForegroundColorSpan(priMsgColor),
                        index,
                        index + 4,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            holder.tvName.text = spannableString
            holder.tvContent.text = spannableContent
            // Your own messages are aligned right and everyone else's left.
            holder.itemBg.gravity = if (item.isCurrentUser()) Gravity.RIGHT else Gravity.LEFT
            ConstraintProperties(holder.itemBg).horizontalBias(if (item.isCurrentUser()) 1.0f else 0.0f)
        }


        /**
         * 指定设置的颜色内容
         */
        private fun getSpannableString(
            content1: String?,
            color1: Int,
            content2: String?,
            color2: Int
        ) : SpannableString{
            // Nulls become empty strings. Example: "Teacher" and "Amy" give "Teacher Amy", with
            // color1 on 0..7 and color2 on 7..11, so the joining space takes color2.
            val start = content1?: ""
            val con2 = content2?: ""
            val spannableString = SpannableString("$start $con2")
            spannableString.setSpan(
                ForegroundColorSpan(color1),
                0,
                start.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(color2),
                start.length,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString

        }

        /**
         * The three views come from gsl_saas_im_message_item, which is inflated in
         * onCreateViewHolder.
         */
        inner class GSLIMMessageViewHolder(item: View): RecyclerView.ViewHolder(item){
            val tvName = item.findViewById<TextView>(R.id.tv_name)
            val tvContent = item.findViewById<TextView>(R.id.tv_content)
            val itemBg = item.findViewById<LinearLayout>(R.id.itemBgLL)
            /**
             * contentColor is read only here, so changing it later affects only holders created
             * after the change.
             */
            init {
                // 设置消息内容颜色
                tvContent.setTextColor(contentColor)
            }
        }
    }
}
