/*
 * Lists a class's study tasks in a plain ListView adapter, showing each task's course name, start
 * time and a state-dependent button. getView inflates a row only when no recycled view is offered,
 * and keeps a MyHolder in the view's tag so later binds skip the view lookups. MyHolder.bindData
 * resets the button and then styles it from online_state_new. A tap on either the card or the
 * button reports the task through the IClickEvent passed into the holder.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView
import com.bigman.wmzx.customcardview.library.CardView
import com.example.gsstuone.R
import com.example.gsstuone.bean.classlist.ClassListData

/*
*
*  描述: 班级学习任务适配器
*/
class StudyTaskAdapter(
        private val mContext: Context,
        dataList: ArrayList<ClassListData>
) : BaseAdapter() {

    /**
     * Holds the holder of the row last built or reused. It is overwritten on every getView call.
     */
    private var mViewHolder: MyHolder? = null
    /**
     * Holds the same list object that was passed to the constructor.
     */
    private val mDataList: List<ClassListData> = dataList
    override fun getCount(): Int {
        return mDataList.size
    }

    override fun getItem(position: Int): ClassListData {
        return mDataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The usual view-recycling pattern: inflate and tag a row on the first use, and read the tag
     * back on reuse.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_class_study_task, parent, false)
            // The listener is captured when the holder is created. If iClickEvent is assigned
            // later, rows that already exist keep the old value, so it should be set before the
            // list first draws.
            mViewHolder = MyHolder(view, iClickEvent)
            view.tag = mViewHolder
        } else {
            view = convertView

            // Every view this adapter creates is tagged with a MyHolder, so this cast holds for
            // views the adapter produced itself.
            mViewHolder = view.tag as MyHolder
        }

        mViewHolder?.bindData(mDataList[position])

        return view
    }

    /**
     * Receives taps on a row's card and on its button. While it is null, taps do nothing.
     */
    var iClickEvent: IClickEvent? = null


    interface IClickEvent {
        /**
         * 按钮点击事件
         *
         * @param [item]
         */
        fun onClickBtn(item: ClassListData)
    }

    /**
     * 学习任务条目视图持有者
     *
     * @constructor
     */
    class MyHolder(convertView: View, iClickEvent: IClickEvent?) {
        var tvName: TextView? = convertView.findViewById(R.id.name)
        var tvTime: TextView? = convertView.findViewById(R.id.time)
        private var btnEnter: Button? = convertView.findViewById(R.id.button)
        private var rootView: CardView? = convertView.findViewById(R.id.rootView)
        private var mIClickEvent: IClickEvent? = iClickEvent
        /**
         * Keeps the button background from the inflated layout, so bindData can undo the drawable
         * that state 1 applies to a reused row.
         */
        private val mDefaultBtnBackground = btnEnter?.background

        /**
         * 绑定数据
         */
        fun bindData(item: ClassListData) {
            tvName?.text = item.course_name_new
            tvTime?.text = item.course_start_time

            // The button's visibility and default background are restored first; only case 1 and
            // the else branch change them afterwards.
            btnEnter?.visibility = View.VISIBLE
            btnEnter?.background = mDefaultBtnBackground
            // Only state 1 replaces the background. The other states keep the default background
            // restored just above, so a recycled row that was live does not carry its styling
            // over.
            when (item.online_state_new) {// 直播状态 0:未开始 1:直播中 2:回放中 3:直播结束
                0 -> {
                    btnEnter?.setTextColor(Color.parseColor("#9595A6"))
                    btnEnter?.text = "未开始"
                }
                1 -> {
                    btnEnter?.setTextColor(Color.parseColor("#ffffff"))
                    btnEnter?.setBackgroundResource(R.drawable.study_task_item_btn_bg)
                    btnEnter?.text = "进入学习"
                }
                2 -> {
                    btnEnter?.setTextColor(Color.parseColor("#9595A6"))
                    btnEnter?.text = "回放生成中"
                }
                3 -> {
                    btnEnter?.setTextColor(Color.parseColor("#14CC61"))
                    btnEnter?.text = "查看回放"
                }
                else -> {
                    // Any state outside 0–3 hides the button. The row itself can still be tapped.
                    btnEnter?.visibility = View.GONE
                }
            }

            // The card and the button both deliver the same item, so the caller handles both taps
            // in one place.
            rootView?.setOnClickListener {
                mIClickEvent?.onClickBtn(item)
            }

            btnEnter?.setOnClickListener {
                mIClickEvent?.onClickBtn(item)
            }

        }
    }
}
