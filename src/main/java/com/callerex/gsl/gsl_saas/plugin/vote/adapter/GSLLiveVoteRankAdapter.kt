/*
 * Shows vote ranking rows in a RecyclerView: setData replaces the list and triggers a full rebind,
 * and onBindViewHolder fills each row from the RankInfo at its position. The first three positions
 * show a medal image and later ones a 1-based number. The row tint marks the current user's entry
 * by comparing ids with the user id held by the global configurator.
 */
package com.callerex.gsl.gsl_saas.plugin.vote.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.callerex.gsl.common.config.GslGlobalConfigurator
import com.callerex.gsl.gsl_saas.R
import com.callerex.gsl.gsl_saas.plugin.vote.bean.VoteResult

/**
 * 投票结果适配
 */
class GSLLiveVoteRankAdapter(val context: Context) : RecyclerView.Adapter<GSLLiveVoteRankAdapter.GSLLiveVoteRankItemViewHolder>() {

    companion object {
        /**
         * Indexed directly by adapter position 0..2, so its order decides which image goes to
         * first, second and third place.
         */
        val rankTopImages = arrayOf(R.mipmap.gsl_saas_rank_first, R.mipmap.gsl_saas_rank_second, R.mipmap.gsl_saas_rank_third)
        val normalBgColor = "#FFF4E7"
        val myselfBgColor = "#FFDCB2"
    }

    private var data : List<VoteResult.RankInfo> = ArrayList()

    fun setData(data: List<VoteResult.RankInfo>?) {
        // A null list is stored as an empty list, so getItemCount and onBindViewHolder never see
        // null.
        this.data = data ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GSLLiveVoteRankItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gsl_saas_dialog_vote_rank_item, parent, false)
        return GSLLiveVoteRankItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: GSLLiveVoteRankItemViewHolder, position: Int) {
        val rankInfo = data[position]
        (holder.itemView.background as GradientDrawable).apply {
            // The item layout's background must be a GradientDrawable, or the cast above throws;
            // the row whose userId equals the logged-in user's id gets the darker tint.
            if (rankInfo.userId == GslGlobalConfigurator.getInstance().globalInfo.userId) {
                setColor(Color.parseColor(myselfBgColor))
            } else {
                setColor(Color.parseColor(normalBgColor))
            }
        }
        // Rank comes only from list order, not from a RankInfo field: position 0 gets the first
        // medal, and position 4 shows the text "5".
        if (position in 0..2) {
            holder.imageViewRankNum.visibility = View.VISIBLE
            // Both branches set both visibilities because a recycled holder keeps whatever state
            // it had for the row it showed before.
            holder.tvRankNum.visibility = View.GONE
            holder.imageViewRankNum.setImageResource(rankTopImages[position])
        } else {
            holder.imageViewRankNum.visibility = View.GONE
            holder.tvRankNum.visibility = View.VISIBLE
            holder.tvRankNum.text = (position + 1).toString()
        }
        holder.tvRankUsername.text = rankInfo.userName
        holder.tvRankTime.text = rankInfo.duration
    }

    class GSLLiveVoteRankItemViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var imageViewRankNum: ImageView = item.findViewById(R.id.imageview_rank_num)
        var tvRankNum: TextView = item.findViewById(R.id.tv_rank_num)
        var tvRankUsername: TextView = item.findViewById(R.id.tv_rank_username)
        var tvRankTime: TextView = item.findViewById(R.id.tv_rank_time)
    }
}
