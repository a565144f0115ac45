/*
 * Shows a grid of grades to pick from and then hands control to MainActivity. On open it stores
 * the entry at index 2 of StatusData.setSelectTitleClass() as the default gradeName and gradeId.
 * Tapping a cell notifies the HomeDialogUtils listener when one is set, overwrites the stored
 * grade, updates the adapter, then opens MainActivity and finishes. The text view skips the choice
 * and keeps the default.
 */
package com.example.gsstuone.activity.yinsiModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import androidx.appcompat.widget.AppCompatTextView
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.MainActivity
import com.example.gsstuone.adapter.SelectClassPopuAdapter
import com.example.gsstuone.data.StatusData
import com.example.gsstuone.dialog.HomeDialogUtils
import com.example.utils.SpUtil

class LookingAppSelectClassActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_looking_app_select_class)

        val adapter = SelectClassPopuAdapter(this, R.layout.item_select_class_data, StatusData.setSelectTitleClass())

        // The default is written before any tap, so leaving through the text view still has
        // gradeName and gradeId stored; a tap replaces both.
        SpUtil.encode("gradeName", StatusData.setSelectTitleClass()[2].gradeName)
        SpUtil.encode("gradeId", StatusData.setSelectTitleClass()[2].id)

        val gridView = findViewById<GridView>(R.id.select_popu_class)
        gridView.adapter = adapter

        val gridView2 = findViewById<GridView>(R.id.select_popu_class)
        gridView2.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (HomeDialogUtils.onClickSelectClassListener != null) {
                    // The listener gets the whole entry at the tapped position, before the stored
                    // values change.
                    HomeDialogUtils.onClickSelectClassListener?.selectClass(StatusData.setSelectTitleClass()[position])
                }
                SpUtil.encode("gradeName", StatusData.setSelectTitleClass()[position].gradeName)
                SpUtil.encode("gradeId", StatusData.setSelectTitleClass()[position].id)
                // pos receives the grade's id rather than the grid position.
                adapter.pos = StatusData.setSelectTitleClass()[position].id
                adapter.notifyDataSetChanged()
                val intent = Intent()
                intent.setClass(this@LookingAppSelectClassActivity, MainActivity::class.java)
                startActivity(intent)
                // finish() removes this screen, so going back from MainActivity does not return
                // here.
                finish()
            }
        }
        val findViewById = findViewById<AppCompatTextView>(R.id.appCompatTextView)
        // Skip path: nothing new is stored, so the index 2 default from above stays in place.
        findViewById.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.setClass(this@LookingAppSelectClassActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }

}
