/*
 * Shows a vertical list of notices inside this LinearLayout, where each row shows either a text
 * title or an image. The init block inflates the layout, finds the RecyclerView and attaches an
 * adapter that starts with an empty list. add() appends notices through the adapter, and revoke()
 * finds one by noticeId and removes it. Each change notifies the RecyclerView and calls
 * scrollToBottom, which waits before scrolling. While the list is empty, the adapter shows one
 * placeholder row. Image rows load with Glide after the row has been laid out, and are sized to
 * fit the container's width.
 */
package com.callerex.gsl.gsl_saas.im.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.callerex.gsl.common.express.GslBuriedPointExpress
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.im.model.GslNoticeBean
import com.callerex.gsl.gsl_saas.live.control.UIController
import com.callerex.gsl.gsl_saas.utils.GslSaasLog

class GSLNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set during init by imInitNormalView, so it is already assigned before any outside code can
     * read it.
     */
    public lateinit var mRecyclerView: RecyclerView
    private var mAdapter: GSLIMMessageAdapter? = null

    init {
        // Inflation has to run before imInitView, because imInitView reads mRecyclerView, which is
        // only found after inflating.
        imInitNormalView()
    }

    private fun imInitNormalView() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.gsl_saas_im_notice, this)
        mRecyclerView = findViewById(R.id.recycler_chat)
        imInitView()
    }

    private fun imInitView() {
        val context = mRecyclerView.context
        // Starts with an empty list, so the first layout shows the placeholder row.
        mAdapter = GSLIMMessageAdapter(context, ArrayList())
        mRecyclerView.adapter = mAdapter
        mRecyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        val context1 = mRecyclerView.context
        // scrollToBottom casts the layout manager to LinearLayoutManager, so any other manager
        // type set here would throw there.
        mRecyclerView.layoutManager = LinearLayoutManager(context1)
    }


    /**
     * 自动滚动到底部，默认是true
     */
    val autoScrollToEnd = true
    /**
     * 添加数据
     */
    fun add(message: GslNoticeBean): Unit {
        // Wraps one message in a one-element list so it takes the same path as a list.
        add(arrayListOf(message))
    }

    /**
     * 添加数据
     */
    fun add(data: List<GslNoticeBean>?): Unit {
        // A null or empty list returns here, before any notify or scroll.
        if (data.isNullOrEmpty()) {
            return
        }

        //添加数据后需要刷新下
        mAdapter?.setData(data)
    }

    /**
     * 滚动到底部
     */
    fun scrollToBottom() {
        // 这里使用在ui线程等待一定时间后执行
        mRecyclerView.postDelayed({
            // Inside run, itemCount is the adapter's count. With no notices it is 1 for the
            // placeholder, so the target position is 0.
            mAdapter?.run {
                val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                // If content still extends below the viewport, rows are stacked from the end. If
                // everything already fits, stackFromEnd is cleared so rows stay at the top.
                if (mRecyclerView.canScrollVertically(1)) {
                    layoutManager.stackFromEnd = true
                    layoutManager.scrollToPositionWithOffset((itemCount - 1), Int.MIN_VALUE)
                } else {
                    layoutManager.stackFromEnd = false
                }
                // Runs in both branches, so the last row is always the scroll target.
                mRecyclerView.scrollToPosition(itemCount - 1)
            }
        }, 300)
    }

    /**
     * 撤销一条消息
     */
    fun revoke(noticeId: Int): Unit {
        // find returns the first match only, so with duplicate noticeIds only one entry is
        // removed. With no match, nothing changes.
        val data = mAdapter?.getData()?.find {
            it.noticeId == noticeId
        }
        if (data != null) {
            mAdapter?.revokeData(data)
        }
    }

    /**
     * 消息列表适配器
     */
    inner class GSLIMMessageAdapter(
        val context: Context,
        val dataList: ArrayList<GslNoticeBean>
    ) :
        RecyclerView.Adapter<GSLIMMessageAdapter.GSLIMMessageViewHolder>() {
        private var VIEW_TYPE_EMPTY = 0
        private val VIEW_TYPE_ITEM = 1

        override fun getItemCount(): Int {
            // A zero-size list reports one row, the placeholder. For example, 0 notices gives 1
            // row and 3 notices give 3 rows.
            return if (dataList.size == 0) 1 else dataList.size
        }

        /**
         * The type depends only on whether the list is empty, never on position.
         */
        override fun getItemViewType(position: Int): Int {
            return if (dataList.size == 0) {
                return VIEW_TYPE_EMPTY
            } else {
                VIEW_TYPE_ITEM
            }
        }

        /**
         * Appends to the same list that getData returns.
         */
        fun setData(data: List<GslNoticeBean>) {
            val pre = dataList.size
            dataList.addAll(data)
            // The range starts at the old size and spans only the appended items. For example,
            // with 3 items and 2 added, this notifies (3, 2). The first add replaces the
            // placeholder row, so the whole list is refreshed.
            if (pre == 0) notifyDataSetChanged() else notifyItemRangeInserted(pre, dataList.size - pre)
            scrollToBottom()
        }

        fun revokeData(data: GslNoticeBean) {
            // The element comes from getData, which returns this list, so indexOf finds it.
            val pre = dataList.indexOf(data)
            dataList.removeAt(pre)
            // Removing the last item brings the placeholder row back in its place.
            if (dataList.isEmpty()) notifyItemChanged(0) else notifyItemRangeRemoved(pre, 1)
            scrollToBottom()
        }

        /**
         * Returns dataList itself, not a copy, so callers see later adds and removes.
         */
        fun getData(): List<GslNoticeBean> {
            return dataList
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): GSLIMMessageViewHolder {
            // The view type picks the layout: the placeholder layout, the notice row, or a bare
            // View for any other type.
            val view = if (viewType == VIEW_TYPE_EMPTY) {
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.gsl_saas_list_empty, parent, false)
            } else if (viewType == VIEW_TYPE_ITEM) {
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.gsl_saas_im_notice_item, parent, false)
            } else {
                View(context)
            }
            return GSLIMMessageViewHolder(view)
        }

        override fun onBindViewHolder(holder: GSLIMMessageViewHolder, position: Int) {
            // Placeholder rows have no data to bind.
            if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
                return
            }
            val dataObj = dataList[position]
            // A non-empty title wins: the row shows text even if imageUrl is also set.
            val title = dataObj?.title
            if (!title.isNullOrEmpty()) {
                // Holders are recycled between text and image rows, so each branch has to restore
                // the visibility of both views. Clearing the tag drops a late image block or load.
                holder.img.tag = null
                if (holder.tv.visibility == View.GONE) {
                    holder.tv.visibility = View.VISIBLE
                }
                if (holder.img.visibility == View.VISIBLE) {
                    holder.img.visibility = View.GONE
                }
                holder.tv.text = title
                return
            }
            val imgUrl = dataObj?.imageUrl
            if (!imgUrl.isNullOrEmpty()) {
                try {
                    // Tapping the image opens a preview of this URL and posts a tracking event.
                    holder.img.setOnClickListener {
                        UIController.previewImage(context, imgUrl)
                        GslBuriedPointExpress.post("ui", "boardImageAction")
                    }
                    // Posting defers the work until the container has been laid out, so
                    // ll_container.width below is its measured width rather than zero. The tag
                    // marks the URL the holder is bound to; a block or load for an earlier bind of
                    // the recycled holder does nothing.
                    holder.img.tag = imgUrl
                    holder.ll_container.post {
                        if (holder.img.tag != imgUrl) return@post
                        if (holder.tv.visibility == View.VISIBLE) {
                            holder.tv.visibility = View.GONE
                        }
                        if (holder.img.visibility == View.GONE) {
                            holder.img.visibility = View.VISIBLE
                        }
                        val options = RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(true)
                            .circleCrop()
                            .transform(RoundedCorners(15))
                        // thumbnail(0.2f) also requests a version at 20% size, so onResourceReady
                        // may run for the thumbnail before the full image.
                        Glide.with(context).asBitmap().load(imgUrl).apply(options).thumbnail(0.2f)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    if (holder.img.tag != imgUrl) return
                                    // The view keeps the image's aspect ratio. For example, an
                                    // 800x400 image in a 600-wide container gives p = 2 and
                                    // becomes 600x300, while a 300x200 image stays 300x200.
                                    val imgW = resource.width.toFloat()
                                    val imgH = resource.height.toFloat()
                                    val imgLayoutParams = holder.img.layoutParams
                                    val p = imgW / imgH

                                    // 图片比容器窄时用原尺寸，否则按容器宽度等比缩放
                                    if (imgW < holder.ll_container.width) {
                                        imgLayoutParams.width = imgW.toInt()
                                        imgLayoutParams.height = imgH.toInt()
                                    } else {
                                        imgLayoutParams.width = holder.ll_container.width
                                        imgLayoutParams.height =
                                            (holder.ll_container.width / p).toInt()
                                    }

                                    holder.img.setImageBitmap(resource)
                                }
                            })
                    }
                } catch (e: Exception) {
                    // Only covers setting up the listener and the post. Failures in the later
                    // deferred block or in Glide's callback happen outside this try.
                    GslSaasLog.e(e)
                }
            }
        }

        /**
         * ViewHolder
         */
        inner class GSLIMMessageViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            /**
             * Found once when the holder is created and reused on every bind of this holder.
             */
            val ll_container: LinearLayout
            val tv: TextView
            val img: ImageView

            init {
                ll_container = item.findViewById(R.id.container)
                tv = item.findViewById(R.id.tv)
                img = item.findViewById(R.id.img)
            }
        }
    }

    companion object {
        /**
         * Held in the companion object, so the value is shared by all instances and readable
         * without one.
         */
        const val MAX_MESSAGE_COUNT = 100
    }
}
