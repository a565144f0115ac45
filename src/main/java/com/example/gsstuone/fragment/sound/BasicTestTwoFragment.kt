/*
 * Same screen logic as the type "1" fragment, but requests listening items with type "2" for the
 * host activity's student, period and question type. initView sets up a vertical RecyclerView
 * whose adapter shares the fragment's list object. Each visible-page request refills that list in
 * place and refreshes the adapter, so the list reference must stay the same for the adapter to see
 * new data.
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

class BasicTestTwoFragment : BaseFragment1() {
    private var infoActivity: EngLishSoundInfoActivity? = null
    private var list: MutableList<ListeningListData>? = null
    private var mAdapter: EnglishSoundInfoAdapter? = null
    override fun setLayout(): Any = R.layout.fragment_english_sound_info

    override fun initView(view: View) {
        // Requires EngLishSoundInfoActivity as host; otherwise the cast throws.
        infoActivity = activity as EngLishSoundInfoActivity?
        list = ArrayList()
        requireView().findViewById<RecyclerView>(R.id.fragment_english_test_list).layoutManager = LinearLayoutManager(
            activity
            , RecyclerView.VERTICAL, false)
        mAdapter = EnglishSoundInfoAdapter(requireActivity(), R.layout.item_english_sound_info, list!!, infoActivity!!.period, infoActivity!!.question_type)
        requireView().findViewById<RecyclerView>(R.id.fragment_english_test_list).adapter = mAdapter
    }

    override fun initData() {}
    override fun onVisible() {
        super.onVisible()
        // No request is made unless the page is flagged visible to the user.
        if (userVisibleHint) {
            ListeningListNet.Buidler
                .getInstance(infoActivity as BaseActivity?)
                .getListeningList(infoActivity!!.student_code,
                    infoActivity!!.period.toString(),
                    infoActivity!!.question_type.toString(),
                    "2")
                .setListener(object : ListeningListNet.ListeningListListener {
                    override fun listteningList(list: MutableList<ListeningListData>) {
                        // Old entries are dropped before adding, so repeated visits do not
                        // duplicate rows.
                        if (this@BasicTestTwoFragment.list!!.size > 0) {
                            this@BasicTestTwoFragment.list!!.clear()
                        }
                        this@BasicTestTwoFragment.list!!.addAll(list)
                        // Needed because the adapter's list was changed directly, not through the
                        // adapter.
                        mAdapter!!.notifyDataSetChanged()
                    }
                })
        }
    }
}
