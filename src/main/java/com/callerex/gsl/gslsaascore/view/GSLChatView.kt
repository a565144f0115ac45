/*
 * A RecyclerView that shows chat messages in a vertical list with fixed spacing, and that owns its
 * layout manager and adapter. Each change runs between the adapter's beginTransaction and
 * commitTransaction: the placeholder row is removed first, then messages are added, and the
 * placeholder is restored when no rows remain. The empty flag tracks whether the placeholder is
 * showing. If the last row was visible before a change, the list smoothly scrolls to the new last
 * row afterwards. Message text is shown with bracketed emoji tokens replaced by images from the
 * gslface assets.
 */
package com.callerex.gsl.gslsaascore.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callerex.gsl.gslsaascore.R
import com.callerex.gsl.gslsaascore.utils.Tools
import com.priroto.recyclerview.RecyclerAdapter
import java.io.IOException
import java.util.regex.Pattern

class GSLChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val adapter = RecyclerAdapter(this)

    /**
     * True while the only row is the placeholder; removeEmptyHolderIfNeed and addEmptyHolderIfNeed
     * keep it in step with the adapter.
     */
    private var empty = false

    /**
     * Calls super because the overrides below reject any outside layout manager or adapter.
     */
    init {
        super.setLayoutManager(LinearLayoutManager(context))
        addItemDecoration(SpaceDivider(dp2px(8f), dp2px(8f)))
        overScrollMode = OVER_SCROLL_NEVER
        super.setAdapter(adapter)
        addEmptyHolderIfNeed()
    }

    override fun setLayoutManager(layout: LayoutManager?) = throw UnsupportedOperationException()

    override fun setAdapter(adapter: Adapter<*>?) = throw UnsupportedOperationException()

    fun clearMessage() {
        // Clears the flag first, so the placeholder check below sees an empty adapter and adds the
        // placeholder again.
        adapter.beginTransaction()
        removeEmptyHolderIfNeed()
        adapter.clear()
        addEmptyHolderIfNeed()
        adapter.commitTransaction()
    }

    // 最后一条消息当前是否可见
    private fun autoScrollAble(): Boolean =
        (layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == adapter.itemCount - 1

    fun addMessage(message: Message?) {
        // Checked before the change; with only the placeholder showing, position 0 of 1 row is
        // last, so the first message scrolls into view.
        val autoScrollAble = autoScrollAble()
        adapter.beginTransaction()
        removeEmptyHolderIfNeed()

        // Only ChatMessage instances are added; a null or other Message type adds nothing, and the
        // placeholder is put back.
        when (message) {
            is ChatMessage -> adapter.add(ChatMessageHolder::class.java, message)
        }

        addEmptyHolderIfNeed()
        adapter.commitTransaction().also {
            if (autoScrollAble) smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    fun addMessages(messages: List<Message>) {
        val autoScrollAble = autoScrollAble()
        adapter.beginTransaction()
        removeEmptyHolderIfNeed()

        messages.forEach { message ->
            when (message) {
                is ChatMessage -> adapter.add(ChatMessageHolder::class.java, message)
            }
        }

        addEmptyHolderIfNeed()
        adapter.commitTransaction().also {
            if (autoScrollAble) smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun removeEmptyHolderIfNeed() {
        // Clearing is enough here because the placeholder is the only row whenever the flag is
        // set.
        if (empty) {
            empty = false
            adapter.clear()
        }
    }

    private fun addEmptyHolderIfNeed() {
        if (!empty && adapter.itemCount == 0) {
            adapter.add(EmptyMessageHolder::class.java, "还没有发言")
            empty = true
        }
    }

    private class ChatMessageHolder(group: ViewGroup) :
        RecyclerAdapter.Holder<ChatMessage>(group, R.layout.gsl_chat_view_item_message) {

        private val tv_name = view(com.callerex.gaosil.recordplayer.R.id.tv_name) as TextView
        private val tv_content = view(com.callerex.gaosil.recordplayer.R.id.tv_content) as TextView

        override fun onBindData(position: Int, data: ChatMessage) {
            tv_name.gravity = data.gravity
            // With a role, the name reads "[role] name".
            if (data.senderRole == null) {
                tv_name.text = data.senderName
            } else {
                tv_name.text = String.format("[${data.senderRole}] %s", data.senderName)
            }

            tv_content.gravity = data.gravity
            tv_content.text = getFace(tv_content.context, data.content)
        }

        /**
         * Uses the same token lookup as Tools.getFace, but with the platform ImageSpan; an
         * IOException from a missing asset is caught, printed and skipped.
         */
        private fun getFace(context: Context, content: String?): SpannableStringBuilder {
            if (content == null || TextUtils.isEmpty(content)) {
                return SpannableStringBuilder(
                        if(content.isNullOrEmpty()) ""
                        else content
                )
            }
            val contentRet = SpannableStringBuilder(content)
            // 正则匹配
            val p = Pattern.compile("\\[.{1,3}]")
            val m = p.matcher(content)
            while (m.find()) {
                val tempText = m.group()
                try {
                    var pngName = tempText.substring(1, tempText.length - 1)
                    pngName += ".png"
                    // 对应的资源文件处理
                    val bmp = BitmapFactory.decodeStream(
                        context.assets.open(
                            "gslface/${Tools.emojiChineseToEnglishWithPng(pngName)}"
                        )
                    )
                    val imageSpan = android.text.style.ImageSpan(context, bmp)
                    contentRet.setSpan(
                        imageSpan,
                        m.start(),
                        m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return contentRet
        }
    }

    /**
     * The layout root must be a TextView, since itemView is cast to one.
     */
    private class EmptyMessageHolder(group: ViewGroup) :
        RecyclerAdapter.Holder<String>(group, R.layout.gsl_chat_view_item_empty) {
        override fun onBindData(position: Int, data: String?) {
            (itemView as TextView).text = data
        }
    }

    private inner class SpaceDivider(
        private val vertical: Int,
        private val horizontal: Int
    ) : ItemDecoration() {

        constructor(space: Int) : this(space, space)

        /**
         * Only the first row gets top spacing, while every row gets bottom spacing, so the gap
         * between rows equals vertical once.
         */
        override fun getItemOffsets(out: Rect, position: Int, parent: RecyclerView) {
            if (position == 0) {
                out.set(horizontal, vertical, horizontal, vertical)
            } else out.set(horizontal, 0, horizontal, vertical)
        }
    }

    /**
     * Rounds to the nearest pixel: 8dp at density 2.75 is 22.0 + 0.5 = 22.5, which truncates to
     * 22.
     */
    private fun dp2px(dp: Float) = (resources.displayMetrics.density * dp + 0.5F).toInt()

    interface Message
    interface ChatMessage : Message {
        /**
         * Applied as the gravity of both the name and content text views.
         */
        val gravity: Int
        val id: String?
        val senderId: String?
        val senderRole: String?
        val senderName: String?
        val content: String?
    }
}
