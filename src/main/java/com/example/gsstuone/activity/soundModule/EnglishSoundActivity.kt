/*
 * Shows the English listening-and-speaking menu of question types for one stage and opens the
 * exercise list for the type the user taps. onCreate reads the period and student code from the
 * launching intent, then sets the heights of the two card columns and shows or hides the
 * read-aloud card for that stage. onResume asks StudentNoPracticeNum for progress on each type;
 * its callback fills the shared list and writes each card's title and progress text. onClickItem
 * reads that same list, so taps do nothing until the first callback has filled it, and which list
 * index each card uses differs between period 1 and period 2.
 */
package com.example.gsstuone.activity.soundModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import butterknife.ButterKnife
import butterknife.OnClick

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.sound.studentNopracticeNum.Listening_question_type
import com.example.gsstuone.data.sound.StudentNoPracticeNum
import com.example.utils.DensityUtil
import com.lebanban.mp3library.MP3Recorder

/**
 * Describe: 英语听说-选择进入题型页面.
 **/
class EnglishSoundActivity : BaseActivity() {

    private val mRecorder = MP3Recorder() //录音对象

    /**
     * Stage passed in as the "period" extra, 0 when absent; 1 selects the five-card layout, and
     * every other value selects the four-card one.
     */
    private var period: Int = 0  //通过 阶段进入
    private var student_code: String? = null
    /**
     * Question types from the progress callback, in the order received; both the callback and
     * onClickItem read it by position, 0 to 4 for period 1 and 0 to 3 for period 2.
     */
    private var list: MutableList<Listening_question_type> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_english_sound)
        ButterKnife.bind(this)
        initView()
        // Read before the layout is adjusted, because the heights and visibility set below depend
        // on it.
        period = intent.getIntExtra("period", 0)
        student_code = intent.getStringExtra("student_code")
        val linear1 = findViewById<View>(R.id.frist_view)  //第一个view
        // The params objects are edited in place here and assigned back to the views at the end of
        // onCreate.
        val params1 = linear1.layoutParams
        val linear2 = findViewById<View>(R.id.second_view) //第二个view
        val params2 = linear2.layoutParams
        if (period == 1) {       //初阶
            // Period 1 also shows the read-aloud card, so both columns are taller: 407 and 430 dp,
            // converted to pixels for the device density.
            params1.height = DensityUtil.dp2px(this@EnglishSoundActivity, 407F)
            params2.height = DensityUtil.dp2px(this@EnglishSoundActivity, 430F)
            val secondLayout = findViewById<LinearLayoutCompat>(R.id.english_second_layout) //第二行layout
            secondLayout.setBackgroundResource(R.mipmap.icon_sound_one_bg)
            val testLayout = findViewById<RelativeLayout>(R.id.english_sound_read_layout)
            testLayout.visibility = View.VISIBLE
            val view = findViewById<View>(R.id.english_sound_test_view)
            view.visibility = View.VISIBLE
        } else {//中阶  高阶
            // Without the read-aloud card the columns are 329 and 347 dp, and the card and its
            // separator view are set to GONE so they take no space.
            params1.height = DensityUtil.dp2px(this@EnglishSoundActivity, 329F)
            params2.height = DensityUtil.dp2px(this@EnglishSoundActivity, 347F)
            val secondLayout = findViewById<LinearLayoutCompat>(R.id.english_second_layout)//第二行layout
            secondLayout.setBackgroundResource(R.mipmap.icon_sound_one_bg_high)
            val testLayout = findViewById<RelativeLayout>(R.id.english_sound_read_layout)
            testLayout.visibility = View.GONE
            val view = findViewById<View>(R.id.english_sound_test_view)
            view.visibility = View.GONE
        }
        // Assigning the params back makes the views lay out again with the new heights; changing
        // the fields alone does not request a new layout.
        findViewById<View>(R.id.frist_view).layoutParams = params1
        findViewById<View>(R.id.second_view).layoutParams = params2 //调整高度


    }

    private fun initView() {
        val title = findViewById<TextView>(R.id.title_content)
        title.text = "英语听说"
    }

    /**
     * 返回
     */
    @OnClick(R.id.title_back)
    fun backClick() {
        finish()
    }

    /**
     * 每个题型
     */
    @OnClick(R.id.english_sound_select_layout, R.id.english_sound_answer_layout, R.id.english_sound_recording_layout, R.id.english_sound_test_layout, R.id.english_sound_read_layout)
    fun onClickItem(v: View) {
        // Every card opens the same exercise list; only the question_type extra, taken from list,
        // tells the cards apart.
        val intent = Intent(this@EnglishSoundActivity, EngLishSoundInfoActivity::class.java)
        intent.putExtra("student_code", student_code)
        intent.putExtra("period", period)
        // list stays empty until the onResume callback arrives, so a tap made before then is
        // ignored instead of indexing an empty list.
        if (list.isEmpty()) {
            return
        }
        when (v.id) {
            R.id.english_sound_select_layout -> {          //选择题
                intent.putExtra("question_type", list[0].question_type)
                startActivity(intent)
            }
            R.id.english_sound_answer_layout -> {           //口语问答
                intent.putExtra("question_type", list[1].question_type)
                startActivity(intent)
            }
            R.id.english_sound_recording_layout -> {        //录音题
                intent.putExtra("question_type", list[2].question_type)
                startActivity(intent)
            }
            R.id.english_sound_test_layout -> {             //听力阅读
                // The test card maps to a different index per stage: in period 1 the read card
                // holds index 3, so test is 4; in period 2 test is 3; for any other period no
                // question_type is attached.
                if (period == 1) {
                    intent.putExtra("question_type", list[4].question_type)
                } else if (period == 2) {
                    intent.putExtra("question_type", list[3].question_type)
                }
                startActivity(intent)
            }
            // This card is visible only in period 1, where the read type is at index 3.
            R.id.english_sound_read_layout -> {             //朗读（仅初阶）
                intent.putExtra("question_type", list[3].question_type)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from an exercise fetches the progress counts again
        // for the cards.
        StudentNoPracticeNum.Builder.getInstance(this) //获取各题型的练习进度
                .getStudentNoPracticeNum(student_code, period.toString())
                .setListener(object : StudentNoPracticeNum.StudentNoPracticeNumListener {
                    override fun stuNoPractice(list: MutableList<Listening_question_type>) {
                        // Qualified with the activity name because the callback parameter has the
                        // same name and would otherwise shadow the field.
                        this@EnglishSoundActivity.list.addAll(list)
                        var practice_num: Int

                        // Period 1 fills the cards from indices 0 to 4 in the order select,
                        // answer, recording, read, test; for example, practice_num 3 with
                        // total_num 10 shows "学习进度 3/10".
                        if (period == 1) {
                            var tv_title = findViewById<AppCompatTextView>(R.id.english_sound_select_title)
                            tv_title.text = list[0].question_type_name
                            var tv_chapter = findViewById<AppCompatTextView>(R.id.english_sound_select_content)
                            practice_num = list[0].practice_num
                            tv_chapter.text = "学习进度 $practice_num/${list[0].total_num}"
                            // Both icons are set explicitly for period 1 because period 2 puts
                            // different images in the same two views.
                            val answer_icon = findViewById<AppCompatImageView>(R.id.english_sound_answer_icon)
                            answer_icon.setImageResource(R.mipmap.icon_sound_answer)
                            val record_icon = findViewById<AppCompatImageView>(R.id.english_sound_recording_icon)
                            record_icon.setImageResource(R.mipmap.sound_recording)

                            tv_title = findViewById(R.id.english_sound_answer_title)
                            tv_title.text = list[1].question_type_name
                            tv_chapter = findViewById(R.id.english_sound_answer_content)
                            practice_num = list[1].practice_num
                            tv_chapter.text = "学习进度 $practice_num/${list[1].total_num}"

                            tv_title = findViewById(R.id.english_sound_recording_title)
                            tv_title.text = list[2].question_type_name
                            tv_chapter = findViewById(R.id.english_sound_recording_content)
                            practice_num = list[2].practice_num

                            tv_chapter.text = "学习进度 $practice_num/${list[2].total_num}"

                            tv_title = findViewById(R.id.english_sound_read_title)
                            tv_title.text = list[3].question_type_name
                            tv_chapter = findViewById(R.id.english_sound_read_content)
                            practice_num = list[3].practice_num

                            tv_chapter.text = "学习进度 $practice_num/${list[3].total_num}"

                            tv_title = findViewById(R.id.english_sound_test_title)
                            tv_title.text = list[4].question_type_name
                            tv_chapter = findViewById(R.id.english_sound_test_content)
                            practice_num = list[4].practice_num

                            tv_chapter.text = "学习进度 $practice_num/${list[4].total_num}"
                        } else if (period == 2) {
                            val answer_icon = findViewById<AppCompatImageView>(R.id.english_sound_answer_icon)
                            answer_icon.setImageResource(R.mipmap.sound_recording)
                            val record_icon = findViewById<AppCompatImageView>(R.id.english_sound_recording_icon)
                            record_icon.setImageResource(R.mipmap.icon_sound_read)

                            var tv_title = findViewById<AppCompatTextView>(R.id.english_sound_select_title)
                            tv_title.text = list[0].question_type_name
                            var tv_chapter = findViewById<AppCompatTextView>(R.id.english_sound_select_content)
                            practice_num = list[0].practice_num
                            tv_chapter.text = "学习进度 $practice_num/${list[0].total_num}"

                            tv_title = findViewById<AppCompatTextView>(R.id.english_sound_answer_title)
                            tv_title.text = list[1].question_type_name
                            tv_chapter = findViewById<AppCompatTextView>(R.id.english_sound_answer_content)
                            practice_num = list[1].practice_num
                            tv_chapter.text = "学习进度 $practice_num/${list[1].total_num}"

                            tv_title = findViewById<AppCompatTextView>(R.id.english_sound_recording_title)
                            tv_title.text = list[2].question_type_name
                            tv_chapter = findViewById<AppCompatTextView>(R.id.english_sound_recording_content)
                            practice_num = list[2].practice_num
                            tv_chapter.text = "学习进度 $practice_num/${list[2].total_num}"

                            tv_title = findViewById<AppCompatTextView>(R.id.english_sound_test_title)
                            tv_title.text = list[3].question_type_name
                            tv_chapter = findViewById<AppCompatTextView>(R.id.english_sound_test_content)
                            practice_num = list[3].practice_num
                            tv_chapter.text = "学习进度 $practice_num/${list[3].total_num}"
                        }
                    }

                })
    }


}
