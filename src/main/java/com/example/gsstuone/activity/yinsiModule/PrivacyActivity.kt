/*
 * Displays a bundled privacy page and lets the user's answer decide how the app starts. Agreeing
 * runs initApp, records "login_token_privacy" as true and moves to LookingAppSelectClassActivity.
 * Declining opens a dialog with a second bundled page and two choices: exit the whole app, or
 * browse only. The browse choice records "looking_app_privacy", stores the grade at index 2 as the
 * default and also goes on to grade selection. In both web views every link is caught and sent
 * through aHrefIntent to HomeWebActivity instead of loading in place.
 */
package com.example.gsstuone.activity.yinsiModule

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.HomeWebActivity
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.StatusData
import com.example.gsstuone.data.initApp
import com.example.toast.ToastUtils
import com.example.utils.LogUtil
import com.example.utils.ScreenManager
import com.example.utils.SharedPreferenceTokenManager
import com.example.utils.SpUtil
import com.example.utils.Tools

class PrivacyActivity : BaseActivity() {
    /**
     * These lateinit views are filled by ButterKnife.bind in onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.privacy_web)
    lateinit var privacyWeb: WebView

    @BindView(R.id.privacy_not_agree_btn)
    lateinit var privacyNotAgreeBtn: AppCompatButton

    @BindView(R.id.privacy_agree_btn)
    lateinit var privacyAgreeBtn: AppCompatButton


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        // bind must come after setContentView so the views exist, and before initWeb, which reads
        // privacyWeb.
        ButterKnife.bind(this)
        initWeb()
    }

    private fun initWeb() {
        val webSettings = privacyWeb.getSettings()

        webSettings.javaScriptEnabled = true

        //缓存支持
        webSettings.setAppCacheEnabled(true)
        // LOAD_CACHE_ELSE_NETWORK uses cached content whenever it exists, even if stale, and goes
        // to the network only otherwise.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        privacyWeb.loadUrl("file:///android_asset/yinsi.html");


        privacyWeb.setWebViewClient(object : WebViewClient() {
            // Returning true stops the WebView from navigating itself, so each link opens a new
            // HomeWebActivity and this page stays shown.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                aHrefIntent(url)
                return true
            }
        })
    }


    @OnClick(R.id.privacy_not_agree_btn)
    fun privacyNotAgreeBtn(){
        notAgreeDialog()
    }

    /**
     * Agree path: the app is initialised and consent is recorded before the grade selection screen
     * is started.
     */
    @OnClick(R.id.privacy_agree_btn)
    fun privacyAgreeBtnn(){
        SharedPreferenceTokenManager.getInstance().getString("logintoken", "")
        initApp()
        val intent = Intent(this, LookingAppSelectClassActivity::class.java)
        SharedPreferenceTokenManager.getInstance().putBoolean("login_token_privacy", true)
        startActivity(intent)
        if (null != privacyWeb) {
            privacyWeb.clearHistory()
        }
        finish()
    }

    private fun notAgreeDialog() {
        val notShowDialog: Dialog = Tools.showDialog(this)
        val notShowDialogBdoy: View = Tools.showYzmDialog(this, R.layout.not_show_dialog, notShowDialog)
        val exitApp = notShowDialogBdoy.findViewById<AppCompatTextView>(R.id.exit_app)
        val lookingApp = notShowDialogBdoy.findViewById<AppCompatTextView>(R.id.looking_app)
        // This local privacyWeb shadows the bound field and refers to the dialog's own web view,
        // not the page behind it.
        val privacyWeb = notShowDialogBdoy.findViewById<WebView>(R.id.privacy_dialog_web)
        exitApp.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (null != notShowDialog && notShowDialog.isShowing()) {
                    notShowDialog.dismiss()
                }
                ToastUtils.getInstance(this@PrivacyActivity).cancel()
                // AppExit gets the application object, and this activity is finished as well.
                ScreenManager.getScreenManager().AppExit(Latte.getApplication())
                finish()
            }
        })

        lookingApp.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (null != notShowDialog && notShowDialog.isShowing()) {
                    notShowDialog.dismiss()
                }
                // The browse path sets "looking_app_privacy" and does not set
                // "login_token_privacy", keeping the two choices apart in storage.
                SpUtil.encode("looking_app_privacy", true)
                LogUtil.i(StatusData.boolLookingPrivacy().toString() + "  aaaaaaaaaaaa")
                // This is the same index 2 default that LookingAppSelectClassActivity writes, so
                // the grade is stored even before that screen shows.
                SpUtil.encode("gradeName", StatusData.setSelectTitleClass()[2].gradeName)
                SpUtil.encode("gradeId", StatusData.setSelectTitleClass()[2].id)
                val intent = Intent(this@PrivacyActivity, LookingAppSelectClassActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

        val webSettings = privacyWeb.getSettings()

        webSettings.javaScriptEnabled = true

        //缓存支持
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        privacyWeb.loadUrl("file:///android_asset/yinsi_tankuang.html");


        privacyWeb.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                aHrefIntent(url)
                return true
            }
        })

    }

    /**
     * The link is compared exactly and case-sensitively against three policy addresses, each
     * mapped to an Api constant and a title. Any other link still opens HomeWebActivity, but
     * without url or title extras.
     */
    private fun aHrefIntent(url: String) {
        val intent = Intent(this, HomeWebActivity::class.java)
        if (url.equals("http://policy.example/vipStu/#/user_policy", ignoreCase = false)) {
            intent.putExtra("url", Api.XIEYI)
            intent.putExtra("title", "用户服务协议")
        } else if (url.equals("http://policy.example/vipStu/#/privacy_policy", ignoreCase = false)) {
            intent.putExtra("url", Api.YINSIXIEYI)
            intent.putExtra("title", "用户隐私政策")
        } else if (url.equals("http://policy.example/vipStu/#/child-info-policy", ignoreCase = false)) {
            intent.putExtra("url", Api.CHILD_POLICY)
            intent.putExtra("title", "儿童用户隐私协议")
        }
        // oneself_title is 1 on every branch, including links that match none of the three.
        intent.putExtra("oneself_title", 1)
        startActivity(intent)
    }
}
