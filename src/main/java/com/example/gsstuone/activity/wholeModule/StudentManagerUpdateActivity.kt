/*
 * Lets the user add a new student member or edit an existing one, choosing the mode by whether the
 * intent carries "studentUpdateId". The lazy fields read intent extras. initView fills in the
 * title, the back button, the prefilled name and the starting classId. onCreate then wires two
 * controls: the class-picker dialog, which overwrites classId, and the confirm button, which
 * validates the name and sends a create or edit request with the stored student's code, closing
 * the screen in the request callback.
 */
package com.example.gsstuone.activity.wholeModule

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.SelectTitleClassListBean
import com.example.gsstuone.data.WholeStudentManagerNetUtils
import com.example.gsstuone.dialog.HomeDialogUtils
import com.example.gsstuone.edit.InputFilterUtils
import com.example.utils.StorageManager
import com.example.utils.Tools
import java.util.regex.Pattern

class StudentManagerUpdateActivity : BaseActivity() {
    /**
     * Defaults to -1 when the extra is absent, and -1 is what selects add mode in both the title
     * and the confirm handler.
     */
    private val studentNameId: Int by lazy { intent.getIntExtra("studentUpdateId", -1) }
    private val studentName: String? by lazy { intent.getStringExtra("studentUpdateName") }
    private val studentCode: String? by lazy { intent.getStringExtra("studentCode") }
    private val studentUpdateCode: String? by lazy { intent.getStringExtra("studentUpdateCode") }
    private val studentUpdatePhone: String? by lazy { intent.getStringExtra("studentUpdatePhone") }
    /**
     * -1 means no grade was passed; any other value replaces classId's initial 0 in initView.
     */
    private val memberGrade: Int by lazy { intent.getIntExtra("memberGrade", -1) }
    /**
     * The member's grade when editing, else 0 until a class is picked in the dialog.
     */
    private var classId = 0

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        // Must run before initView and every findViewById below, since they all look up views in
        // this layout.
        setContentView(R.layout.activity_student_manager_update_add)
        //展示初始化view
        StudentManagerUpdateActivity@ this.initView()
        //加载用户数据
        val data = StorageManager.loadStu(101)
        //禁止输入空格
        InputFilterUtils.setEditTextInhibitInputSpace(findViewById(R.id.studentManagerEditName))

        //选择班级
        findViewById<AppCompatTextView>(R.id.studentManagerClass).setOnClickListener {
            HomeDialogUtils.selectSubscribeClass(this, classId, 1)
                    .selectClassListener = object : HomeDialogUtils.SelectClassListener {
                        // A null selection leaves classId and the label unchanged; otherwise
                        // classId takes the entry's id and the label shows its gradeName.
                        override fun selectClass(data: SelectTitleClassListBean?, position: Int) {
                            data?.let {
                                classId = data.id
                                findViewById<AppCompatTextView>(R.id.studentManagerClass).text = data.gradeName
                            }
                        }

                    }
        }
        //确认
        findViewById<Button>(R.id.studentManagerButton).setOnClickListener {
            // Taps for which Tools.isFastClick returns true are dropped without any message.
            if (!Tools.isFastClick()) {
                val editName = findViewById<EditText>(R.id.studentManagerEditName).text.toString().trim()
                // The name is trimmed before these checks, and every rejection shows the same
                // message: blank input, fewer than 2 characters (e.g. "A") or more than 20.
                // Lengths of 2 to 20 then go through the character check, so "张三" is submitted
                // while "Li3" is rejected.
                when {
                    Tools.isNull(editName) -> {
                        Tools.showInfo("姓名不符合要求，请重新输入")
                    }
                    editName.length < 2 -> {
                        Tools.showInfo("姓名不符合要求，请重新输入")
                    }
                    editName.length in 2..20 -> {
                        if (!studentName(editName)) {
                            Tools.showInfo("姓名不符合要求，请重新输入")
                        } else {
                            //添加数据
                            if (studentNameId == -1) {
                                // In add mode classId is still 0 unless a class was picked, in
                                // which case "0" is sent.
                                WholeStudentManagerNetUtils.createStudentMember(this, data.student_code, editName, "", classId.toString()) {
                                    this.finish()
                                }
                            } else {
                                //修改数据
                                WholeStudentManagerNetUtils.editStudentMember(this, data.student_code, editName, studentNameId, "", classId.toString()) {
                                    this.finish()
                                }
                            }
                        }
                    }
                    else -> {
                        Tools.showInfo("姓名不符合要求，请重新输入")
                    }
                }
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_content).text = if (studentNameId == -1) "添加学员" else  "修改学员 "
        //返回
        findViewById<ImageView>(R.id.title_back).setOnClickListener {
            this.finish()
        }
        //加载数据
        findViewById<EditText>(R.id.studentManagerEditName).setText(studentName)
        // Runs during onCreate, before any dialog pick, so a later selection always wins over this
        // value.
        if (memberGrade != -1) classId = memberGrade
    }

    /**
     * 姓名校验
     */
    fun studentName(stuName: String): Boolean {
        // The character class covers ASCII letters, the CJK ideograph range and the "|" character.
        // matches() requires the whole name to consist of these, so digits or punctuation anywhere
        // make it fail.
        val regex = "[a-zA-Z|\u4e00-\u9fa5]+"
        val p = Pattern.compile(regex)
        val m = p.matcher(stuName.toString())
        return m.matches()
    }

}
