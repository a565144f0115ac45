/*
 * Hosts a two-page English sound screen in a ViewPager whose two tab labels both switch pages and
 * show which page is selected. onCreate reads three intent extras into public fields, builds the
 * pages, and applies the first highlight. Page changes reach setTvBg from two places: the pager's
 * page-change listener and the tab clicks. Because both routes set the same highlight for a given
 * page, the labels stay in sync whichever way the page changes.
 */
package com.example.gsstuone.activity.soundModule

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.MyViewPageAdapter
import com.example.gsstuone.fragment.DepthPageTransformer
import com.example.gsstuone.fragment.sound.BasicTestFragment
import com.example.gsstuone.fragment.sound.BasicTestTwoFragment
import com.example.utils.LogUtil
import kotlinx.android.synthetic.main.activity_english_sound_info.*

class EngLishSoundInfoActivity : BaseActivity() {

    private var fragments: MutableList<Fragment>? = null
    private var mPagerAdapter: MyViewPageAdapter? = null

    // When an extra is absent, the Int fields default to 0 and student_code is null.
    var period: Int = 0
    var student_code:String? = null
    var question_type:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_english_sound_info)
        ButterKnife.bind(this)
        period = intent.getIntExtra("period", 0)
        student_code = intent.getStringExtra("student_code")
        question_type = intent.getIntExtra("question_type", 0)
        initFrgament()
        // Passing true as the first argument reverses the drawing order of pages during the
        // DepthPageTransformer animation.
        english_sound_vp.setPageTransformer(true, DepthPageTransformer())
        english_sound_vp.setScrollable(false)
        // The pager does not call onPageSelected for its starting page 0, so the first highlight
        // must be applied here.
        setTvBg(english_sound_data_one_tv, english_sound_data_two_tv)
    }

    // List order fixes the page index: 0 is BasicTestFragment, matching data_one_tv, and 1 is
    // BasicTestTwoFragment, matching data_two_tv.
    private fun initFrgament() {
        fragments = ArrayList()
        if (fragments!!.isNotEmpty()) {
            fragments!!.clear()
        }
        fragments!!.add(BasicTestFragment())
        fragments!!.add(BasicTestTwoFragment())
        mPagerAdapter =
            MyViewPageAdapter(supportFragmentManager, fragments)
        english_sound_vp.adapter = mPagerAdapter
        english_sound_vp.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only positions 0 and 1 exist, so any other position leaves the labels unchanged.
                when (position) {
                    0 -> {
                        setTvBg(english_sound_data_one_tv, english_sound_data_two_tv)
                    }
                    1 -> {
                        setTvBg(english_sound_data_two_tv, english_sound_data_one_tv)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                LogUtil.i("onPageScrollStateChanged" + state)
            }
        })
    }


    @OnClick(
        R.id.english_sound_back,
        R.id.english_sound_right_sound,
        R.id.english_sound_data_one_tv,
        R.id.english_sound_data_two_tv
    )
    // Setting currentItem after setTvBg also fires onPageSelected, which reapplies the same
    // highlight. That second call is harmless.
    fun onClickItem(v: View) {
        when (v.id) {
            R.id.english_sound_back -> {
                finish()
            }
            R.id.english_sound_right_sound -> {
                startActivity(Intent(this, AuditionActivity::class.java))
            }

            R.id.english_sound_data_one_tv -> {
                setTvBg(english_sound_data_one_tv, english_sound_data_two_tv)
                english_sound_vp.currentItem = 0
            }
            R.id.english_sound_data_two_tv -> {
                setTvBg(english_sound_data_two_tv, english_sound_data_one_tv)
                english_sound_vp.currentItem = 1
            }
        }
    }

    // The first argument gets the selected look, a filled background and green text. The second
    // gets the unselected background and grey text.
    private fun setTvBg(one: TextView, two: TextView) {
        one.setBackgroundResource(R.drawable.shape_selectclass_data_title_one)
        two.setBackgroundResource(R.drawable.shape_selectclass_data_title_one_ed)
        one.setTextColor(Color.parseColor("#14CC61"))
        two.setTextColor(Color.parseColor("#9595A6"))
    }
}
