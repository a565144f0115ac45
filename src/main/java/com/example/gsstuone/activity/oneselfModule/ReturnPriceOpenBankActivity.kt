/*
 * Each search asks OpenBankDataUtils for grouped results and flattens them into two parallel lists
 * that back the ListView. An empty-state view is shown whenever the flattened list is empty.
 * Closing through the title back view ends the screen with no result data.
 */
package com.example.gsstuone.activity.oneselfModule

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.OpenBankEntity
import com.example.gsstuone.bean.OpenBankItemData
import com.example.gsstuone.data.OpenBankDataUtils

/**
 * 选择开户行：按省份、城市列出银行（可按拼音筛选），选中后以 102 返回 name、bankCode
 */
class ReturnPriceOpenBankActivity : BaseActivity() {

    /**
     * banks and names are filled in the same loop, so row i of the list maps to banks[i]. The two
     * lists must stay the same length.
     */
    private val banks = mutableListOf<OpenBankItemData>()
    private val names = mutableListOf<String>()
    /**
     * The adapter keeps the names list it is given, so later clear and add calls on names appear
     * after notifyDataSetChanged.
     */
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_return_price_open_bank)
        findViewById<TextView>(R.id.title_content).text = "选择开户行"
        // Finishes without setResult, so the caller receives RESULT_CANCELED and no extras.
        findViewById<View>(R.id.title_back).setOnClickListener { finish() }
        val pro = intent.getStringExtra("pro") ?: ""
        val city = intent.getStringExtra("city") ?: ""
        adapter = ArrayAdapter(this, R.layout.dialog_item, R.id.typeTextview, names)
        val listView = findViewById<ListView>(R.id.open_bank_list)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent()
            intent.putExtra("name", banks[position].bankName)
            intent.putExtra("bankCode", banks[position].bankCode)
            setResult(102, intent)
            finish()
        }
        findViewById<EditText>(R.id.open_bank_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit starts a new query with the trimmed text. Clearing the field queries with
            // an empty filter, the same as the first load.
            override fun afterTextChanged(s: Editable?) {
                loadBanks(pro, city, s.toString().trim())
            }
        })
        loadBanks(pro, city, "")
    }

    private fun loadBanks(pro: String, city: String, pinyin: String) {
        val util = OpenBankDataUtils.getInstance(this).openBankList(pro, city, pinyin)
        util.openBanklistListener = object : OpenBankDataUtils.OpenBankListListener {
            override fun openBankList(datas: List<OpenBankEntity>?) {
                banks.clear()
                names.clear()
                // Groups are flattened in order. For example, groups of 3 and 2 banks give rows 0
                // to 4, with the first group's banks first. A null list leaves both lists empty.
                datas?.forEach { group ->
                    group.items.forEach {
                        banks.add(it)
                        names.add(it.bankName)
                    }
                }
                // A null result and groups with no items both leave banks empty, so either case
                // shows this view.
                findViewById<View>(R.id.open_bank_not_data).visibility = if (banks.isEmpty()) View.VISIBLE else View.GONE
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
