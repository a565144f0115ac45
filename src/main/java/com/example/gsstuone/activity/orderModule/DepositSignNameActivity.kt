/*
 * Collects a handwritten signature for a deposit contract, saves it as a PNG, uploads it and posts
 * its address with the order id to the online-sign endpoint. onCreate reads the order extras and
 * wires the signing canvas, and the submit button checks that something was drawn. initDialog then
 * saves the image, and the save callback starts the upload. The upload listener hands the returned
 * address to mHandler, which calls submitSignPhotoUrl. The clear and close buttons reset the
 * canvas or ask before leaving.
 */
package com.example.gsstuone.activity.orderModule

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.OssUtilNet
import com.example.httpclick.HttpConnectionUtils
import com.example.oss.UpDataPhotoOss
import com.example.utils.AppCheckPermission
import com.example.utils.Consts
import com.example.utils.LogUtil
import com.example.utils.Permission
import com.example.utils.Tools
import com.example.view.LinePathView

import java.io.File

import kotlinx.android.synthetic.main.activity_sign_one_name_tuoguan.*

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

/**
 * @Description   在线签署定金合同
 */
open class DepositSignNameActivity : BaseActivity() {
    /**
     * Defaults to 0 when the launching intent carries no orderId extra; it is used both in the
     * saved file name and as the order_id form field.
     */
    private var orderId: Long = 0// 订单编号
    private var contract_file: String? = null// 文件名称
    private var activity_load = 0

    /**
     * Message code 1 carries the uploaded image address as a String; other codes are ignored.
     * Built with the no-argument Handler constructor, it is bound to the looper of the thread that
     * creates the activity, so the submit is started there rather than on the upload callback's
     * thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val objUrl = msg.obj as String
                LogUtil.i(objUrl)
                submitSignPhotoUrl(objUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_one_name_tuoguan)
        val intent = intent
        orderId = intent.getLongExtra("orderId", 0)
        contract_file = intent.getStringExtra("contract_file")
        initView()
        // 开始签名时隐藏提示文字
        linePathViewOne.setSignPathListener(object : LinePathView.SignPathListener {
            override fun startSign() {
                linePathView_content.visibility = View.GONE
            }

        })
        Tools.showInfo(this, "请您在屏幕上签下您的姓名，书写要规范哦～")
    }

    private fun initView() {
        var contentRight: TextView = findViewById<View>(R.id.title_content_right) as TextView
        contentRight?.setText("在线签约")
        findViewById<View>(R.id.title_back_right_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()//finish当前activity
            }
        })
        // 签约按钮
        var btn_submit = findViewById<View>(R.id.sign_one_name_submit) as AppCompatImageView
        // isCanvce gates the whole save and upload chain; an empty canvas only shows a prompt.
        btn_submit!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (linePathViewOne.isCanvce) {
                    initDialog()
                } else {
                    Tools.showInfo(this@DepositSignNameActivity, "对不起，您没有签名，请您签名～")
                }
            }
        })
        // 清除按钮
        var btn_reset = findViewById<View>(R.id.sign_one_name_reset) as AppCompatImageView
        btn_reset!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Showing the hint before clearing returns the screen to how it looked before any
                // stroke.
                linePathView_content.visibility = View.VISIBLE
                linePathViewOne.clear()
            }
        })
        // 返回键
        findViewById<View>(R.id.title_delete_right_content).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                backSignDialog()// 退出签约提示
            }
        })
    }

    private fun initDialog() {
        // The save and upload path runs only when loginPermission returns false; otherwise
        // Permission.permission is called instead.
        if (!AppCheckPermission.loginPermission()) { // 设置签约签名
            // 保存签名路劲
            val strPath = Consts.ROOT_PATH + File.separator + orderId + "-ANDROID-" + "ONLINE-SIGN.png"
            linePathViewOne.setSaveFilePathListener(object : LinePathView.SaveFilePathListener {// 保存成功后上传签名图片
                // The upload begins only after the canvas reports that the file was written, so
                // OssUtilNet is handed an existing file.
                override fun saveSuccess() {
                    var saveFile = File(strPath)
                    OssUtilNet.photoAddress(saveFile, "0")
                }
            })
            linePathViewOne.save(strPath)
            // OSS结果返回
            UpDataPhotoOss.getInstance().setListenser(object : UpDataPhotoOss.OnUpdataImageListener {
                override fun updataImageOne(strUrl: String?) {
                    //图片地址，交给mHandler提交签名
                    LogUtil.i(strUrl)
                    mHandler.obtainMessage(1, strUrl).sendToTarget()
                }

                override fun updataImage(json: List<String?>?) {
                }

                override fun dissErrorImage() {
                    dissDialog()//释放Dialog
                }
            })
        } else {
            Permission.permission(this)
        }
    }

    /**
     * Sends order_id and sign_url as form pairs to Api.ONLINE_SIGN. The response body is not read;
     * only the dialog callback acts, dismissing the loading dialog.
     */
    private fun submitSignPhotoUrl(urlImage: String?) { // 提交地址
        var params: MutableList<NameValuePair> = mutableListOf<NameValuePair>()
        params!!.add(BasicNameValuePair("order_id", orderId.toString()))
        params!!.add(BasicNameValuePair("sign_url", urlImage))
        val http = HttpConnectionUtils(object : BaseHandler() {
            override fun successData(data: String) {}
            override fun dissHandlerDialog() {
                dissDialog()//释放Dialog
            }

            override fun errorException() {}
        })
        http.postParams(Api.ONLINE_SIGN, params)
    }

    // 弹出退出签约Dialog
    private fun backSignDialog() {
        // Both buttons act only if the dialog is still showing; cancel just dismisses it and keeps
        // the signature, while confirm also finishes the activity.
        val dialog = Tools.showDialog(this)
        val dialog_jkfs: View = Tools.showYzmDialog(this, R.layout.dialog_list_jy_del, dialog)
        val quality_cancel = dialog_jkfs.findViewById<View>(R.id.dialog_cancel) as Button
        val quality_submit = dialog_jkfs.findViewById<View>(R.id.dialog_submit) as Button
        val content = dialog_jkfs.findViewById<View>(R.id.dialog_content) as TextView
        content!!.setText("是否退出签约？")
        quality_cancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
        })
        quality_submit!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                    finish()
                }
            }
        })
    }
}
