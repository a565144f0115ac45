/*
 * Shows a room's chat messages in a RecyclerView, with one TextView per message. messages is the
 * only data, and putMessage and clear keep the adapter in step with it. setRoomId clears the list
 * when the room changes, and release empties it and forgets the room.
 */
package com.callerex.gsl.gslsaascore.live.skin

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callerex.gsl.gslsaascore.utils.Tools

/**
 * 直播间聊天消息列表：每条显示"[角色] 昵称：内容"，表情符号显示为图片，新消息滚动到底部
 */
class MessageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * The adapter reads this list directly, so every change must be followed by a notify call.
     */
    private val messages = ArrayList<Message>()
    private var roomId: String? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = MessageAdapter()
    }

    /**
     * 切换到另一个房间时清空上一个房间的消息
     */
    fun setRoomId(roomId: String?) {
        // Clears only when a room was already set and the id differs. Going from null to A keeps
        // the messages, A to B clears them, and A to A keeps them. A to null clears them too.
        if (this.roomId != null && this.roomId != roomId) clear()
        this.roomId = roomId
    }

    fun putMessage(message: Message) {
        messages.add(message)
        // New messages are always added at the end, so one insertion notice at the last index is
        // enough, followed by a scroll there.
        adapter?.notifyItemInserted(messages.size - 1)
        scrollToPosition(messages.size - 1)
    }

    fun release() {
        clear()
        roomId = null
    }

    private fun clear() {
        messages.clear()
        adapter?.notifyDataSetChanged()
    }

    private inner class MessageAdapter : Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val tv = TextView(parent.context)
            tv.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // 6 dp turned into pixels; at density 2 that is 12 px on each side.
            val pad = (parent.resources.displayMetrics.density * 6).toInt()
            tv.setPadding(pad, pad, pad, pad)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.setTextColor(Color.parseColor("#333333"))
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // TextView.
            return object : ViewHolder(tv) {}
        }

        override fun getItemCount(): Int = messages.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val message = messages[position]
            // Only teachers and assistants get a role label from userRole; other messages get the
            // self label when they are one's own, and no label otherwise.
            val role = when (message.userRole) {
                "teacher" -> "老师"
                "assistant" -> "助教"
                else -> if (message.isSelf) "我" else null
            }
            // A null nickName becomes empty, so a labeled message without a name still shows the
            // label and the colon.
            val name = (if (role != null) "[$role] " else "") + (message.nickName ?: "") + "："
            val text = SpannableStringBuilder(name)
            // 自己的消息昵称用绿色，其他人用蓝色
            text.setSpan(
                ForegroundColorSpan(Color.parseColor(if (message.isSelf) "#75C82B" else "#3D8BF2")),
                0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Only the name prefix is colored; the content is added after the span, with emoji
            // symbols turned into images by Tools.getFace.
            text.append(Tools.getFace(holder.itemView.context, message.content))
            (holder.itemView as TextView).text = text
        }
    }
}
