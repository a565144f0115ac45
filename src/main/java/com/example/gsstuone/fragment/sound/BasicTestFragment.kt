/*
 * Shows a vertical list of listening items for the hosting activity's student, period and question
 * type, fetched with type "1" whenever the fragment becomes visible. initView creates an empty
 * backing list and gives that same list object to the adapter. The network callback later clears
 * and refills it in place and notifies the adapter, so the field must not be pointed at a new
 * list. The host must be EngLishSoundInfoActivity, whose fields supply every request parameter.
 */
package com.example.gsstuone.fragment.sound

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.soundModule.EngLishSoundInfoActivity
import com.example.gsstuone.adapter.EnglishSoundInfoAdapter
import com.example.gsstuone.bean.sound.listeningist.ListeningListData
import com.example.gsstuone.data.sound.ListeningListNet
import com.example.gsstuone.fragment.BaseFragment1

class BasicTestFragment : BaseFragment1() {
    private var infoActivity: EngLishSoundInfoActivity? = null
    private var list: MutableList<ListeningListData>? = null
    private var mAdapter: EnglishSoundInfoAdapter? = null
    override fun setLayout(): Any = R.layout.fragment_english_sound_info

    override fun initView(view: View) {
        // The cast throws if the host is a different activity; later !! uses rely on it
        // succeeding.
        infoActivity = activity as EngLishSoundInfoActivity?
        list = ArrayList()
        requireView().findViewById<RecyclerView>(R.id.fragment_english_test_list).layoutManager = LinearLayoutManager(
            activity
            , RecyclerView.VERTICAL, false)
        // The adapter holds this list reference, so in-place edits appear after
        // notifyDataSetChanged.
        mAdapter = EnglishSoundInfoAdapter(requireActivity(), R.layout.item_english_sound_info, list!!, infoActivity!!.period, infoActivity!!.question_type)
        requireView().findViewById<RecyclerView>(R.id.fragment_english_test_list).adapter = mAdapter
    }

    override fun initData() {}
    override fun onVisible() {
        super.onVisible()
        // Fetching only when the hint marks the page as user-visible keeps hidden pages from
        // sending requests.
        if (userVisibleHint) {
            ListeningListNet.Buidler
                .getInstance(infoActivity as BaseActivity?)
                .getListeningList(infoActivity!!.student_code,
                    infoActivity!!.period.toString(),
                    infoActivity!!.question_type.toString(),
                    "1")
                .setListener(object : ListeningListNet.ListeningListListener {
                    override fun listteningList(list: MutableList<ListeningListData>) {
                        // Clearing first replaces old results rather than appending: 3 old items
                        // plus 5 received leave 5 rows.
                        if (this@BasicTestFragment.list!!.size > 0) {
                            this@BasicTestFragment.list!!.clear()
                        }
                        this@BasicTestFragment.list!!.addAll(list)
                        mAdapter!!.notifyDataSetChanged()
                    }
                })
        }
    }
}
