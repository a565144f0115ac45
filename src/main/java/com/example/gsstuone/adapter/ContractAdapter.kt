/*
 * Binds each ContractRecord into a list row showing its title, code, contract name, a status label
 * and an action button, through CommonAdapter's convert callback. The button's look and click
 * target come from contract_status: 1 and 2 start signing in HomeWebQYActivity, 3 and 4 open
 * ContractInfoActivity, and any other value hides it. A record with is_again set first goes
 * through a bottom dialog that explains the re-signing, requires a ticked checkbox and offers the
 * old contract PDF as a tappable link. The student code and token in signing URLs come from
 * stuData.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView

import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.HomeWebQYActivity
import com.example.gsstuone.activity.contractModule.ContractInfoActivity
import com.example.gsstuone.bean.contract.ContractRecord
import com.example.gsstuone.data.Api
import com.example.gsstuone.utils.DownLoadUtil
import com.example.md5.MD5Util
import com.example.stuInfo.StudentData
import com.example.utils.DateTime
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.example.utils.UtilsPopu
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

import java.io.Serializable

class ContractAdapter( context: Context,  layoutId: Int,  datas: MutableList<ContractRecord>) : CommonAdapter<ContractRecord>(context, layoutId, datas) {
    //学员信息存储类型
    private var stuData: StudentData = StorageManager.loadStu(101)

    /**
     * Runs on every row bind, including reused rows, so each view property that can vary is set
     * every time. A null record throws at t!!. A null holder leaves ViewOneHolder's fields
     * uninitialized, so the first access throws.
     */
    override fun convert(holder: ViewHolder?, t: ContractRecord?, position: Int) {
        val viewHolder = ViewOneHolder(holder)
        viewHolder.tvTile.text = t!!.contract_name
        //合同编号
        viewHolder.tvNumber.let {
            it.text =  t.contract_code
        }
        viewHolder.tvName.let {
            // Type 1 gets a fixed display name; any other type shows the server-supplied
            // contract_type_text.
            it.text = if (t.contract_type == 1)"中小学生校外培训服务合同 ｜ 学员须知" else t.contract_type_text
        }
        // Reset to visible before the status switch because a recycled row may have been hidden by
        // an earlier bind.
        viewHolder.tvBtn.visibility = View.VISIBLE
        viewHolder.tvType.visibility = View.VISIBLE
        when (t.contract_status) {
            1, 2 ->{
                viewHolder.tvBtn.setBackgroundResource(R.drawable.item_fragment_yuyue_btn)
                viewHolder.tvBtn.text = "签订合同"
                viewHolder.tvBtn.setTextColor(Color.parseColor("#FFFFFF"))
                viewHolder.tvBtn.setOnClickListener {
                    // is_again routes through the confirmation dialog; otherwise signing opens
                    // directly with the same URL the dialog's resign button builds.
                    if (t.is_again) {
                        showAgreementDialog(t.old_callback_time, t.old_pdf_url,t)
                    } else {
                        val intent = Intent(mContext, HomeWebQYActivity::class.java)
                        //签约
                        intent.putExtra(
                            "url", Api.ELECTRONIC_SIGN_NOTICE +
                                    "?order_id=${t.nbiz_id}" +
                                    "&contrac_type=${t.contract_type}" +
                                    "&entrance_type=1" +
                                    "&student_code=${stuData.student_code}" +
                                    "&token=${stuData.token}" +
                                    "&app_version=${LogUtil.APP_VERSION}" +
                                    "&app_symbol=2"
                        )
                        intent.putExtra("idsType", 3)
                        intent.putExtra("title", "签署合同")
                        mContext.startActivity(intent)
                    }
                }
            }

            // Status 4 also gets the view button, though the label switch below shows it as
            // expired.
            3,4->{
                viewHolder.tvBtn.setBackgroundResource(R.drawable.shape_contract_signed)
                viewHolder.tvBtn.text = "查看合同"
                viewHolder.tvBtn.setTextColor(Color.parseColor("#333340"))
                viewHolder.tvBtn.setOnClickListener{
                    //进入合同详情界面
                    val intent = Intent(mContext, ContractInfoActivity::class.java)
                    // The whole record travels under the key conteactRecord, so
                    // ContractInfoActivity must read that exact key and ContractRecord must stay
                    // Serializable.
                    intent.putExtra("conteactRecord",t as Serializable)
                    mContext.startActivity(intent)
                }
            }
            // Statuses 5 to 7 and every unmatched value hide the button, so it shows only for 1 to
            // 4.
            5, 6,7 -> {
                viewHolder.tvBtn.visibility = View.GONE
            }

            else ->{
                viewHolder.tvBtn.visibility = View.GONE
            }

        }
        // A second switch sets the status label. Only 1, 2 and 3 are mapped explicitly, so 4, 5
        // and any other value all get the expired label.
        when (t.contract_status) {
            1, 2 -> {
                viewHolder.tvType.text ="等待签订"
                viewHolder.tvType.setTextColor(Color.parseColor("#FF9900"))
            }

            3 -> {
                viewHolder.tvType.text = "已签订"
                viewHolder.tvType.setTextColor(Color.parseColor("#333340"))
            }

            else ->{
                viewHolder.tvType.text = "已失效"
                viewHolder.tvType.setTextColor(Color.parseColor("#333340"))
            }

        }
    }
    /**
     * Builds the bottom dialog for re-signing. The upper text explains why, and the agreement
     * line's checkbox gates the resign button. Both text views are filled by appending spans, then
     * the buttons are wired to the shared mDialog.
     */
    private fun showAgreementDialog(callbackTime: String, old_pdf_url: String, t: ContractRecord) {
        val mDialog = UtilsPopu.getDialogButtom(mContext)
        val dialogView = UtilsPopu.showDialogInviteButtomListView(mDialog, mContext, R.layout.dialog_contract_bottom_layout)
        val dialogClose =dialogView.findViewById<AppCompatImageView>(R.id.dialog_contract_close)
        dialogClose.setOnClickListener{
            // The isShowing check makes a tap after dismissal do nothing.
            if (mDialog.isShowing) {
                mDialog.dismiss()
            }
        }
        val tvContent =dialogView.findViewById<TextView>(R.id.dialog_contract_content)
        val radioBtn =dialogView.findViewById<AppCompatCheckBox>(R.id.dialog_contract_box)
        val tvAgreement =dialogView.findViewById<TextView>(R.id.dialog_contract_agreement)
        val btnCancel =dialogView.findViewById<AppCompatButton>(R.id.dialog_contract_cancel)
        val btnResign =dialogView.findViewById<AppCompatButton>(R.id.dialog_contract_resign)
        spContentString(tvContent,callbackTime,t)
        spAgreementString(tvAgreement,radioBtn,old_pdf_url,t)

        btnCancel.setOnClickListener{
            if (mDialog.isShowing) {
                mDialog.dismiss()
            }
        }

        btnResign.setOnClickListener{
            // The checkbox must be ticked before signing starts; otherwise Tools.showInfo is
            // called and the dialog stays open.
            if (radioBtn.isChecked) {
                //重新签订合同
                val intent = Intent(mContext, HomeWebQYActivity::class.java)
                intent.putExtra(
                    "url", Api.ELECTRONIC_SIGN_NOTICE +
                            "?order_id=${t.nbiz_id}" +
                            "&contrac_type=${t.contract_type}" +
                            "&entrance_type=1" +
                            "&student_code=${stuData.student_code}" +
                            "&token=${stuData.token}" +
                            "&app_version=${LogUtil.APP_VERSION}" +
                            "&app_symbol=2"
                )
                intent.putExtra("idsType", 3)
                intent.putExtra("title", "签署合同")
                mContext.startActivity(intent);

                // Dismissed after startActivity, so the dialog is gone when the user comes back to
                // the list.
                if (mDialog.isShowing) {
                    mDialog.dismiss()
                }
            } else {
                Tools.showInfo(Latte.getApplication(), "")
            }
        }
    }

    /**
     * Assembles the agreement line from three appended pieces: a grey lead-in, an orange
     * underlined contract title that downloads old_pdf_url, and grey trailing text. The title
     * depends on contract_type, matching spContentString.
     */
    private fun spAgreementString(tvAgreement: TextView, radioBtn: AppCompatCheckBox, old_pdf_url: String, t: ContractRecord) {
        // A transparent highlight keeps a tapped link from flashing a background colour.
        tvAgreement.highlightColor = Color.parseColor("#00000000")
        tvAgreement.append(agreementSpString("我已阅读合同失效协议，并同意", radioBtn))
        //根据合同类型不同展示不同的协议内容
        if (t.contract_type == 1) {
            tvAgreement.append(agreementURLSpString("《中小学生校外培训服务合同》", old_pdf_url))
        } else {
            tvAgreement.append(agreementURLSpString("《终止合作协议》", old_pdf_url))
        }
        tvAgreement.append(agreementSpString("失效", radioBtn))
        // LinkMovementMethod delivers taps to the ClickableSpan; without it the title would not
        // respond.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Composes the explanation from the formatted callbackTime with the contract title shown
     * twice. These title spans are underlined but not clickable, and no movement method is set on
     * this view.
     */
    private fun spContentString(tvContent: TextView, callbackTime: String,t:ContractRecord ) {
        tvContent.highlightColor = Color.parseColor("#00000000")
        tvContent.append(settingSpString("因您在" + DateTime.strTostrYMD(callbackTime) + "签订的"))
        //根据合同类型不同展示不同的弹窗文字内容
        if (t.contract_type == 1) {
            tvContent.append(settingURLSpString("《中小学生校外培训服务合同》", 0))
            tvContent.append(settingSpString("，因合同信息填写有误，需请您重新签署新的合同，并同时作废已签订的"))
            tvContent.append(settingURLSpString("《中小学生校外培训服务合同》", 1))
        } else {
            tvContent.append(settingURLSpString("《终止合作协议》", 0))
            tvContent.append(settingSpString("，因合同信息填写有误，需请您重新签署新的合同，并同时作废已签订的"))
            tvContent.append(settingURLSpString("《终止合作协议》", 1))
        }
        tvContent.append("。")
    }

    /**
     * Plain body text: one foreground span over the whole string.
     */
    private fun settingSpString(content: String): SpannableString {
        val sps = SpannableString(content)
        sps.setSpan(ForegroundColorSpan(Color.parseColor("#323A43")), 0, sps.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sps
    }

    /**
     * Same colour as settingSpString plus an underline, so titles look like links without acting
     * as links.
     */
    private fun settingURLSpString(content: String, type: Int): SpannableString {
        val sps = SpannableString(content)
        sps.setSpan(ForegroundColorSpan(Color.parseColor("#323A43")), 0, sps.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sps.setSpan(UnderlineSpan(), 0, sps.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sps
    }

    private fun agreementSpString(content: String, radioBtn: AppCompatCheckBox): SpannableString {
        val sps = SpannableString(content)
        sps.setSpan(ForegroundColorSpan(Color.parseColor("#626274")), 0, sps.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sps;
    }

    /**
     * The click span covers the whole title. The saved file name is the lower-case MD5 of the URL
     * plus .pdf, so the same URL always maps to the same file name. mContext must be a
     * BaseActivity, or the cast throws ClassCastException on tap.
     */
    private fun agreementURLSpString(content: String, old_pdf_url: String): SpannableString {
        //部分文字点击下载旧合同PDF
        val sps = SpannableString(content)
        sps.setSpan(ForegroundColorSpan(Color.parseColor("#FF9900")), 0, sps.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sps.setSpan(UnderlineSpan(), 0, sps.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sps.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                DownLoadUtil.downPDFFile(mContext as BaseActivity, old_pdf_url,MD5Util.md5Lower(old_pdf_url)+".pdf")

            }
            override fun updateDrawState(ds: TextPaint) {
                //不调用父类，保留上面设置的颜色和下划线
            }
        }, 0, sps.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sps
    }

    /**
     * Looks up the five row views through the library ViewHolder. A new wrapper is created on
     * every bind.
     */
    inner class ViewOneHolder(holder: ViewHolder?) {

        lateinit var tvTile: TextView

        lateinit var tvNumber: TextView

        lateinit var tvName: TextView

        lateinit var tvType: TextView

        lateinit var tvBtn: AppCompatButton

        init {
            if (holder != null) {
                tvTile = holder.getView(R.id.item_contract_info_title)
                tvNumber = holder.getView(R.id.item_contract_info_number)
                tvName = holder.getView(R.id.item_contract_info_name)
                tvType = holder.getView(R.id.item_contract_info_type)
                tvBtn = holder.getView(R.id.item_contract_info_btn)
            }
        }

    }

}
