/*
 * Confirms that an answer was submitted: it shows the title passed in the "title" extra and two
 * lines of colored HTML text. Both the toolbar back button and the system back key go to the
 * exercise list instead of the previous screen.
 */
package com.example.gsstuone.activity.soundModule

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity

/**
 * Describe:创建完成问答口语内容页
 **/
class FinishAnswerActivity : BaseActivity() {

    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finish_answer)
        title = intent.getStringExtra("title")
        val tv_title = findViewById<TextView>(R.id.title_content)
        tv_title.text = title
        val finish_answer_name = findViewById<AppCompatTextView>(R.id.finish_answer_name)
        // Each font tag colors one piece of the sentence; only the text between the tags is
        // displayed.
        finish_answer_name.text = Html.fromHtml("<font color='#626273'>完成后将通过</font><font color='#14CC61'>【星河课堂】</font><font color='#626273'>公众号通知您~</font>")
        val finish_answer_first_step = findViewById<AppCompatTextView>(R.id.finish_answer_frist_step)
        finish_answer_first_step.text = Html.fromHtml("<font color='#333340'>微信搜索公众号「</font><font color='#14CC61'>星河课堂</font><font color='#333340'>」，点击关注；</font>")
        // Back returns to the exercise list that started the exercise (brought to the top, so it
        // keeps its period, student and question type), instead of just closing this screen.
        findViewById<ImageView>(R.id.title_back).setOnClickListener {
            val intent = Intent(this@FinishAnswerActivity, EngLishSoundInfoActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
        }
    }

    /**
     * Same route as the toolbar back button: CLEAR_TOP closes screens above an existing exercise
     * list, SINGLE_TOP reuses that list, and super is not called, so the default back handling
     * does not run.
     */
    override fun onBackPressed() {
        startActivity(Intent(this@FinishAnswerActivity, EngLishSoundInfoActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        finish()
    }
}
