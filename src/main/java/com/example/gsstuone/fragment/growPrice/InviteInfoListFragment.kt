/*
 * Fragment hosted by PriceInfoListTabActivity that shows a student's invitation statistics and the
 * list of invited people. initView binds an empty list to InviteInfoAdapter and then requests the
 * data with the activity's sudent_code. On each response, addTileData writes four counts into the
 * header and appends the invitations to the list before refreshing the adapter.
 */
package com.example.gsstuone.fragment.growPrice

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gsstuone.R
import com.example.gsstuone.activity.shopModule.PriceInfoListTabActivity
import com.example.gsstuone.adapter.InviteInfoAdapter
import com.example.gsstuone.bean.Invitation
import com.example.gsstuone.bean.InviteListEntity
import com.example.gsstuone.data.shop.GoodListAndInviteNet
import com.example.gsstuone.fragment.BaseFragment1

class InviteInfoListFragment : BaseFragment1() {

    private var mInviteInfoAdapter: InviteInfoAdapter? = null
    private var mInvitationList: MutableList<Invitation>? = null

    override fun setLayout(): Any {
        return R.layout.fragment_invite_info_list
    }

    override fun initData() {

    }

    override fun initView(view: View?) {
        mInvitationList = mutableListOf()
        // The cast throws ClassCastException if the host is any other activity.
        val activity = activity as PriceInfoListTabActivity

        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.invite_list_recyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter is bound before the request, so the response can fill mInvitationList and
        // refresh the adapter that is already attached.
        mInviteInfoAdapter = InviteInfoAdapter(activity, R.layout.item_invite_list, mInvitationList)
        mRecyclerView.adapter = mInviteInfoAdapter

        // A null sudent_code is sent as an empty string.
        GoodListAndInviteNet.getInstance(activity).getInviteListEntity(activity.sudent_code ?: "").invitelistentitylistener = object : GoodListAndInviteNet.InviteListEntityListener{
            override fun getInviteListEntity(datas: InviteListEntity) {
                addTileData(datas)
            }

        } 


    }

    /**
     * 更新头部数据
     */
    private fun addTileData(dataEntity: InviteListEntity) {
        // The four counts are assigned straight to the TextViews and shown exactly as received.
        requireView().findViewById<TextView>(R.id.exchangeInviteFriendNum).text = dataEntity.recommend_count
        requireView().findViewById<TextView>(R.id.exchangeInviteFriendSound).text = dataEntity.audition_count
        requireView().findViewById<TextView>(R.id.exchangeInviteFriendBuyclass).text = dataEntity.payment_count
        requireView().findViewById<TextView>(R.id.exchangeInviteFriendGotoclass).text = dataEntity.attend_count

        // Unlike GrowPeiceListFragment, the list is not cleared first, so a second response
        // appends its invitations after the earlier ones.
        mInvitationList?.addAll(dataEntity.invitation_list)
        mInviteInfoAdapter?.notifyDataSetChanged()
    }



}
