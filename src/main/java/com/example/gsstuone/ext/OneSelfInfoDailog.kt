/*
 * Builds two modal dialogs for editing a student's own info. Both create the dialog with
 * Tools.showDialog and inflate their layout through Tools.showYzmDialog. showDialog has two modes:
 * type 0 shows a "cannot change, apply instead" prompt with cancel and submit, and any other type
 * shows a single acknowledge button. Its submit sends a change request through submitStuType and
 * hands the dialog to block only on result 0. selectSex keeps its two check boxes mutually
 * exclusive and reports the choice as 1 or 2.
 */
package com.example.gsstuone.ext

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.data.UPDATE_USER_INFO_GRADE
import com.example.gsstuone.data.UPDATE_USER_INFO_NAME
import com.example.gsstuone.data.submitStuType
import com.example.utils.Tools

/**
 * 展示修改学生姓名/年级信息 无法修改/修改中的提示
 */
fun showDialog(context: Context,type:Int = 0,nameOrGrade:Int,block:(dialog: Dialog)->Unit){
    // The dialog is created first and passed to showYzmDialog, which returns the inflated root
    // that every findViewById below searches.
    val dialog = Tools.showDialog(context)
    val root = Tools.showYzmDialog(context, R.layout.dialog_oneselef_update_info, dialog)

    val tvContent = root.findViewById<AppCompatTextView>(R.id.oneself_update_info_tv)
    val cancel = root.findViewById<AppCompatButton>(R.id.oneself_update_info_cancel)
    val submit = root.findViewById<AppCompatButton>(R.id.oneself_update_info_submit)
    val btnLayout = root.findViewById<LinearLayout>(R.id.oneself_update_info_btn_layout)
    val konw = root.findViewById<AppCompatButton>(R.id.oneself_update_info_know)

    // Any type other than 0, such as 1 or -1, takes the else branch with the acknowledge-only
    // layout.
    if (type==0){
        btnLayout.visibility = View.VISIBLE
        konw.visibility = View.GONE
        tvContent.text = "暂不支持修改，如需修改请点击申请信息修改按钮。"
    }else{
        btnLayout.visibility = View.GONE
        konw.visibility = View.VISIBLE

        // Html.fromHtml lets the "3-5" span use a different color from the rest of the notice.
        val contentCentent = Html.fromHtml(
            "<font color='#333340'>您已提交修改申请，请耐心等待</font><font color='#F19D00'>3-5</font><font color='#333340'>个工作日，如需再次申请，请2天后重新操作。</font>"
        )
        tvContent.text = contentCentent
    }

    cancel.setOnClickListener {
        dialog.dismiss()
    }

    submit.setOnClickListener {
        // Taps that Tools.isFastClick flags are ignored, so quick repeated taps do not send
        // several requests.
        if (!Tools.isFastClick()){
            // context must be a BaseActivity, or this cast throws ClassCastException. nameOrGrade
            // 1 sends the name request, and any other value, such as 2, sends the grade request.
            submitStuType(context as BaseActivity,if (nameOrGrade == 1)UPDATE_USER_INFO_NAME else UPDATE_USER_INFO_GRADE){
                // Only result 0 closes the dialog and calls block, and block receives the
                // already-dismissed dialog. Any other result leaves the dialog open.
                if (it==0){
                    dialog.dismiss()
                    block.invoke(dialog)
                }
            }
        }
    }

    konw.setOnClickListener {
        dialog.dismiss()
    }
}

/**
 * 选择性别
 */
fun selectSex(context: Context,selectSexIndex:Int,selectSex:(sex:Int)->Unit){
    val dialog = Tools.showDialog(context)
    val root = Tools.showYzmDialog(context, R.layout.dialog_oneselef_select_sex_info, dialog)

    val womanLayout = root.findViewById<RelativeLayout>(R.id.oneself_select_sex_woman_layout)
    val women = root.findViewById<AppCompatCheckBox>(R.id.oneself_select_sex_box)
    val manLayout = root.findViewById<RelativeLayout>(R.id.oneself_select_sex_man_layout)
    val man = root.findViewById<AppCompatCheckBox>(R.id.oneself_select_sex_box_one)
    // selectSexIndex 1 pre-checks man, and any other value, including 0, pre-checks woman, so one
    // box is always checked when the dialog opens.
    if (selectSexIndex==1){
        man.isChecked = true
    }else{
        women.isChecked = true
    }

    val submit = root.findViewById<AppCompatButton>(R.id.oneself_select_sex_submit)
    val close = root.findViewById<AppCompatImageView>(R.id.oneself_select_sex_close)

    // Each row and box listener sets both boxes explicitly, so tapping an already checked option
    // keeps it checked rather than toggling it off.
    manLayout.setOnClickListener {
        women.isChecked = false
        man.isChecked = true
    }

    women.setOnClickListener {
        women.isChecked = true
        man.isChecked = false
    }

    man.setOnClickListener {
        women.isChecked = false
        man.isChecked = true
    }

    womanLayout.setOnClickListener {
        women.isChecked = true
        man.isChecked = false
    }

    close.setOnClickListener {
        dialog.dismiss()
    }

    // Man maps to 1 and woman to 2, and the dialog closes after reporting.
    submit.setOnClickListener {
        if (man.isChecked){
            selectSex.invoke(1)
        }else if (women.isChecked){
            selectSex.invoke(2)
        }
        dialog.dismiss()
    }
}
