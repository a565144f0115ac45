/*
 * Binds listening-history entries: title, score with a unit suffix, creation time, a badge when
 * highest_score is 1, a view shown only on the first row, and five star images driven by star.
 * ratingbarAndGif animates the lit stars and shows the rest as off. Row taps go to
 * onHistoryClickListener, which is lateinit and must be assigned before any row is clicked.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.example.gsstuone.R
import com.example.gsstuone.bean.sound.listeningist.ListeningListData
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class HistoryAdapter(context: Context, layoutId: Int, datas: List<ListeningListData>) :
    CommonAdapter<ListeningListData>(context, layoutId, datas) {

    /**
     * Must be assigned before the first tap, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onHistoryClickListener: OnHistoryClickListener

    override fun convert(
        holder: ViewHolder?,
        t: ListeningListData?,
        position: Int
    ) {
        val item_english_sound_view = holder!!.getView<View>(R.id.item_english_sound_view)


        val history_item_layout =
            holder.getView<RelativeLayout>(R.id.history_item_layout)
        val icon_huangguan =
            holder.getView<AppCompatImageView>(R.id.icon_huangguan)

        // The badge is shown only when highest_score is exactly 1; any other value hides it.
        if (t!!.highest_score != 1) {
            icon_huangguan.visibility = View.GONE
        } else {
            icon_huangguan.visibility = View.VISIBLE
        }
        val item_english_sound_title =
            holder.getView<AppCompatTextView>(R.id.item_english_sound_title)
        val item_english_sound_finish_num =
            holder.getView<AppCompatTextView>(R.id.item_english_sound_finish_num)
        val item_english_sound_finish_time =
            holder.getView<AppCompatTextView>(R.id.item_english_sound_finish_time)

        item_english_sound_title.text = t.title
        item_english_sound_finish_num.text = t.score.toString() + "分"
        item_english_sound_finish_time.text = t.create_time

        // Insertion order matters: the views from one to five become indices 0 to 4, which
        // ratingbarAndGif treats as star positions.
        val list = ArrayList<ImageView>()
        list.run {
            holder.getView<ImageView>(R.id.item_english_sound_finish_one).run {
                add(
                    this
                )
            }
            holder.getView<ImageView>(R.id.item_english_sound_finish_two).run {
                add(
                    this
                )
            }
            holder.getView<ImageView>(R.id.item_english_sound_finish_three).run {
                add(
                    this
                )
            }
            holder.getView<ImageView>(R.id.item_english_sound_finish_four).run {
                add(
                    this
                )
            }
            holder.getView<ImageView>(R.id.item_english_sound_finish_five).run {
                add(
                    this
                )
            }
        }

        // Turns the star count into the index of the last lit star: star 3 gives 2, so indices 0–2
        // animate and 3–4 show off; star 0 gives -1, so all five are off.
        ratingbarAndGif(
            t.star.toInt() - 1,
            list
        )


        // The else branch is needed because recycled holders may come from row 0.
        if (position == 0) {
            item_english_sound_view.visibility = View.VISIBLE
        } else {
            item_english_sound_view.visibility = View.GONE
        }

        history_item_layout.setOnClickListener {
            onHistoryClickListener.clickItem(t, position)
        }
    }

    /**
     * The loop always runs over indices 0 to 4, so the list must hold at least five views; sign at
     * 4 or above lights all five.
     */
    fun ratingbarAndGif(sign: Int, list: List<ImageView>) {
        for (i in 0..4) {
            if (i <= sign) {
                list[i].setImageResource(R.drawable.abunation_list)
                // The cast expects abunation_list to be an animation-list drawable, and playback
                // restarts on every bind.
                val drawable = list[i].drawable as AnimationDrawable
                drawable.start()
            } else {
                list[i].setImageResource(R.mipmap.ic_stars_off)
            }
        }
    }

    /**
     * Receives the bound entry and its position when a row is tapped.
     */
    interface OnHistoryClickListener {
        fun clickItem(data: ListeningListData, position: Int)
    }

}
