/*
 * Shows one contract record passed in through the launching intent and lets the user download its
 * contract and attachment PDFs. onCreate stores the record in conteactRecord before initView sets
 * the title bar and initData fills the labels, so the labels and both click handlers read that one
 * field. Each download is saved under the lowercase MD5 of its URL plus ".pdf", so a given URL
 * always gets the same file name.
 */
package com.example.gsstuone.activity.contractModule

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.contract.ContractRecord
import com.example.gsstuone.utils.DownLoadUtil
import com.example.md5.MD5Util
import com.example.utils.DateTime
import com.example.utils.Tools

class ContractInfoActivity:BaseActivity() {
    companion object{
        const val INTENT_KEY_CONTEACTRECORD = "conteactRecord"
    }

    private var conteactRecord: ContractRecord? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_info)
        // A missing extra becomes null here; initData and both click handlers check for null
        // before reading the record.
        conteactRecord = intent.getSerializableExtra(INTENT_KEY_CONTEACTRECORD) as ContractRecord?
        initView()
        initData()
        //合同pdf下载
        findViewById<RelativeLayout>(R.id.contractInfoFrist).setOnClickListener {
            // With no record, tapping here does nothing, like the attachment handler below.
            if(!Tools.isNull(conteactRecord?.pdf_url))
                DownLoadUtil.downPDFFile(this,conteactRecord!!.pdf_url,
                    MD5Util.md5Lower(conteactRecord!!.pdf_url)+".pdf")
        }
        //附件pdf下载
        findViewById<RelativeLayout>(R.id.contractInfoSecond).setOnClickListener {
            // An empty attachment URL shows a message that the attachment is still being
            // generated, where the contract row does nothing.
            if(!Tools.isNull(conteactRecord?.enclosure_url)){
                DownLoadUtil.downPDFFile(this,conteactRecord!!.enclosure_url,
                    MD5Util.md5Lower(conteactRecord!!.enclosure_url)+".pdf")
            }else{
                Tools.showInfo(Latte.getApplication(),"附件-学员须知正在生成中")
            }
        }
    }

    private fun initView() {
            val title_content = findViewById<TextView>(R.id.title_content)
            title_content.text = "查看合同"
            val title_back = findViewById<ImageView>(R.id.title_back)
            title_back.setOnClickListener { finish() }
    }

    private fun initData(){
        conteactRecord?.let {
            findViewById<TextView>(R.id.contractInfoTitle).text = it.contract_name
            findViewById<TextView>(R.id.contractInfoNumber).text = it.contract_code
            // Codes 1 and 2 both mean waiting to be signed and 3 means signed; any other code,
            // unknown ones included, reads as expired.
            findViewById<TextView>(R.id.contractInfoType).text = if(it.contract_status == 1||it.contract_status == 2){
                "签署状态：等待签订"
            }else if(it.contract_status == 3){
                "签署状态：已签订"
            }else{
                "签署状态：已失效"
            }
            // With no expiry time the label is cleared rather than showing the prefix with no
            // date.
            findViewById<TextView>(R.id.contractInfoTime).text = if(Tools.isNull(it.expire_time)){
                ""
            }else{"签署截止日期："+DateTime.strTostr(it.expire_time) }
            // Types 1 and 3 show both rows; any other type hides only the attachment row and
            // leaves the contract row as the layout set it.
            if(it.contract_type == 1 || it.contract_type ==3){
                findViewById<RelativeLayout>(R.id.contractInfoFrist).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.contractInfoSecond).visibility = View.VISIBLE
            }else{
                findViewById<RelativeLayout>(R.id.contractInfoSecond).visibility = View.GONE
            }
            findViewById<TextView>(R.id.contractInfoFristContent).text = it.contract_type_text
        }
    }
}
