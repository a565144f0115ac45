/*
 * Shows the intro screen for a listening-and-speaking practice paper. onCreate reads file paths
 * and a period from the launching Intent into fields, passes the two JSON paths to
 * FileNotOrHave.finishActivity, then initView reads the title and fills in the section rows. The
 * fields are kept so that itemOnClick can forward the same values unchanged to
 * AnswerSelectDubaiActivity when the test starts. The header's right-hand button gets a new label
 * and colour and opens AuditionActivity.
 */
package com.example.gsstuone.activity.soundModule

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.utils.FileNotOrHave

class AnswerSoundActivity : BaseActivity() {
    /**
     * Read from the Intent in initView rather than onCreate, and forwarded as-is; it is null if
     * the extra is absent.
     */
    private var title: String? = null
    private var jichuJsonFile: String? = null
    private var jsonListFile: String? = null
    private var jichuMp3Files: String? = null
    private var listFile: String? = null
    /**
     * Defaults to 0 when the extra is missing, which selects the four-section layout in initView.
     */
    private var period = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_sound)
        ButterKnife.bind(this)
        period = intent.getIntExtra("period", 0)
        jichuJsonFile = intent.getStringExtra("jichuJsonFile")
        jsonListFile = intent.getStringExtra("jsonListFile")
        jichuMp3Files = intent.getStringExtra("jichuMp3Files")
        listFile = intent.getStringExtra("listFile")
        // Both JSON paths are passed to the check before the view is filled; the mp3 and list
        // paths are only stored and forwarded, never checked here.
        FileNotOrHave.finishActivity(this, jichuJsonFile)
        FileNotOrHave.finishActivity(this, jsonListFile)
        initView()
    }

    private fun initView() {
        title = intent.getStringExtra("title")
        (findViewById<View>(R.id.title_content) as TextView).text = title
        (findViewById<View>(R.id.title_delete) as AppCompatTextView).text = "试音"
        (findViewById<View>(R.id.title_delete) as AppCompatTextView).setTextColor(Color.parseColor("#FF9900"))
        // Period 2 gives three sections summing 21 + 14 + 15 = 50 marks and hides the fourth row.
        // Any other value, including the default 0, gives four sections summing 12 + 10 + 10 + 8 =
        // 40 marks and makes the fourth row visible.
        if (period == 2) {
            (findViewById<View>(R.id.answer_shuoming) as AppCompatTextView).text = "试卷满分50分，练习时间30分钟左右，共包含3个部分"
            (findViewById<View>(R.id.frist_title) as AppCompatTextView).text = "1.听后选择"
            (findViewById<View>(R.id.frist_mark) as AppCompatTextView).text = "21分"
            (findViewById<View>(R.id.second_title) as AppCompatTextView).text = "2. 听后记录并转述"
            (findViewById<View>(R.id.second_mark) as AppCompatTextView).text = "14分"
            (findViewById<View>(R.id.thrid_title) as AppCompatTextView).text = "3. 朗读短文并回答问题"
            (findViewById<View>(R.id.thrid_mark) as AppCompatTextView).text = "15分"
            (findViewById<View>(R.id.fourth_layout) as RelativeLayout).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.answer_shuoming) as AppCompatTextView).text = "试卷满分40分，练习时间30分钟左右，共包含4个部分："
            (findViewById<View>(R.id.frist_title) as AppCompatTextView).text = "1.听后选择"
            (findViewById<View>(R.id.frist_mark) as AppCompatTextView).text = "12分"
            (findViewById<View>(R.id.second_title) as AppCompatTextView).text = "2.听后回答"
            (findViewById<View>(R.id.second_mark) as AppCompatTextView).text = "10分"
            (findViewById<View>(R.id.thrid_title) as AppCompatTextView).text = "3.听后记录并转述"
            (findViewById<View>(R.id.thrid_mark) as AppCompatTextView).text = "10分"
            (findViewById<View>(R.id.fourth_title) as AppCompatTextView).text = "4.朗读短文"
            (findViewById<View>(R.id.fourth_mark) as AppCompatTextView).text = "8分"
            (findViewById<View>(R.id.fourth_layout) as RelativeLayout).visibility = View.VISIBLE
        }
    }

    @OnClick(R.id.title_back, R.id.title_delete, R.id.start_moni_test)
    fun itemOnClick(v: View) {
        // The handled ids are exactly the three bound in @OnClick, so no other click reaches this
        // method.
        when (v.id) {
            R.id.title_back -> finish()
            R.id.title_delete -> startActivity(Intent(this@AnswerSoundActivity, AuditionActivity::class.java))
            R.id.start_moni_test -> {
                val intent = Intent(this@AnswerSoundActivity, AnswerSelectDubaiActivity::class.java)
                intent.putExtra("jichuJsonFile", jichuJsonFile)
                intent.putExtra("jichuMp3Files", jichuMp3Files)
                intent.putExtra("listFile", listFile)
                intent.putExtra("jsonListFile", jsonListFile)
                intent.putExtra("title", title)
                intent.putExtra("period", period)
                // question_type is always 500 from this screen. The other extras copy this
                // activity's fields, so a null path stays null in the next screen.
                intent.putExtra("question_type", 500)
                startActivity(intent)
                // Finishing here means Back from the next screen skips this intro.
                finish()
            }
        }
    }
}
